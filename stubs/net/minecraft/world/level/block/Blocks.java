/* Stand-in for Minecraft 1.21.1's Blocks (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/** The vanilla blocks the mod and its host use, each registered with a block item under its minecraft: id. */
public final class Blocks {
    public static final Block AIR = register("air", Properties.of().noCollission().replaceable());
    public static final Block STONE = register("stone", Properties.of());
    public static final Block IRON_BLOCK = register("iron_block", Properties.of());
    /** A redstone source: {@code Level.hasNeighborSignal} is true beside it. */
    public static final Block REDSTONE_BLOCK = register("redstone_block", Properties.of());
    public static final Block LAVA = register("lava", Properties.of().noCollission().replaceable());
    public static final Block FIRE = register("fire", Properties.of().noCollission().replaceable());
    public static final Block SOUL_FIRE = register("soul_fire", Properties.of().noCollission().replaceable());
    public static final Block CAMPFIRE = register("campfire", Properties.of());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", Properties.of());
    public static final Block CACTUS = register("cactus", Properties.of());
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", Properties.of().noCollission());
    public static final Block MAGMA_BLOCK = register("magma_block", Properties.of());

    private Blocks() {
    }

    private static Block register(String name, Properties properties) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Block block = BuiltInRegistries.BLOCK.register(id, new Block(properties));
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
