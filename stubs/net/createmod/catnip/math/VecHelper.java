/* Stand-in for catnip's VecHelper (not the real class): only what the telririo mod and its example host call. */
package net.createmod.catnip.math;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Vector helpers in block space. */
public final class VecHelper {
    private static final Vec3 CENTER = new Vec3(0.5, 0.5, 0.5);

    private VecHelper() {}

    /** Pixel coordinates (16 per block) to block units. */
    public static Vec3 voxelSpace(double x, double y, double z) {
        return new Vec3(x, y, z).scale(1 / 16.0);
    }

    /**
     * Rotates a point in block space about the block centre. About Y it turns the yaw the way
     * Direction.fromYRot(side.toYRot() + degrees) turns a side: x' = x cos - z sin,
     * z' = x sin + z cos, so 270 degrees takes the east face (x = 1) to the north face (z = 0).
     * X and Z follow the same pattern in (y, z) and (x, y).
     */
    public static Vec3 rotateCentered(Vec3 vec, double degrees, Direction.Axis axis) {
        Vec3 v = vec.subtract(CENTER);
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        Vec3 r = switch (axis) {
            case X -> new Vec3(v.x, v.y * cos - v.z * sin, v.y * sin + v.z * cos);
            case Y -> new Vec3(v.x * cos - v.z * sin, v.y, v.x * sin + v.z * cos);
            case Z -> new Vec3(v.x * cos - v.y * sin, v.x * sin + v.y * cos, v.z);
        };
        return r.add(CENTER);
    }
}
