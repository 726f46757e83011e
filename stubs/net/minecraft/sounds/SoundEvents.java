/* Stand-in for Minecraft 1.21.1's SoundEvents (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds named by the code. */
public final class SoundEvents {
    public static final SoundEvent ANVIL_USE = new SoundEvent(ResourceLocation.withDefaultNamespace("block.anvil.use"));
    public static final SoundEvent ITEM_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.item.break"));

    private SoundEvents() {
    }
}
