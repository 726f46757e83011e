/* Stand-in for Minecraft 1.21.1's ItemLike (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (items, blocks). */
public interface ItemLike {
    Item asItem();
}
