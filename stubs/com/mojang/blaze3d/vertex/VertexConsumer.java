/* Stand-in for Minecraft 1.21.1's VertexConsumer (not the real interface): only what the telririo mod and its example host call. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Receives vertices in the chained 1.21 form: a vertex, then its attributes. */
public interface VertexConsumer {
    /** Starts a vertex at (x, y, z) transformed by the given matrix. */
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setOverlay(int overlay);

    VertexConsumer setLight(int light);

    /** Sets the normal (x, y, z), to be transformed by the pose's normal matrix. */
    VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
