/* Stand-in for Minecraft 1.21.1's BlockEntityRendererProvider (not the real interface): only what the telririo mod and its example host call. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer for one block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may use when it is made (nothing in this stand-in). */
    class Context {
    }
}
