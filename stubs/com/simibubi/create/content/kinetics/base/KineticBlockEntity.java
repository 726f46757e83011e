/* Stand-in for Create 6's KineticBlockEntity (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block entity that rotates. There is no kinetic network here: the host sets the speed (rpm,
 * signed) with setSpeed.
 */
public class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;
    /** The stress impact last worked out by calculateStressApplied. */
    protected float lastStressApplied;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return speed;
    }

    /** Host side: the rotation speed the kinetic network would give, in rpm. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Stress this block puts on the network; none unless a subclass says so. */
    public float calculateStressApplied() {
        lastStressApplied = 0;
        return 0;
    }
}
