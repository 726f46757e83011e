/*
 * Registers two block entity types in the "telririo" namespace through a NeoForge deferred
 * register, each built from a constructor reference and bound to its matching block. Each supplier
 * calls a ModBlocks holder's get(), so that block must already be registered when these suppliers
 * run.
 */
package com.telririo.init;

import com.telririo.block.LegBaseBlockEntity;
import com.telririo.block.LegFootBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE, "telririo");

    /**
     * build(null) passes no data-fixer type, so this block entity's saved data gets no version
     * conversion.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LegBaseBlockEntity>> LEG_BASE =
            BLOCK_ENTITIES.register("leg_base", () -> BlockEntityType.Builder.of(
                    LegBaseBlockEntity::new, ModBlocks.LEG_BASE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LegFootBlockEntity>> LEG_FOOT =
            BLOCK_ENTITIES.register("leg_foot", () -> BlockEntityType.Builder.of(
                    LegFootBlockEntity::new, ModBlocks.LEG_FOOT.get()).build(null));
}
