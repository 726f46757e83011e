/* Stand-in for Sable's GenericConstraintConfiguration (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics.constraint;

import java.util.Set;
import org.joml.Quaterniondc;
import org.joml.Vector3dc;

/**
 * The starting setup of a generic joint, kept as given: each frame is a position and rotation in
 * its body's local space (world space for a null body), and the axes listed are locked.
 */
public record GenericConstraintConfiguration(Vector3dc frame1Pos, Vector3dc frame2Pos,
                                             Quaterniondc frame1Rot, Quaterniondc frame2Rot,
                                             Set<ConstraintJointAxis> lockedAxes) {
}
