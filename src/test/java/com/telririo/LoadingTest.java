/*
 * Loads the mod once and checks what it registers: blocks, items, block entity types, the creative
 * tab, renderer providers and the tooltip that changes with Shift. Lookups go by id in the mod's
 * namespace and are compared by identity with the mod's own holders.
 */
package com.telririo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.telririo.client.LegCurveRenderer;
import com.telririo.client.LegFootRenderer;
import com.telririo.init.ModBlockEntities;
import com.telririo.init.ModBlocks;
import com.telririo.init.ModItems;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: loading the mod, its creative tab and the leg base's tooltip. */
class LoadingTest {
    /**
     * Runs once for the class; these tests build no scene, so nothing needs closing.
     */
    @BeforeAll
    static void load() {
        ExampleHost.loadMod();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("telririo", path);
    }

    @Test
    void loadingRegistersBlocksItemsTypesTabAndRenderers() {
        assertSame(ModBlocks.LEG_BASE.get(), BuiltInRegistries.BLOCK.get(id("leg_base")));
        assertSame(ModBlocks.LEG_FOOT.get(), BuiltInRegistries.BLOCK.get(id("leg_foot")));
        assertSame(ModItems.LEG_BASE_ITEM.get(), BuiltInRegistries.ITEM.get(id("leg_base")));
        assertSame(ModItems.LEG_FOOT_ITEM.get(), BuiltInRegistries.ITEM.get(id("leg_foot")));
        assertSame(ModBlockEntities.LEG_BASE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("leg_base")));
        assertSame(ModBlockEntities.LEG_FOOT.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("leg_foot")));
        assertSame(ModItems.TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(id("tab")));

        var context = new BlockEntityRendererProvider.Context();
        // Each provider is fetched by its block entity type and must build the matching renderer
        // from a default context.
        assertInstanceOf(LegCurveRenderer.class, BlockEntityRenderers.getProviders().get(ModBlockEntities.LEG_BASE.get()).create(context));
        assertInstanceOf(LegFootRenderer.class, BlockEntityRenderers.getProviders().get(ModBlockEntities.LEG_FOOT.get()).create(context));
    }

    @Test
    void creativeTabHasTitleIconAndListsOnlyTheLegBase() {
        var tab = ModItems.TAB.get();
        assertEquals("Walking Legs", tab.getDisplayName().getString());
        assertSame(ModItems.LEG_BASE_ITEM.get(), tab.getIconItem().getItem());
        // The foot item is registered but left out of the tab, which lists only the base.
        assertEquals(List.of(ModItems.LEG_BASE_ITEM.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void tooltipShowsHintWithoutShiftAndSectionsWithIt() {
        assertEquals(List.of("Hold [Shift] for details"), ExampleHost.tooltip(false));

        List<String> full = ExampleHost.tooltip(true);
        // Of the thirteen entries, the opening one and the one under each heading, at indices 0,
        // 3, 6, 9 and 12, are not pinned.
        assertEquals(13, full.size());
        assertEquals(List.of("Rotation", "Wireless Channels", "Gaits", "Length"),
                List.of(full.get(2), full.get(5), full.get(8), full.get(11)));
        for (int blank : new int[] {1, 4, 7, 10}) {
            assertEquals("", full.get(blank));
        }
        // Rejects any entry that still starts with the mod's key prefix, as an untranslated key
        // would.
        full.forEach(line -> assertFalse(line.startsWith("telririo."), line));
    }
}
