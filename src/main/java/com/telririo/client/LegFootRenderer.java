package com.telririo.client;

import com.telririo.block.LegFootBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Draws the foot block with LegFootModel. The foot sub-level's pose already turns the whole foot,
 * so the model is drawn in its neutral pose.
 */
public class LegFootRenderer implements BlockEntityRenderer<LegFootBlockEntity> {

    public LegFootRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(LegFootBlockEntity be, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        LegFootModel.renderFoot(poseStack, bufferSource.getBuffer(RenderType.entityCutoutNoCull(LegFootModel.TEXTURE)), 0, 0, packedLight, packedOverlay);
    }
}
