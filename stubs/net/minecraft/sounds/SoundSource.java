/* Stand-in for Minecraft 1.21.1's SoundSource (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.sounds;

/** The volume category of a sound. */
public enum SoundSource { BLOCKS }
