/* Stand-in for Minecraft 1.21.1's Player (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player in a level, set up by the host: game mode, sneaking, yaw, what each hand holds and an
 * inventory. Chat and action-bar messages are kept for the host to read.
 */
public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final List<Component> messages = new ArrayList<>();
    private boolean creative;
    private boolean shiftKeyDown;
    private float yRot;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** Yaw in degrees, as {@link Direction#toYRot()} gives it. */
    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The horizontal direction the player faces. */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Would throw the stack out as an item entity; there are no entities here, so it is gone. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
    }

    /** Shows a message (on the action bar if {@code actionBar}); kept, see {@link #getMessages()}. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }
}
