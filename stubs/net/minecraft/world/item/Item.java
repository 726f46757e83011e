/* Stand-in for Minecraft 1.21.1's Item (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/** A kind of item. */
public class Item implements ItemLike {
    /** Each block's item, filled by the BlockItem constructor; read by {@link Block#asItem()}. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    public Item(Item.Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** Adds tooltip lines below the name; none by default. */
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Use on a block; does nothing by default. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Item settings; none are needed here. */
    public static class Properties {
    }

    /** What a tooltip is built in; nothing is read from it here. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() { };
    }
}
