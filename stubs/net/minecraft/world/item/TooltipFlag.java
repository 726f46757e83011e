/* Stand-in for Minecraft 1.21.1's TooltipFlag (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.item;

/** Whether tooltips are shown in normal or advanced (F3+H) form. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
    TooltipFlag ADVANCED = new TooltipFlag() { };
}
