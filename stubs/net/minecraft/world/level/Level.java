/* Stand-in for Minecraft 1.21.1's Level (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An in-memory world: block states and block entities by position (air where nothing is stored),
 * a game clock advanced by {@link #tick()}, and build limits -64..319.
 */
public abstract class Level implements LevelAccessor {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() { };

    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    /**
     * Puts {@code state} at {@code pos}. The replaced state's onRemove runs first. A new EntityBlock
     * gets a fresh block entity; a changed state of the same block is handed to the existing one.
     *
     * @return false outside the build height or when the state is already there
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old.equals(state)) {
            return false;
        }
        old.onRemove(this, pos, state, false);
        if (state.isAir()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        if (!old.is(state.getBlock())) {
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    /** Sets air at {@code pos}. */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Drops the block entity at {@code pos} and marks it removed. */
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /** A snapshot of all block entities. */
    public Collection<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    /** One above the highest buildable y. */
    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    /** True when a redstone block touches {@code pos} on any side. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) {
                return true;
            }
        }
        return false;
    }

    /** Nothing is heard here: ignored. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** No clients to update: ignored. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    /** Advances the game time, then runs the ticker of each block entity that is still there. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity be : blockEntities()) {
            BlockState state = getBlockState(be.getBlockPos());
            if (!be.isRemoved() && state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) {
                    ticker.tick(this, be.getBlockPos(), state, be);
                }
            }
        }
    }
}
