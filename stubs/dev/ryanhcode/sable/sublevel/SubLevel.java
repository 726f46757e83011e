/* Stand-in for Sable's SubLevel (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A group of blocks kept in a plot of its level and shown in the world through a pose. */
public abstract class SubLevel {
    private final Level level;
    private final UUID id;
    private final SubLevelPlot plot;
    private Pose3dc pose;
    private Pose3dc lastPose;
    private boolean removed;

    protected SubLevel(Level level, UUID id, SubLevelPlot plot, Pose3dc pose) {
        this.level = level;
        this.id = id;
        this.plot = plot;
        this.pose = pose;
        this.lastPose = pose;
    }

    public UUID getUniqueId() {
        return id;
    }

    public Level getLevel() {
        return level;
    }

    public SubLevelPlot getPlot() {
        return plot;
    }

    /** The current pose. */
    public Pose3dc logicalPose() {
        return pose;
    }

    /** The pose before the last {@link #setPose}. */
    public Pose3dc lastPose() {
        return lastPose;
    }

    /** Moves the sub-level (for the host, in place of physics); the old pose becomes the last one. */
    public void setPose(Pose3dc newPose) {
        lastPose = pose;
        pose = newPose;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Drops the sub-level from its container and clears its plot blocks to air. */
    public void markRemoved() {
        if (removed) return;
        removed = true;
        SubLevelContainer.getContainer(level).remove(this);
        for (BlockPos pos : plot.getBlocks()) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
