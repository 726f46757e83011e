/* Stand-in for Minecraft 1.21.1's ChatFormatting (not the real class): only what the telririo mod and its example host call. */
package net.minecraft;

/** Text colours. */
public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE
}
