/* Stand-in for Minecraft 1.21.1's BlockEntityRenderer (not the real interface): only what the telririo mod and its example host call. */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

/** Draws one kind of block entity, with the pose stack at the block's corner. */
public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay);

    /** The box that must be in view for the block entity to be drawn: its own block by default. */
    default AABB getRenderBoundingBox(T blockEntity) {
        return new AABB(blockEntity.getBlockPos());
    }

    default boolean shouldRenderOffScreen(T blockEntity) {
        return false;
    }

    /** Farthest distance, in blocks, at which it is drawn. */
    default int getViewDistance() {
        return 64;
    }
}
