/* Stand-in for Sable's ServerSubLevel (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

/** A sub-level on the server, with a mass from its block count. */
public class ServerSubLevel extends SubLevel {
    private final MassData massTracker;

    public ServerSubLevel(ServerLevel level, UUID id, SubLevelPlot plot, Pose3dc pose) {
        super(level, id, plot, pose);
        this.massTracker = new MassData(plot.getBlocks().size() * MassData.BLOCK_MASS);
    }

    @Override
    public ServerLevel getLevel() {
        return (ServerLevel) super.getLevel();
    }

    public MassData getMassTracker() {
        return massTracker;
    }
}
