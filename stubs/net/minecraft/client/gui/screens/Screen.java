/* Stand-in for Minecraft 1.21.1's Screen (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.client.gui.screens;

/** Only the keyboard state that tooltips read; the host sets it. */
public abstract class Screen {
    private static boolean shiftDown;

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /** Host side: whether Shift counts as held. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
