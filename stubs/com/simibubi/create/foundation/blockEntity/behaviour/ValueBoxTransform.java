/* Stand-in for Create 6's ValueBoxTransform (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

/** Where a value box (a slot on a block face) sits, in block space, and how it is turned. */
public abstract class ValueBoxTransform {

    /** The slot centre within the block (0..1 on each axis), or null if there is none. */
    public abstract Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state);

    /** Turns the pose stack, already at the slot centre, to face out of the slot. */
    public abstract void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms);

    /** Whether a hit at this point in block space lands on the slot (within half its scale). */
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        Vec3 offset = getLocalOffset(level, pos, state);
        return offset != null && localHit.distanceTo(offset) < getScale() / 2;
    }

    /** Size of the box in blocks. */
    public float getScale() {
        return 0.5f;
    }

    /** Moves the pose stack to the slot centre, rotates it and scales it by getScale. */
    public void transform(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
        Vec3 offset = getLocalOffset(level, pos, state);
        if (offset == null) return;
        ms.translate(offset.x, offset.y, offset.z);
        rotate(level, pos, state, ms);
        float scale = getScale();
        ms.scale(scale, scale, scale);
    }

    /** One of a pair of slots (first or second) built by the same factory. */
    public abstract static class Dual extends ValueBoxTransform {
        protected boolean first;

        public Dual(boolean first) {
            this.first = first;
        }

        public boolean isFirst() {
            return first;
        }

        /** The first and second slot of a pair. */
        public static Pair<ValueBoxTransform, ValueBoxTransform> makeSlots(Function<Boolean, ? extends Dual> factory) {
            return Pair.of(factory.apply(true), factory.apply(false));
        }
    }
}
