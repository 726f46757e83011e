/* Stand-in for Minecraft 1.21.1's com.mojang.math.Axis (not the real interface): only what the telririo mod and its example host call. */
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes quaternions for an angle in degrees (right-handed). */
@FunctionalInterface
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
    Axis ZP = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
