/* Stand-in for Sable's ServerSubLevelContainer (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.api.physics.PhysicsSystem;
import net.minecraft.core.BlockPos;

/** A server level's container: also hands out plots and owns the physics system. */
public class ServerSubLevelContainer extends SubLevelContainer {
    /** Plots' centres start at x = z = PLOT_ORIGIN, far from the world's blocks, PLOT_SIZE apart along x. */
    public static final int PLOT_ORIGIN = 10_000_000;
    public static final int PLOT_SIZE = 4096;

    private final PhysicsSystem physicsSystem = new PhysicsSystem();
    private int plotCount;

    ServerSubLevelContainer() {}

    public PhysicsSystem physicsSystem() {
        return physicsSystem;
    }

    /** The centre block of the next unused plot, at height {@code y}. */
    public BlockPos nextPlotCenter(int y) {
        return new BlockPos(PLOT_ORIGIN + plotCount++ * PLOT_SIZE, y, PLOT_ORIGIN);
    }
}
