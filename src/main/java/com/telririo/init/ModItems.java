/*
 * Registers the leg item forms and a creative tab in the "telririo" namespace through two deferred
 * registers. Each item supplier looks up its block from ModBlocks, and the tab looks up
 * LEG_BASE_ITEM, so blocks come before items and items before the tab.
 */
package com.telririo.init;

import com.telririo.item.LegBaseBlockItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("telririo");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "telririo");

    public static final DeferredItem<LegBaseBlockItem> LEG_BASE_ITEM = ITEMS.register("leg_base", () -> new LegBaseBlockItem(ModBlocks.LEG_BASE.get(), new net.minecraft.world.item.Item.Properties()));
    /**
     * This is a plain BlockItem, so unlike the leg base it gets no shift tooltip.
     */
    public static final DeferredItem<net.minecraft.world.item.BlockItem> LEG_FOOT_ITEM = ITEMS.register("leg_foot", () -> new net.minecraft.world.item.BlockItem(ModBlocks.LEG_FOOT.get(), new net.minecraft.world.item.Item.Properties()));

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("tab", () -> CreativeModeTab.builder()
            .title(net.minecraft.network.chat.Component.translatable("itemGroup.telririo"))
            .icon(() -> new ItemStack(LEG_BASE_ITEM.get()))
            .displayItems((parameters, output) -> {
                // Only the leg base item is put in the tab; the leg foot item is registered but
                // not listed here.
                output.accept(LEG_BASE_ITEM.get());
            }).build());
}
