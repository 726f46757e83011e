/* Stand-in for Minecraft 1.21.1's BlockEntity (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data and behaviour attached to one block in a level, saved to and loaded from a CompoundTag. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }

    /** Marks the data as changed; the in-memory level saves nothing on its own, so nothing else happens. */
    public void setChanged() {
    }

    public void setRemoved() { remove = true; }
    public boolean isRemoved() { return remove; }

    /** Writes this entity's data into {@code tag}. */
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    /** Reads this entity's data from {@code tag}. */
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    /** A new tag with this entity's data, as a world save writes it. */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    /** Loads data saved by saveWithoutMetadata, as a world load does. */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }
}
