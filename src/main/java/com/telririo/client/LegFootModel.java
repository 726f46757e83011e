/*
 * Draws a block-sized foot model as textured boxes into a caller-supplied VertexConsumer. Five
 * base boxes are drawn untransformed. A nested pose then turns the shin boxes about a vertical
 * axis. A further nested pose tilts the foot boxes about the X axis, and because it sits inside
 * the yaw pose the foot takes both rotations. renderBox scales pixel coordinates to block units
 * and emits six four-vertex quads through vert, and the pushes and pops balance so the caller's
 * pose stack is unchanged on return.
 */
package com.telririo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Draws the leg foot model with a yaw-rotated shin and a pitch-rotated foot.
 */
public class LegFootModel {

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "telririo", "textures/block/leg_end.png");

    /**
     * Render the foot + shin at the origin.
     * pitch is applied around X (front-back), yaw around Y (left-right).
     */
    public static void renderFoot(PoseStack poseStack, VertexConsumer consumer,
                                   double yaw, double pitch,
                                   int packedLight, int packedOverlay) {
        // This outer push adds no transform of its own; it pairs with the last of the three pops
        // at the end so the stack depth returns to what the caller passed in.
        poseStack.pushPose();

        // Drawn before any rotation, so these stay put for every yaw and pitch: four 2-pixel-tall
        // bars along the block edges (z 0–2, z 14–16, x 14–16, x 0–2) plus a 1-pixel-tall strip
        // along x 7–9.
        renderBox(poseStack, consumer, 0, 0, 0, 16, 2, 2, 2, 0, 6, 0.5f, 6.5f, 7.75f, 7, 8.25f, 2, 0.5f, 6, 1, 0, 8, 0.5f, 8.5f, 6, 1.5f, 2, 1, 6, 1.5f, 2, 2, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 0, 0, 14, 16, 2, 16, 2, 2, 6, 2.5f, 0.5f, 8, 1, 8.5f, 2, 2.5f, 6, 3, 1, 8, 1.5f, 8.5f, 6, 3.5f, 2, 3, 6, 3.5f, 2, 4, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 14, 0, 2, 16, 2, 14, 1.5f, 8, 2, 8.5f, 2, 5, 5, 5.5f, 8, 4, 8.5f, 4.5f, 5, 5, 8, 5.5f, 2.5f, 8.5f, 2, 5.5f, 3, 5.5f, 2.5f, 8.5f, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 0, 0, 2, 2, 2, 14, 8, 4.5f, 8.5f, 5, 3, 5.5f, 6, 6, 8, 5, 8.5f, 5.5f, 6, 0, 9, 0.5f, 6.5f, 3.5f, 6, 0.5f, 3.5f, 6, 3, 9, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 7, 0, 2, 9, 1, 14, 6.5f, 4.25f, 7, 4.5f, 7.5f, 2.5f, 10.5f, 2.75f, 7, 8, 7.5f, 8.25f, 7.5f, 2.75f, 10.5f, 3, 4, 9, 3.5f, 6, 4.5f, 6, 4, 9, packedLight, packedOverlay);

        poseStack.pushPose();
        // Translate, rotate, translate back turns the shin about a vertical axis through the block
        // centre in x and z. With yaw 90, the post centred at pixel (8, 11) in x,z moves to (11,
        // 8).
        poseStack.translate(0.5, 1 / 16f, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees((float) yaw));
        poseStack.translate(-0.5, -1 / 16f, -0.5);

        // An 8×8 plate at y 1–2 sits on the base, with two posts rising from y 2 to 9 at z 4–6 and
        // z 10–12.
        renderBox(poseStack, consumer, 4, 1, 4, 12, 2, 12, 7.5f, 3, 9.5f, 3.25f, 7.5f, 3.25f, 9.5f, 3.5f, 7.5f, 3.5f, 9.5f, 3.75f, 7.5f, 3.75f, 9.5f, 4, 2, 2, 0, 0, 2, 2, 0, 4, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 7, 2, 10, 9, 9, 12, 4.5f, 6, 5, 8.25f, 5, 6, 5.5f, 8.25f, 5.5f, 6, 6, 8.25f, 6, 5.5f, 6.5f, 7.75f, 6.5f, 4, 6, 3.5f, 6.5f, 4, 6, 4.5f, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 7, 2, 4, 9, 9, 6, 6.5f, 0.5f, 7, 2.75f, 6.5f, 5.5f, 7, 7.75f, 7, 0.5f, 7.5f, 2.75f, 7, 2.75f, 7.5f, 5, 7, 3.25f, 6.5f, 2.75f, 7, 3.25f, 6.5f, 3.75f, packedLight, packedOverlay);

        // Foot pitch: rotate around X around the foot's local pivot.
        poseStack.pushPose();
        // The pivot is the block centre, 8 pixels up, which is the mid-height of the y 7–9 ring
        // below, so the ring tilts about its own middle line inside the already yawed frame.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.XP.rotationDegrees((float) pitch));
        poseStack.translate(-0.5, -0.5, -0.5);

        // These four boxes form a rectangular ring: z 2–4 and z 12–14 across x 4–12, closed by the
        // sides x 2–4 and x 12–14.
        renderBox(poseStack, consumer, 4, 7, 2, 12, 9, 4, 7, 5.5f, 9, 6, 6.5f, 3.75f, 7, 4.25f, 7, 6, 9, 6.5f, 0, 7.5f, 0.5f, 8, 9, 7, 7, 6.5f, 9, 7, 7, 7.5f, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 12, 7, 2, 14, 9, 14, 0.5f, 7.5f, 1, 8, 0, 4, 3, 4.5f, 7.5f, 4, 8, 4.5f, 3, 4, 6, 4.5f, 0.5f, 7.5f, 0, 4.5f, 1, 4.5f, 0.5f, 7.5f, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 4, 7, 12, 12, 9, 14, 7.5f, 0.5f, 9.5f, 1, 7.5f, 4.5f, 8, 5, 7.5f, 1, 9.5f, 1.5f, 7, 7.5f, 7.5f, 8, 9.5f, 2, 7.5f, 1.5f, 9.5f, 2, 7.5f, 2.5f, packedLight, packedOverlay);
        renderBox(poseStack, consumer, 2, 7, 2, 4, 9, 14, 7.5f, 7.5f, 8, 8, 1, 4.5f, 4, 5, 6, 7.75f, 6.5f, 8.25f, 4, 4.5f, 7, 5, 1.5f, 8, 1, 5, 2, 5, 1.5f, 8, packedLight, packedOverlay);

        // Pops run in reverse order of the pushes, so each rotation applies only to the boxes
        // drawn inside it.
        poseStack.popPose(); // foot pitch
        poseStack.popPose(); // foot yaw
        poseStack.popPose(); // outer
    }

    /**
     * Render a textured box. Coordinates and per-face UVs are given in pixels
     * (1/16 of a block) in the order north, east, south, west, up, down.
     */
    private static void renderBox(PoseStack poseStack, VertexConsumer consumer,
                                  float px1, float py1, float pz1,
                                  float px2, float py2, float pz2,
                                  float nU1, float nV1, float nU2, float nV2,
                                  float eU1, float eV1, float eU2, float eV2,
                                  float sU1, float sV1, float sU2, float sV2,
                                  float wU1, float wV1, float wU2, float wV2,
                                  float uU1, float uV1, float uU2, float uV2,
                                  float dU1, float dV1, float dU2, float dV2,
                                  int packedLight, int packedOverlay) {
        // Dividing by 16 turns pixel coordinates into block units, so 16 becomes 1.0. The UVs
        // below are divided the same way, so pixel 8 maps to texture coordinate 0.5.
        float fx1 = px1 / 16, fy1 = py1 / 16;
        float fz1 = pz1 / 16, fx2 = px2 / 16;
        float fy2 = py2 / 16, fz2 = pz2 / 16;

        // The matrix moves positions, while the Pose is passed to setNormal so normals follow the
        // same rotations. Both are read from the current top of the stack.
        Matrix4f matrix = poseStack.last().pose();
        PoseStack.Pose pose = poseStack.last();
        // Negative Z (north)
        vert(consumer, matrix, pose, fx2, fy2, fz1, nU1/16, nV1/16,  0, 0, -1, packedLight, packedOverlay);
        // On each face the first two corners take U1 and the last two take U2, with V1 on the
        // upper corners and V2 on the lower ones. The corners wind counterclockwise as seen from
        // outside the box.
        vert(consumer, matrix, pose, fx2, fy1, fz1, nU1/16, nV2/16,  0, 0, -1, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy1, fz1, nU2/16, nV2/16,  0, 0, -1, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy2, fz1, nU2/16, nV1/16,  0, 0, -1, packedLight, packedOverlay);
        // Positive z (south)
        vert(consumer, matrix, pose, fx1, fy2, fz2, sU1/16, sV1/16,  0, 0,  1, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy1, fz2, sU1/16, sV2/16,  0, 0,  1, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy1, fz2, sU2/16, sV2/16,  0, 0,  1, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy2, fz2, sU2/16, sV1/16,  0, 0,  1, packedLight, packedOverlay);
        // East
        vert(consumer, matrix, pose, fx2, fy2, fz2, eU1/16, eV1/16,    1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy1, fz2, eU1/16, eV2/16,    1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy1, fz1, eU2/16, eV2/16,   1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy2, fz1, eU2/16, eV1/16,   1, 0, 0, packedLight, packedOverlay);
        // West
        vert(consumer, matrix, pose, fx1, fy2, fz1, wU1/16, wV1/16,  -1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy1, fz1, wU1/16, wV2/16,  -1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy1, fz2, wU2/16, wV2/16,  -1, 0, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy2, fz2, wU2/16, wV1/16,  -1, 0, 0, packedLight, packedOverlay);
        // Top
        vert(consumer, matrix, pose, fx1, fy2, fz1, uU1/16, uV1/16,  0, 1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy2, fz2, uU1/16, uV2/16,  0, 1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy2, fz2, uU2/16, uV2/16,  0, 1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy2, fz1, uU2/16, uV1/16,  0, 1, 0, packedLight, packedOverlay);
        // Bottom
        vert(consumer, matrix, pose, fx1, fy1, fz2, dU1/16, dV1/16,  0, -1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx1, fy1, fz1, dU1/16, dV2/16,  0, -1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy1, fz1, dU2/16, dV2/16,  0, -1, 0, packedLight, packedOverlay);
        vert(consumer, matrix, pose, fx2, fy1, fz2, dU2/16, dV1/16,  0, -1, 0, packedLight, packedOverlay);
    }

    private static void vert(VertexConsumer c, Matrix4f mat, PoseStack.Pose pose,
                             float x, float y, float z, float u, float v,
                             float nx, float ny, float nz,
                             int light, int overlay) {
        // Colour is fixed at opaque white, so the texture is not tinted. Light and overlay are
        // passed through unchanged from renderFoot.
        c.addVertex(mat, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }
}
