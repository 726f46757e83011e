/* Stand-in for Minecraft 1.21.1's SoundEvent (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound. */
public final class SoundEvent {
    private final ResourceLocation location;

    SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
