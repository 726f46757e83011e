package com.telririo.block;

import com.telririo.init.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlock;

import net.createmod.catnip.data.Iterate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The leg base: a kinetic block whose shaft runs along its horizontal facing. A right-click with
 * an item on a link slot sets that channel's frequency, anywhere else it offers the item as a leg
 * segment; a sneak-click with an empty hand takes the last segment off.
 */
public class LegBaseBlock extends KineticBlock implements EntityBlock {
    /**
     * The way the leg steps out, the placing player's horizontal facing.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public LegBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LegBaseBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != ModBlockEntities.LEG_BASE.get()) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<LegBaseBlockEntity>) LegBaseBlockEntity::tick;
    }

    /**
     * The hit is tested against every link slot in block-local coordinates before the item is
     * offered as a segment. Items the leg does not take pass on to the default interaction.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof LegBaseBlockEntity be)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        Vec3 localHit = hit.getLocation().subtract(Vec3.atLowerCornerOf(pos));
        for (LegBaseBlockEntity.LegLinkBehaviour link : be.getAllLinks()) {
            for (boolean first : Iterate.trueAndFalse) {
                if (link.getSlot(first).testHit(level, pos, state, localHit)) {
                    link.setFrequency(first, stack);
                    return ItemInteractionResult.sidedSuccess(level.isClientSide);
                }
            }
        }
        if (be.addSegmentBlock(player, stack)) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player.isShiftKeyDown() && player.getMainHandItem().isEmpty()
                && level.getBlockEntity(pos) instanceof LegBaseBlockEntity be && be.removeSegmentBlock(player)) {
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    /**
     * When the base gives way to another block, its foot sub-level goes with it and the block
     * entity drops its constraint.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof LegBaseBlockEntity be) {
            be.removeFootEntity();
            be.destroy();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
