/*
 * Draws a leg base block entity in three parts: a shaft turning on its facing axis, a curved tube
 * from the base front to the leg foot, and the items held in the link slots. The tube is a thin
 * shaft-textured core inside a wider spring-textured sleeve. The foot position is read live from
 * the foot's SubLevel when it can be resolved and is converted into the base's frame. Otherwise it
 * falls back to offsets stored on the block entity. The curve is a cubic Bezier sampled at
 * SEGMENTS + 1 points, and renderCurveTubeFromPoints builds a rotation-minimising frame along it,
 * emitting four quads per segment through vert.
 */
package com.telririo.client;

import com.telririo.block.LegBaseBlock;
import com.telririo.block.LegBaseBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxRenderer;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.UUID;

import net.createmod.catnip.data.Iterate;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3d;

public class LegCurveRenderer implements BlockEntityRenderer<LegBaseBlockEntity> {

    private static final ResourceLocation SPRING_TEXTURE = ResourceLocation.fromNamespaceAndPath("telririo", "textures/block/spring/spring.png");
    private static final ResourceLocation SHAFT_TEXTURE = ResourceLocation.fromNamespaceAndPath("create", "textures/block/axis.png");

    /**
     * Both the sample arrays and the frame arrays hold SEGMENTS + 1 entries, so 24 gives 25 points
     * and 24 tube slices.
     */
    private static final int SEGMENTS = 24;
    /**
     * Half the side of the square cross-section, so the sleeve is 0.5 blocks wide. That is twice
     * the shaft's 0.125, which keeps the shaft core inside the spring.
     */
    private static final double SPRING_HALF_WIDTH = 0.25;
    private static final double SHAFT_HALF_WIDTH = 0.125;

