/* Stand-in for Minecraft 1.21.1's BlockGetter (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Reads blocks and block entities by position. */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    /** The block entity at {@code pos}, or null. */
    BlockEntity getBlockEntity(BlockPos pos);
}
