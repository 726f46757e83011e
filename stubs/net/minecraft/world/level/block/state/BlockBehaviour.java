/* Stand-in for Minecraft 1.21.1's BlockBehaviour (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base of {@link net.minecraft.world.level.block.Block}: its properties and the overridable
 * interaction hooks, which {@link BlockState} (same package) calls.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Right-click with an item; PASS_TO_DEFAULT_BLOCK_INTERACTION lets useWithoutItem run. */
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Right-click with an empty hand, or after useItemOn passed. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called by the level before {@code state} at {@code pos} is replaced; drops the block entity if the block changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) != null) {
            level.removeBlockEntity(pos);
        }
    }

    /** Block settings. Strength, sound and occlusion are only kept; collision and replaceability are used. */
    public static class Properties {
        float strength;
        SoundType sound;
        boolean occludes = true;
        boolean hasCollision = true;
        boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties sound(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties noOcclusion() {
            occludes = false;
            return this;
        }

        /** No collision shape: entities and the leg's terrain probe pass through. */
        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /** Placing a block (or a leg foot) may overwrite this one. */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
