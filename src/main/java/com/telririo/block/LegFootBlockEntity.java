package com.telririo.block;

import com.telririo.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The foot's block entity. It holds no data; it is there so LegFootRenderer can draw the foot.
 */
public class LegFootBlockEntity extends BlockEntity {
    public LegFootBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LEG_FOOT.get(), pos, state);
    }
}
