/* Stand-in for Minecraft 1.21.1's RenderType (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * A named way of drawing. Only a name here: one instance per name, so the same texture always
 * gives the same (equal) render type.
 */
public final class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final Map<ResourceLocation, RenderType> CUTOUT_NO_CULL = new HashMap<>();

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull[" + t + "]"));
    }

    @Override
    public String toString() {
        return name;
    }
}