    /**
     * The context is not kept, so the renderer holds no per-instance state.
     */
    public LegCurveRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(LegBaseBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BlockState blockState = be.getBlockState();
        // A state without the FACING property is drawn as if facing north.
        Direction facing = blockState.hasProperty(LegBaseBlock.FACING) ? blockState.getValue(LegBaseBlock.FACING) : Direction.NORTH;

        // --- 渲染基座的转动传动轴 ---
        if (be.hasLevel()) {
            try {
                // Any exception while drawing the shaft is swallowed, so the leg curve and link
                // items still render.
                KineticBlockEntityRenderer.renderRotatingKineticBlock(be, KineticBlockEntityRenderer.shaft(facing.getAxis()), poseStack, bufferSource.getBuffer(RenderType.solid()), packedLight);
            } catch (Exception e) {}
        }

        // 优先从脚部所在的 SubLevel 读取实时坐标，换算为相对基座中心的偏移
        Vector3d actualFootOffset = null;

        // The live lookup needs both a foot UUID and a level. Any exception here leaves
        // actualFootOffset null, which selects the stored-offset branch below.
        UUID footUUID = be.getFootSubLevelUUID();
        if (footUUID != null && be.hasLevel()) {
            try {
                SubLevelContainer container = SubLevelContainer.getContainer(be.getLevel());
                if (container != null) {
                    SubLevel footSub = container.getSubLevel(footUUID);
                    // 脚部子世界仍存在时读取其实时坐标
                    if (footSub != null && !footSub.isRemoved()) {

                        Vec3 globalFootPos = LegBaseBlockEntity.getFootBlockWorldPos(footSub, partialTick);

                        // A null result means the base sits in the main world rather than inside a
                        // sub-level.
                        SubLevel containing = Sable.HELPER.getContaining(be);
                        Vec3 baseCenter = Vec3.atCenterOf(be.getBlockPos());

                        if (containing != null) {
                            // 基座位于子世界内：将脚部坐标转换到基座的局部坐标系，并在两次姿态之间插值
                            if (containing.lastPose() != null && containing.logicalPose() != null && partialTick < 0.999f) {
                                Vec3 l1 = containing.lastPose().transformPositionInverse(globalFootPos);
                                Vec3 l2 = containing.logicalPose().transformPositionInverse(globalFootPos);
                                Vec3 localFoot = l1.lerp(l2, partialTick);
                                // The offset is taken from the block centre; for a base at (3, 64,
                                // 5) the centre is (3.5, 64.5, 5.5).
                                actualFootOffset = new Vector3d(localFoot.x - baseCenter.x, localFoot.y - baseCenter.y, localFoot.z - baseCenter.z);
                            } else {
                                Vec3 localFoot = containing.logicalPose().transformPositionInverse(globalFootPos);
                                actualFootOffset = new Vector3d(localFoot.x - baseCenter.x, localFoot.y - baseCenter.y, localFoot.z - baseCenter.z);
                            }
                        } else {
                            // 基座位于主世界
                            actualFootOffset = new Vector3d(globalFootPos.x - baseCenter.x, globalFootPos.y - baseCenter.y, globalFootPos.z - baseCenter.z);
                        }
                    }
                }
            } catch (Exception e) {}
        }

        Vector3d renderOffset;
        if (actualFootOffset != null) {
            // 直接使用实时坐标，不再插值
            renderOffset = actualFootOffset;
        } else {
            // 回退到方块实体记录的偏移；上一帧偏移长度不小于 0.05 时才插值
            Vec3 prevOffset = be.getPrevFootRenderOffset();
            Vec3 curOffset = be.getFootRenderOffset();
            // When the previous offset is missing or shorter than 0.05, the current offset is used
            // without lerping.
            Vec3 lerped = (prevOffset != null && curOffset != null && prevOffset.length() >= 0.05) ? prevOffset.lerp(curOffset, partialTick) : curOffset;
            renderOffset = lerped != null ? new Vector3d(lerped.x, lerped.y, lerped.z) : null;
        }

        // 偏移为空或长度小于 0.05 时不绘制腿部曲线
        if (renderOffset != null && renderOffset.length() >= 0.05) {
            poseStack.pushPose();
            // Offsets are relative to the block centre, so moving the origin there lets them be
            // used directly as positions.
            poseStack.translate(0.5, 0.5, 0.5);

            Vector3d frontDir = new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ());
            // The curve starts 0.3 blocks out along the facing from the centre, so an east-facing
            // base starts at (0.3, 0, 0).
            Vector3d start = new Vector3d(frontDir).mul(0.3);
            // The end point sits 0.05 below the foot offset.
            Vector3d end = new Vector3d(renderOffset.x, renderOffset.y - 0.05, renderOffset.z);

            Matrix4f pose = poseStack.last().pose();
            PoseStack.Pose poseEntry = poseStack.last();

            Vector3d dir = new Vector3d(end).sub(start);
            double dist = dir.length();

            if (dist >= 0.01) {
                float fold = be.getFoldProgress(partialTick);
                // The lead length is 40% of dist but at least 0.25, capped at 55% of dist. For
                // dist 1 this gives 0.4; for dist 0.3 it gives min(0.165, 0.25) = 0.165.
                double leadDist = Math.min(dist * 0.55, Math.max(0.25, dist * 0.40));
                Vector3d cp1 = new Vector3d(start).add(new Vector3d(frontDir).mul(leadDist));

                // fold 0 gives straight up, and fold 1 gives horizontal against the facing. For an
                // east-facing base at fold 0.5, (-0.5, 0.5, 0) normalises to about (-0.707, 0.707,
                // 0). An up or down facing at fold 1 gives a zero vector, hence the upward
                // fallback.
                Vector3d entryDir = new Vector3d(-frontDir.x * fold, 1.0 - fold, -frontDir.z * fold);
                double eLen = entryDir.length();
                if (eLen > 0.0001) entryDir.div(eLen);
                else entryDir.set(0,1,0);

                double entryLead = Math.min(dist * 0.55, Math.max(0.25, dist * 0.45));
                // cp2 sits beyond the end along entryDir, so the curve arrives at the foot
                // travelling opposite entryDir.
                Vector3d cp2 = new Vector3d(end).add(new Vector3d(entryDir).mul(entryLead));

                Vector3d[] positions = new Vector3d[SEGMENTS + 1];
                Vector3d[] tangents = new Vector3d[SEGMENTS + 1];
                for (int i = 0; i <= SEGMENTS; i++) {
                    double t = i / (double) SEGMENTS;
                    positions[i] = bezierPoint(start, cp1, cp2, end, t);
                    tangents[i] = bezierTangent(start, cp1, cp2, end, t);
                    double tLen = tangents[i].length();
                    // Near-zero tangents are left unnormalised rather than divided by a tiny
                    // length.
                    if (tLen > 1e-6) tangents[i].div(tLen);
                }

                VertexConsumer shaftConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(SHAFT_TEXTURE));
                // The shaft samples only the middle strip of the texture width (u from 0.375 to
                // 0.625), whereas the spring uses the full 0 to 1. Both tubes share the same
                // points and tangents.
                renderCurveTubeFromPoints(pose, poseEntry, shaftConsumer, positions, tangents, SHAFT_HALF_WIDTH, 0.375f, 0.625f, dist, packedLight, packedOverlay);

                VertexConsumer springConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(SPRING_TEXTURE));
                renderCurveTubeFromPoints(pose, poseEntry, springConsumer, positions, tangents, SPRING_HALF_WIDTH, 0f, 1f, dist, packedLight, packedOverlay);
            }

            poseStack.popPose();
        }

        // Each link behaviour has two slots, selected by first. An empty stack or a missing slot
        // transform skips that slot, and each item is drawn at its own transformed value box.
        for (LegBaseBlockEntity.LegLinkBehaviour behaviour : be.getAllLinks()) {
            if (behaviour == null) continue;
            for (boolean first : Iterate.trueAndFalse) {
                ValueBoxTransform transform = behaviour.getSlot(first);
                ItemStack stack = behaviour.getNetworkKey().get(first).getStack();

                if (stack.isEmpty() || transform == null) {
                    continue;
                }

                poseStack.pushPose();
                transform.transform(be.getLevel(), be.getBlockPos(), be.getBlockState(), poseStack);
                ValueBoxRenderer.renderItemIntoValueBox(stack, poseStack, bufferSource, packedLight, packedOverlay);
                poseStack.popPose();
            }
        }
    }

    private void renderCurveTubeFromPoints(Matrix4f pose, PoseStack.Pose poseEntry, VertexConsumer consumer,
                                           Vector3d[] positions, Vector3d[] tangents,
                                           double halfWidth, float uMin, float uMax, double dist,
                                           int packedLight, int packedOverlay) {

        Vector3d[] upVecs = new Vector3d[SEGMENTS + 1];
        Vector3d[] leftVecs = new Vector3d[SEGMENTS + 1];
        Vector3d t0 = tangents[0];
        // World up is the reference unless the start tangent is nearly vertical (|y| of 0.9 or
        // more). In that case Z is used, so the projection below does not collapse to zero.
        Vector3d initialUp = Math.abs(t0.y) < 0.9 ? new Vector3d(0, 1, 0) : new Vector3d(0, 0, 1);

        double dot0 = initialUp.dot(t0);
        // Removing the tangent component leaves an up vector perpendicular to the start tangent.
        upVecs[0] = new Vector3d(initialUp).sub(new Vector3d(t0).mul(dot0)).normalize();
        leftVecs[0] = new Vector3d(t0).cross(upVecs[0]).normalize();

        // Each up vector is the previous one projected off the new tangent, so the square
        // cross-section does not twist along the curve. A degenerate projection copies the
        // previous frame instead.
        for (int i = 1; i <= SEGMENTS; i++) {
            Vector3d prevUp = upVecs[i - 1];
            Vector3d curT = tangents[i];
            double d = prevUp.dot(curT);
            upVecs[i] = new Vector3d(prevUp).sub(new Vector3d(curT).mul(d));

            double uLen = upVecs[i].length();
            if (uLen > 1e-6) upVecs[i].div(uLen);
            else upVecs[i] = new Vector3d(upVecs[i - 1]);

            leftVecs[i] = new Vector3d(curT).cross(upVecs[i]).normalize();
        }

        double totalArcLen = 0;
        // arcLen[i] is the chord-length sum up to sample i, so arcLen[SEGMENTS] equals
        // totalArcLen.
        double[] arcLen = new double[SEGMENTS + 1];
        arcLen[0] = 0;
        for (int i = 1; i <= SEGMENTS; i++) {
            totalArcLen += positions[i].distance(positions[i - 1]);
            arcLen[i] = totalArcLen;
        }

        for (int i = 0; i < SEGMENTS; i++) {
            Vector3d pA = positions[i];
            Vector3d pB = positions[i + 1];
            Vector3d uA = upVecs[i], uB = upVecs[i + 1];
            Vector3d lA = leftVecs[i], lB = leftVecs[i + 1];

            // v runs from 0 to 2 × dist, spread by the arc-length fraction. For dist 3, v goes 0
            // to 6, and slices stay evenly textured even where the samples bunch up.
            float vA = (float) ((arcLen[i] / totalArcLen) * dist * 2.0);
            float vB = (float) ((arcLen[i + 1] / totalArcLen) * dist * 2.0);

            // The corners go round the square: 1 is +up+left, 2 is +up−left, 3 is −up−left and 4
            // is −up+left.
            Vector3d cA1 = new Vector3d(pA).add(new Vector3d(uA).mul(halfWidth)).add(new Vector3d(lA).mul(halfWidth));
            Vector3d cA2 = new Vector3d(pA).add(new Vector3d(uA).mul(halfWidth)).sub(new Vector3d(lA).mul(halfWidth));
            Vector3d cA3 = new Vector3d(pA).sub(new Vector3d(uA).mul(halfWidth)).sub(new Vector3d(lA).mul(halfWidth));
            Vector3d cA4 = new Vector3d(pA).sub(new Vector3d(uA).mul(halfWidth)).add(new Vector3d(lA).mul(halfWidth));

            Vector3d cB1 = new Vector3d(pB).add(new Vector3d(uB).mul(halfWidth)).add(new Vector3d(lB).mul(halfWidth));
            Vector3d cB2 = new Vector3d(pB).add(new Vector3d(uB).mul(halfWidth)).sub(new Vector3d(lB).mul(halfWidth));
            Vector3d cB3 = new Vector3d(pB).sub(new Vector3d(uB).mul(halfWidth)).sub(new Vector3d(lB).mul(halfWidth));
            Vector3d cB4 = new Vector3d(pB).sub(new Vector3d(uB).mul(halfWidth)).add(new Vector3d(lB).mul(halfWidth));

            // The top face uses corners 1 and 2 with normal up. The following groups draw the
            // bottom (−up), left (+left) and right (−left) faces. No end caps are emitted.
            vert(consumer, pose, poseEntry, cA1, uMax, vA, uA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cA2, uMin, vA, uA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB2, uMin, vB, uB, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB1, uMax, vB, uB, packedLight, packedOverlay);

            Vector3d negUA = new Vector3d(uA).negate(), negUB = new Vector3d(uB).negate();
            vert(consumer, pose, poseEntry, cA3, uMax, vA, negUA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cA4, uMin, vA, negUA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB4, uMin, vB, negUB, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB3, uMax, vB, negUB, packedLight, packedOverlay);

            vert(consumer, pose, poseEntry, cA4, uMax, vA, lA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cA1, uMin, vA, lA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB1, uMin, vB, lB, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB4, uMax, vB, lB, packedLight, packedOverlay);

            Vector3d negLA = new Vector3d(lA).negate(), negLB = new Vector3d(lB).negate();
            vert(consumer, pose, poseEntry, cA2, uMax, vA, negLA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cA3, uMin, vA, negLA, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB3, uMin, vB, negLB, packedLight, packedOverlay);
            vert(consumer, pose, poseEntry, cB2, uMax, vB, negLB, packedLight, packedOverlay);
        }
    }

    /**
     * This is a cubic Bezier in Bernstein form, returning start at t = 0 and end at t = 1.
     */
    private Vector3d bezierPoint(Vector3d start, Vector3d cp1, Vector3d cp2, Vector3d end, double t) {
        double u = 1 - t;
        return new Vector3d(
                u*u*u*start.x + 3*u*u*t*cp1.x + 3*u*t*t*cp2.x + t*t*t*end.x,
                u*u*u*start.y + 3*u*u*t*cp1.y + 3*u*t*t*cp2.y + t*t*t*end.y,
                u*u*u*start.z + 3*u*u*t*cp1.z + 3*u*t*t*cp2.z + t*t*t*end.z);
    }

    /**
     * This is the derivative of bezierPoint. At t = 0 it equals 3(cp1 − start), which lies along
     * the facing. At t = 1 it equals 3(end − cp2), which points opposite entryDir.
     */
    private Vector3d bezierTangent(Vector3d start, Vector3d cp1, Vector3d cp2, Vector3d end, double t) {
        double u = 1 - t;
        return new Vector3d(
                3*u*u*(cp1.x - start.x) + 6*u*t*(cp2.x - cp1.x) + 3*t*t*(end.x - cp2.x),
                3*u*u*(cp1.y - start.y) + 6*u*t*(cp2.y - cp1.y) + 3*t*t*(end.y - cp2.y),
                3*u*u*(cp1.z - start.z) + 6*u*t*(cp2.z - cp1.z) + 3*t*t*(end.z - cp2.z));
    }

    /**
     * Every vertex is opaque white. The position goes through the pose matrix, and the normal goes
     * through the pose entry.
     */
    private void vert(VertexConsumer consumer, Matrix4f pose, PoseStack.Pose poseEntry, Vector3d pos, float u, float v, Vector3d normal, int packedLight, int packedOverlay) {
        consumer.addVertex(pose, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor(255, 255, 255, 255).setUv(u, v).setOverlay(packedOverlay).setLight(packedLight)
                .setNormal(poseEntry, (float) normal.x, (float) normal.y, (float) normal.z);
    }

    @Override
    public AABB getRenderBoundingBox(LegBaseBlockEntity be) {
        // The box is inflated by 128 blocks so a foot far from the base does not get the curve
        // culled.
        return new AABB(be.getBlockPos()).inflate(128);
    }

    @Override
    public boolean shouldRenderOffScreen(LegBaseBlockEntity be) {
        // The base is rendered even when its own block is off screen, since the curve may still be
        // visible.
        return true;
    }

    /**
     * A view distance of 256 blocks lets the long curve stay drawn from far away.
     */
    public int getViewDistance() {
        return 256;
    }
}
