/* Stand-in for Create 6's ValueBoxRenderer (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws the item shown in a value box. */
public final class ValueBoxRenderer {
    private ValueBoxRenderer() {}

    /**
     * Plain: one unit quad in the box's XY plane, centred on the pose stack's origin and facing -Z,
     * textured with the item's texture (textures/item/&lt;path&gt;.png of its id).
     */
    public static void renderItemIntoValueBox(ItemStack stack, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png");
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        PoseStack.Pose pose = ms.last();
        float[][] corners = {{-0.5f, 0.5f}, {-0.5f, -0.5f}, {0.5f, -0.5f}, {0.5f, 0.5f}};
        for (float[] c : corners) {
            consumer.addVertex(pose.pose(), c[0], c[1], 0)
                    .setColor(255, 255, 255, 255)
                    .setUv(0.5f - c[0], 0.5f - c[1])
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(pose, 0, 0, -1);
        }
    }
}
