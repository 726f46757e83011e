/* Stand-in for NeoForge 21.1's DeferredItem (not the real class): only what the telririo mod and its example host call. */
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A deferred item entry. */
public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> {
    protected DeferredItem(ResourceLocation id) {
        super(id);
    }
}
