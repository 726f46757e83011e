/* Stand-in for Minecraft 1.21.1's Items (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/** Vanilla items named by the code. */
public final class Items {
    /** The item of air; a stack of it is empty. */
    public static final Item AIR = Blocks.AIR.asItem();

    private Items() {
    }
}
