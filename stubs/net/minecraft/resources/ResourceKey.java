/* Stand-in for Minecraft 1.21.1's ResourceKey (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A typed id; here only the keys that name registries. Equal when their ids are equal. */
public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) {
        return new ResourceKey<>(id);
    }
}
