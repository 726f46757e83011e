/* Stand-in for Sable's SubLevelAssemblyHelper (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelPlot;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/** Turns blocks of the world into a new sub-level. */
public final class SubLevelAssemblyHelper {
    private SubLevelAssemblyHelper() {}

    /**
     * Moves {@code blocks}, with their block entities' saved data, into a new plot of the same level
     * whose centre block stands for {@code anchor} (at the anchor's height, kept inside build
     * height), and registers a sub-level posed so the plot shows where the blocks were.
     * {@code bounds} is not needed here.
     */
    public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Iterable<BlockPos> blocks, BoundingBox3i bounds) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        int y = Math.max(level.getMinBuildHeight(), Math.min(level.getMaxBuildHeight() - 1, anchor.getY()));
        BlockPos center = container.nextPlotCenter(y);

        // Read everything first, then clear the world, then fill the plot.
        List<BlockPos> from = new ArrayList<>();
        List<BlockState> states = new ArrayList<>();
        List<CompoundTag> tags = new ArrayList<>();
        for (BlockPos pos : blocks) {
            BlockEntity be = level.getBlockEntity(pos);
            from.add(pos);
            states.add(level.getBlockState(pos));
            tags.add(be == null ? null : be.saveWithoutMetadata(level.registryAccess()));
        }
        for (BlockPos pos : from) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        List<BlockPos> placed = new ArrayList<>();
        for (int i = 0; i < from.size(); i++) {
            BlockPos pos = from.get(i);
            BlockPos to = center.offset(pos.getX() - anchor.getX(), pos.getY() - anchor.getY(), pos.getZ() - anchor.getZ());
            if (!level.setBlock(to, states.get(i), 3)) continue;
            placed.add(to);
            BlockEntity be = level.getBlockEntity(to);
            if (be != null && tags.get(i) != null) be.loadWithComponents(tags.get(i), level.registryAccess());
        }

        Pose3d pose = new Pose3d(toVector(anchor), new Quaterniond(), toVector(center));
        ServerSubLevel subLevel = new ServerSubLevel(level, UUID.randomUUID(), new SubLevelPlot(center, placed), pose);
        container.add(subLevel);
        return subLevel;
    }

    /** The centre of a block. */
    private static Vector3d toVector(BlockPos pos) {
        return new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }
}
