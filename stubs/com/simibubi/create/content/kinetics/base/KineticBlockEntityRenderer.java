/* Stand-in for Create 6's KineticBlockEntityRenderer (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Draws rotating parts. Plain: a shaft is a 4-pixel-wide box through the block along its axis. */
public final class KineticBlockEntityRenderer {
    /** A block with only an axis, whose states stand for shafts. */
    private static final Block SHAFT = new Block(BlockBehaviour.Properties.of()) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.AXIS);
        }
    };

    private KineticBlockEntityRenderer() {}

    /** A shaft state along this axis. */
    public static BlockState shaft(Direction.Axis axis) {
        return SHAFT.defaultBlockState().setValue(BlockStateProperties.AXIS, axis);
    }

    /**
     * Draws the state's shaft box about the block centre, turned about its axis by the angle the
     * block has reached: speed (rpm) is 0.3 degrees per tick, times the level's game time.
     */
    public static void renderRotatingKineticBlock(KineticBlockEntity be, BlockState renderedState, PoseStack ms, VertexConsumer buffer, int light) {
        Direction.Axis axis = renderedState.hasProperty(BlockStateProperties.AXIS) ? renderedState.getValue(BlockStateProperties.AXIS) : Direction.Axis.Y;
        float angle = (float) ((be.getLevel().getGameTime() * (double) be.getSpeed() * 0.3) % 360);
        Axis rotationAxis = axis == Direction.Axis.X ? Axis.XP : axis == Direction.Axis.Y ? Axis.YP : Axis.ZP;
        float[] half = {2 / 16f, 2 / 16f, 2 / 16f};
        half[axis.ordinal()] = 0.5f;

        ms.pushPose();
        ms.translate(0.5, 0.5, 0.5);
        ms.mulPose(rotationAxis.rotationDegrees(angle));
        PoseStack.Pose pose = ms.last();
        // Six faces: d is the face normal's axis, s its sign; a and b run across the face, and the
        // corners go counter-clockwise seen from outside.
        for (int d = 0; d < 3; d++) {
            int a = (d + 1) % 3;
            int b = (d + 2) % 3;
            for (int s = -1; s <= 1; s += 2) {
                float[] normal = new float[3];
                normal[d] = s;
                for (int k = 0; k < 4; k++) {
                    float ca = k == 0 || k == 3 ? 1 : -1;
                    float cb = (k < 2 ? 1 : -1) * s;
                    float[] p = new float[3];
                    p[d] = s * half[d];
                    p[a] = ca * half[a];
                    p[b] = cb * half[b];
                    buffer.addVertex(pose.pose(), p[0], p[1], p[2])
                            .setColor(255, 255, 255, 255)
                            .setUv((ca + 1) / 2, (cb + 1) / 2)
                            .setOverlay(0)
                            .setLight(light)
                            .setNormal(pose, normal[0], normal[1], normal[2]);
                }
            }
        }
        ms.popPose();
    }
}
