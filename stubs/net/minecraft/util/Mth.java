/* Stand-in for Minecraft 1.21.1's Mth (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.util;

/** Maths helpers. */
public final class Mth {
    private Mth() {
    }

    /** {@code start} at delta 0, {@code end} at delta 1. */
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
