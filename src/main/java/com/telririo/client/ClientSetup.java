package com.telririo.client;

import com.telririo.init.ModBlockEntities;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public class ClientSetup {
    /**
     * Binds LEG_BASE block entities to LegCurveRenderer and LEG_FOOT ones to LegFootRenderer. It
     * runs on the main thread through enqueueWork.
     */
    public static void registerRenderers() {
        // 为腿部基座绑定曲线渲染器
        BlockEntityRenderers.register(ModBlockEntities.LEG_BASE.get(), LegCurveRenderer::new);
        BlockEntityRenderers.register(ModBlockEntities.LEG_FOOT.get(), LegFootRenderer::new);
    }
}
