/* Stand-in for NeoForge 21.1's DeferredBlock (not the real class): only what the telririo mod and its example host call. */
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** A deferred block entry. */
public class DeferredBlock<B extends Block> extends DeferredHolder<Block, B> {
    protected DeferredBlock(ResourceLocation id) {
        super(id);
    }
}
