/* Stand-in for Sable's PhysicsPipeline (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics;

import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayList;
import java.util.List;

/** The physics world of a level. Nothing is simulated: constraints are only kept. */
public class PhysicsPipeline {
    private final List<GenericConstraintHandle> constraints = new ArrayList<>();

    /** Nothing sleeps, as nothing is simulated. */
    public void wakeUp(SubLevel subLevel) {
    }

    /** Joins bodyB to bodyA (null for the world) and returns the live joint. */
    public GenericConstraintHandle addConstraint(SubLevel bodyA, SubLevel bodyB, GenericConstraintConfiguration config) {
        GenericConstraintHandle handle = new GenericConstraintHandle(bodyA, bodyB, config);
        constraints.add(handle);
        return handle;
    }

    /** The constraints not yet removed (for the host). */
    public List<GenericConstraintHandle> getConstraints() {
        constraints.removeIf(h -> !h.isValid());
        return constraints;
    }
}
