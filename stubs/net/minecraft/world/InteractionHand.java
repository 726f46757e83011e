/* Stand-in for Minecraft 1.21.1's InteractionHand (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world;

/** The hand a player uses. */
public enum InteractionHand { MAIN_HAND, OFF_HAND }
