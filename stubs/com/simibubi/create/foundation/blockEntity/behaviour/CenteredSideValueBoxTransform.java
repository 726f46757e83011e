/* Stand-in for Create 6's CenteredSideValueBoxTransform (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.function.BiPredicate;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A slot at the centre of a block face: the first face (in Direction order) that the predicate
 * allows for the state, UP if none.
 */
public class CenteredSideValueBoxTransform extends ValueBoxTransform {
    private final BiPredicate<BlockState, Direction> allowedDirections;

    public CenteredSideValueBoxTransform(BiPredicate<BlockState, Direction> allowedDirections) {
        this.allowedDirections = allowedDirections;
    }

    private Direction side(BlockState state) {
        for (Direction d : Direction.values()) {
            if (allowedDirections.test(state, d)) return d;
        }
        return Direction.UP;
    }

    @Override
    public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
        Direction side = side(state);
        return new Vec3(0.5 + side.getStepX() * 0.5, 0.5 + side.getStepY() * 0.5, 0.5 + side.getStepZ() * 0.5);
    }

    /** Horizontal faces turn by their yaw plus 180; UP and DOWN tip the box flat onto the face. */
    @Override
    public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
        Direction side = side(state);
        if (side == Direction.UP) {
            TransformStack.of(ms).rotateXDegrees(90);
        } else if (side == Direction.DOWN) {
            TransformStack.of(ms).rotateXDegrees(270);
        } else {
            TransformStack.of(ms).rotateYDegrees(AngleHelper.horizontalAngle(side) + 180);
        }
    }
}
