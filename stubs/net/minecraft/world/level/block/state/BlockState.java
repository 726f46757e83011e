/* Stand-in for Minecraft 1.21.1's BlockState (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** An immutable block with values for its properties; equal when block and values are equal. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block b) {
        return block == b;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** True for air, fluids and fire: placing a block may overwrite them. */
    public boolean canBeReplaced() {
        return block.properties.replaceable;
    }

    /** The full cube, or empty for blocks without collision. */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.properties.hasCollision ? Shapes.block() : Shapes.empty();
    }

    public boolean hasProperty(Property<?> p) {
        return values.containsKey(p);
    }

    /** @throws IllegalArgumentException when this state has no such property */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!hasProperty(p)) {
            throw new IllegalArgumentException("Cannot get property " + p.getName() + " of " + block);
        }
        return (T) values.get(p);
    }

    /** A state like this one with {@code p} set to {@code v}; throws for a missing property or value. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        if (!hasProperty(p) || !p.getPossibleValues().contains(v)) {
            throw new IllegalArgumentException("Cannot set property " + p.getName() + " to " + v + " on " + block);
        }
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, v);
        return new BlockState(block, copy);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) {
        block.onRemove(this, level, pos, newState, moved);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
