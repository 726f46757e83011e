/* Stand-in for Minecraft 1.21.1's BuiltInRegistries (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The global registries. Blocks and items default to air. Loading this class also loads
 * {@link Blocks}, so the vanilla blocks and their items are registered whichever class is touched first.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(null);

    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(
            Registries.BLOCK, BLOCK, Registries.ITEM, ITEM,
            Registries.BLOCK_ENTITY_TYPE, BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB, CREATIVE_MODE_TAB);

    static {
        // Runs Blocks' static init now that the registries exist (a no-op if it is already running).
        Block air = Blocks.AIR;
    }

    private BuiltInRegistries() {
    }

    /** The registry named by {@code key}, or null for one that is not built in. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
