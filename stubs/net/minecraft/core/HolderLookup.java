/* Stand-in for Minecraft 1.21.1's HolderLookup (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.core;

/** Registry lookups. The stand-ins read the built-in registries directly, so this only names the types. */
public interface HolderLookup {
    /** Passed to saving and loading; carries nothing here. */
    interface Provider {
    }
}
