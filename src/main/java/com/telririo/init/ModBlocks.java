/*
 * Registers the two leg blocks in the "telririo" namespace through a deferred register, building
 * each block lazily inside its supplier. Both use hardness 3.5 and noOcclusion, but they have
 * different sound types.
 */
package com.telririo.init;

import com.telririo.block.LegBaseBlock;
import com.telririo.block.LegFootBlock;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("telririo");

    /**
     * noOcclusion keeps this block from hiding the faces of its neighbours, so blocks next to it
     * still render those faces.
     */
    public static final DeferredBlock<LegBaseBlock> LEG_BASE = BLOCKS.register("leg_base", () -> new LegBaseBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.NETHERITE_BLOCK)
            .noOcclusion()));

    public static final DeferredBlock<LegFootBlock> LEG_FOOT = BLOCKS.register("leg_foot", () -> new LegFootBlock(BlockBehaviour.Properties.of()
            .strength(3.5f)
            .sound(SoundType.ANVIL)
            .noOcclusion()));
}
