/* Stand-in for Minecraft 1.21.1's PoseStack (not the real class): only what the telririo mod and its example host call. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms: each entry holds a position matrix and the matching normal matrix. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Pushes a copy of the current entry. */
    public void pushPose() {
        Pose top = last();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void popPose() {
        stack.removeLast();
    }

    public Pose last() {
        return stack.getLast();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    /**
     * Scales positions. Normals get the inverse scale (the inverse transpose of a diagonal), except
     * that a uniform scale only keeps its sign, so unit normals stay unit length.
     */
    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
        if (x == y && y == z) {
            float sign = Math.signum(x);
            last().normal.scale(sign);
        } else {
            last().normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    /** One entry of the stack. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        private Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }
    }
}
