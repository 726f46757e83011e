/* Stand-in for Minecraft 1.21.1's BlockEntityType (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A kind of block entity. The stand-in level makes block entities through the block's
 * newBlockEntity, so the type keeps nothing but its identity.
 */
public final class BlockEntityType<T extends BlockEntity> {
    private BlockEntityType() {
    }

    /** Collects a factory and blocks for a new type. */
    public static final class Builder<T extends BlockEntity> {
        private Builder() {
        }

        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        /** @param dataFixerType unused (null) */
        public BlockEntityType<T> build(Object dataFixerType) {
            return new BlockEntityType<>();
        }
    }

    /** Makes a block entity at a position. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
