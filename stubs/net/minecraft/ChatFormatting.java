/* Stand-in for Minecraft 1.21.1's ChatFormatting (not the real class): only what the telririo mod and its example host call. */
package net.minecraft;

/** Text colours. */
public enum ChatFormatting {
    GOLD, GRAY, DARK_GRAY
}
