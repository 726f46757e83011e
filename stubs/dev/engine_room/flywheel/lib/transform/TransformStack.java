/* Stand-in for Flywheel's TransformStack (not the real class): only what the telririo mod and its example host call. */
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

/** Chained rotations applied straight to a PoseStack. */
public final class TransformStack {
    private final PoseStack poseStack;

    private TransformStack(PoseStack poseStack) {
        this.poseStack = poseStack;
    }

    public static TransformStack of(PoseStack poseStack) {
        return new TransformStack(poseStack);
    }

    public TransformStack rotateXDegrees(float degrees) {
        poseStack.mulPose(Axis.XP.rotationDegrees(degrees));
        return this;
    }

    public TransformStack rotateYDegrees(float degrees) {
        poseStack.mulPose(Axis.YP.rotationDegrees(degrees));
        return this;
    }
}
