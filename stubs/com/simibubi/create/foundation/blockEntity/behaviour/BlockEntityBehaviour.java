/* Stand-in for Create 6's BlockEntityBehaviour (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** One part of a SmartBlockEntity's logic, driven by it. */
public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity be) {
        this.blockEntity = be;
    }

    public abstract BehaviourType<?> getType();

    /** Runs on the block entity's first tick. */
    public void initialize() {
    }

    public void tick() {
    }

    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }

    /** Runs when the block entity is removed. */
    public void destroy() {
    }

    public Level getWorld() {
        return blockEntity.getLevel();
    }
}
