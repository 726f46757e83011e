/* Stand-in for Minecraft 1.21.1's LevelAccessor (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level;

/** A level as other code sees it (used as a map key by redstone links). */
public interface LevelAccessor extends LevelReader {
}
