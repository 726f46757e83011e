/* Stand-in for Sable's per-level physics system (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics;

/** Owns the level's {@link PhysicsPipeline}. */
public class PhysicsSystem {
    private final PhysicsPipeline pipeline = new PhysicsPipeline();

    public PhysicsPipeline getPipeline() {
        return pipeline;
    }
}
