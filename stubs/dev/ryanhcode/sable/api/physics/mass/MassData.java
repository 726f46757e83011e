/* Stand-in for Sable's MassData (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics.mass;

import org.joml.Vector3dc;

/** The mass of a sub-level: plainly a fixed mass per block, with no inertia. */
public class MassData {
    /** Mass given to each block. */
    public static final double BLOCK_MASS = 1000.0;

    private final double mass;

    public MassData(double mass) {
        this.mass = mass;
    }

    public double getMass() {
        return mass;
    }

    /** Inverse of the mass felt when pushing at {@code pos} along {@code dir}: plainly 1 / mass. */
    public double getInverseNormalMass(Vector3dc pos, Vector3dc dir) {
        return 1.0 / mass;
    }
}
