/* Stand-in for Minecraft 1.21.1's MultiBufferSource (not the real interface): only what the telririo mod and its example host call. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out the vertex consumer for each render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
