/* Stand-in for Sable's sub-level plot (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import java.util.List;
import net.minecraft.core.BlockPos;

/**
 * The far-away area of the level where a sub-level's blocks really are: every height within
 * half a plot size of the centre block along x and z.
 */
public class SubLevelPlot {
    private final BlockPos centerBlock;
    private final List<BlockPos> blocks;

    /** {@code blocks} are the plot positions filled when it was assembled. */
    public SubLevelPlot(BlockPos centerBlock, List<BlockPos> blocks) {
        this.centerBlock = centerBlock;
        this.blocks = List.copyOf(blocks);
    }

    public BlockPos getCenterBlock() {
        return centerBlock;
    }

    public List<BlockPos> getBlocks() {
        return blocks;
    }

    public boolean contains(BlockPos pos) {
        int half = ServerSubLevelContainer.PLOT_SIZE / 2;
        int dx = pos.getX() - centerBlock.getX();
        int dz = pos.getZ() - centerBlock.getZ();
        return dx >= -half && dx < half && dz >= -half && dz < half;
    }
}
