/* Stand-in for Minecraft 1.21.1's LevelReader (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level;

/** A readable level. */
public interface LevelReader extends BlockGetter {
}
