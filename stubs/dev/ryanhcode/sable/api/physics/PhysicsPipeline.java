/* Stand-in for Sable's PhysicsPipeline (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics;

import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The physics world of a level. Nothing is simulated: wake-ups and constraints are only kept. */
public class PhysicsPipeline {
    private final Set<SubLevel> awake = new LinkedHashSet<>();
    private final List<GenericConstraintHandle> constraints = new ArrayList<>();

    public void wakeUp(SubLevel subLevel) {
        awake.add(subLevel);
    }

    /** Joins bodyB to bodyA (null for the world) and returns the live joint. */
    public GenericConstraintHandle addConstraint(SubLevel bodyA, SubLevel bodyB, GenericConstraintConfiguration config) {
        GenericConstraintHandle handle = new GenericConstraintHandle(bodyA, bodyB, config);
        constraints.add(handle);
        return handle;
    }

    /** Sub-levels ever woken (for the host). */
    public Set<SubLevel> getAwake() {
        return awake;
    }

    /** The constraints not yet removed (for the host). */
    public List<GenericConstraintHandle> getConstraints() {
        constraints.removeIf(h -> !h.isValid());
        return constraints;
    }
}
