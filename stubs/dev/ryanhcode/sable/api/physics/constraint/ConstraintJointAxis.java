/* Stand-in for Sable's ConstraintJointAxis (not the real enum): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics.constraint;

/** The six degrees of freedom of a joint. */
public enum ConstraintJointAxis {
    LINEAR_X, LINEAR_Y, LINEAR_Z, ANGULAR_X, ANGULAR_Y, ANGULAR_Z
}
