/* Stand-in for Minecraft 1.21.1's Inventory (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots; stacks hold at most 64. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /**
     * Moves the stack in, first onto stacks of the same item, then into empty slots (as copies).
     * The given stack shrinks by what was taken.
     *
     * @return true when all of it fit
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItem(slot, stack)) {
                int n = Math.min(stack.getCount(), 64 - slot.getCount());
                slot.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int n = Math.min(stack.getCount(), 64);
                items.set(i, stack.copyWithCount(n));
                stack.shrink(n);
            }
        }
        return stack.isEmpty();
    }
}
