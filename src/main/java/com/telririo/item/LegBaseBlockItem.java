/*
 * Supplies the leg base's block item, which adds a tooltip that expands while Shift is held. The
 * vanilla hover text is appended first. With Shift held, five translated sections follow: a grey
 * summary, then four sections that each have a gold title and a grey description, separated by
 * blank lines. Without Shift, one dark-grey hint line appears instead.
 */
package com.telririo.item;

import com.telririo.block.LegBaseBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The constructor accepts only a LegBaseBlock, so this item cannot be bound to any other block.
 */
public class LegBaseBlockItem extends BlockItem {
    public LegBaseBlockItem(LegBaseBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Calling super first puts any default lines above the custom sections.
        super.appendHoverText(stack, context, tooltip, flag);

        // The Shift state is read every time the tooltip is rebuilt, so pressing or releasing
        // Shift switches views while the mouse stays over the item.
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.summary").withStyle(ChatFormatting.GRAY));
            // An empty component becomes a blank spacer line between sections.
            tooltip.add(Component.empty());

            tooltip.add(Component.translatable("telririo.leg_base.tooltip.kinetic_title").withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.kinetic_desc").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.empty());

            tooltip.add(Component.translatable("telririo.leg_base.tooltip.controls_title").withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.controls_desc").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.empty());

            tooltip.add(Component.translatable("telririo.leg_base.tooltip.modes_title").withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.modes_desc").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.empty());

            tooltip.add(Component.translatable("telririo.leg_base.tooltip.expand_title").withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.expand_desc").withStyle(ChatFormatting.GRAY));
        } else {
            // The collapsed view is this single hint line, drawn dimmer than the section text.
            tooltip.add(Component.translatable("telririo.leg_base.tooltip.hold_shift").withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
