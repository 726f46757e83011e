/* Stand-in for catnip's AngleHelper (not the real class): only what the telririo mod and its example host call. */
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

/** Angles of directions. */
public final class AngleHelper {
    private AngleHelper() {}

    /** Yaw in degrees, as Direction.toYRot: SOUTH 0, WEST 90, NORTH 180, EAST 270 (UP/DOWN 0). */
    public static float horizontalAngle(Direction direction) {
        return direction.toYRot();
    }
}
