/* Stand-in for Sable's Pose3dc (not the real interface): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * A read-only pose mapping a sub-level's plot coordinates to the world:
 * {@code world = position + orientation * (local - rotationPoint)}.
 */
public interface Pose3dc {
    /** Where the rotation point lands in the world. */
    Vector3dc position();

    Quaterniondc orientation();

    /** The plot point the sub-level turns about. */
    Vector3dc rotationPoint();

    /** Plot point to world point. */
    default Vec3 transformPosition(Vec3 local) {
        Vector3d v = transformPosition(new Vector3d(local.x, local.y, local.z), new Vector3d());
        return new Vec3(v.x, v.y, v.z);
    }

    /** Plot point to world point, written into and returning {@code dest}. */
    default Vector3d transformPosition(Vector3dc local, Vector3d dest) {
        return orientation().transform(dest.set(local).sub(rotationPoint())).add(position());
    }

    /** World point to plot point. */
    default Vec3 transformPositionInverse(Vec3 world) {
        Vector3d v = orientation().transformInverse(new Vector3d(world.x, world.y, world.z).sub(position())).add(rotationPoint());
        return new Vec3(v.x, v.y, v.z);
    }

    /** Plot direction to world direction: rotation only. */
    default Vec3 transformNormal(Vec3 normal) {
        Vector3d v = orientation().transform(new Vector3d(normal.x, normal.y, normal.z));
        return new Vec3(v.x, v.y, v.z);
    }
}
