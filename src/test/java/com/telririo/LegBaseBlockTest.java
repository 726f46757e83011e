/*
 * Checks the leg base block through a player's clicks: its placed facing and shaft, lengthening
 * with springs, refused items, shortening, link slots and breaking. The scene places the base at
 * (0, 64, 0) with the player facing east, and every click lands on the top face unless a slot is
 * targeted.
 */
package com.telririo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telririo.block.LegBaseBlock;
import com.telririo.block.LegBaseBlockEntity;
import com.telririo.init.ModBlocks;

import example.ExampleHost;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 to 7 and 13: placing, lengthening, shortening, link channels and breaking the base. */
class LegBaseBlockTest {
    /**
     * Each test gets a fresh scene, closed afterwards so its transmitters leave the shared link
     * network.
     */
    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    @Test
    void placedFacingThePlayerWithShaftAlongItAndTicking() {
        var state = scene.level.getBlockState(Scene.BASE);
        assertSame(ModBlocks.LEG_BASE.get(), state.getBlock());
        assertEquals(Direction.EAST, state.getValue(LegBaseBlock.FACING));
        // Placing uses up the single base item, which leaves the hand empty.
        assertTrue(scene.player.getMainHandItem().isEmpty());
        LegBaseBlock block = ModBlocks.LEG_BASE.get();
        // Facing east puts the shaft on the X axis, so only the east and west faces connect; north
        // is checked as the refused case.
        assertEquals(Direction.Axis.X, block.getRotationAxis(state));
        assertTrue(block.hasShaftTowards(scene.level, Scene.BASE, state, Direction.WEST));
        assertFalse(block.hasShaftTowards(scene.level, Scene.BASE, state, Direction.NORTH));

        // One tick sets the neutral target one block out along the facing.
        scene.level.tick();
        Scene.assertVec(1, 0, 0, scene.target(Scene.BASE));
    }

    @Test
    void springLengthensAndCostsStress() {
        // One click with two springs lengthens the leg from 1 to 2 and takes one spring; the new
        // segment shows as the spring's block.
        scene.hold(new ItemStack(ExampleHost.SPRING, 2));
        scene.click();
        assertEquals(2, scene.be.getMaxDistance());
        assertEquals(16f, scene.be.calculateStressApplied());
        assertEquals(1, scene.player.getMainHandItem().getCount());
        assertSame(ExampleHost.SPRING_BLOCK, scene.be.getSegmentBlocks().get(0).getBlock());

        // In creative mode the next click still lengthens the leg to 3 but leaves the count at 1.
        scene.player.setCreative(true);
        scene.click();
        assertEquals(3, scene.be.getMaxDistance());
        assertEquals(1, scene.player.getMainHandItem().getCount());
    }

    @Test
    void otherItemsAndTheTenthBlockAreRefused() {
        // Stone is not a segment item, so the length stays 1.
        scene.hold(new ItemStack(Blocks.STONE.asItem()));
        scene.click();
        assertEquals(1, scene.be.getMaxDistance());

        // A wheel mount that is no block item shows as an iron block.
        ResourceLocation wheelId = ResourceLocation.fromNamespaceAndPath("test", "wheel_mount");
        // The registry outlives each scene, so the test item is registered only if an earlier test
        // has not already added it.
        if (!BuiltInRegistries.ITEM.containsKey(wheelId)) {
            BuiltInRegistries.ITEM.register(wheelId, new Item(new Item.Properties()));
        }
        scene.hold(new ItemStack(BuiltInRegistries.ITEM.get(wheelId)));
        scene.click();
        assertSame(Blocks.IRON_BLOCK, scene.be.getSegmentBlocks().get(0).getBlock());

        // length() swaps the hand to 64 springs. The refused call at length 10 is therefore
        // offered a spring and must leave the count unchanged.
        scene.length(Scene.BASE, 10);
        int before = scene.player.getMainHandItem().getCount();
        assertFalse(scene.be.addSegmentBlock(scene.player, scene.player.getMainHandItem()));
        assertEquals(10, scene.be.getMaxDistance());
        assertEquals(before, scene.player.getMainHandItem().getCount());
        assertTrue(scene.player.getMessages().get(0).getString().contains("Max leg length reached"));
    }

    @Test
    void sneakClickShortensAndHandsTheLastItemBack() {
        // Shortening from 2 to 1 puts the spring in the first inventory slot and empties the item
        // list.
        scene.length(Scene.BASE, 2);
        scene.hold(ItemStack.EMPTY);
        scene.player.setShiftKeyDown(true);
        scene.click();
        assertEquals(1, scene.be.getMaxDistance());
        assertSame(ExampleHost.SPRING, scene.player.getInventory().items.get(0).getItem());
        assertTrue(scene.be.getSegmentItems().isEmpty());

        scene.click();
        assertEquals(1, scene.be.getMaxDistance());
        assertTrue(scene.player.getMessages().get(0).getString().contains("already at minimum"));

        // A length saved without its items hands back an iron block.
        CompoundTag tag = scene.be.saveWithoutMetadata(scene.level.registryAccess());
        tag.putInt("MaxDistance", 2);
        scene.be.loadWithComponents(tag, scene.level.registryAccess());
        scene.click();
        // The iron block goes to slot 1 because slot 0 already holds the spring.
        assertSame(Blocks.IRON_BLOCK.asItem(), scene.player.getInventory().items.get(1).getItem());
    }

    @Test
    void slotClickSetsOnlyThatChannelAndEachSavesUnderItsOwnKey() {
        var forward = scene.be.getAllLinks().get(Scene.FORWARD);
        // The forward slots sit on the side the facing turns the west face to.
        Direction side = LegBaseBlockEntity.getActualSide(Direction.WEST, Direction.EAST);
        assertEquals(Direction.SOUTH, side);
        // The first forward slot sits at z 1 + 0.02/16, just outside the south face at z 1.
        assertEquals(1 + 0.02 / 16, forward.getSlot(true).getLocalOffset(scene.level, Scene.BASE, scene.be.getBlockState()).z, 1e-9);

        scene.channel(Scene.BASE, Scene.FORWARD, Blocks.IRON_BLOCK.asItem());
        scene.hold(new ItemStack(Blocks.STONE.asItem()));
        // Clicking the second slot with stone sets only that frequency. The stone is not taken as
        // a segment, so the length stays 1.
        ExampleHost.clickSlot(scene.player, Scene.BASE, forward, false);
        assertEquals(1, scene.be.getMaxDistance());
        for (var link : scene.be.getAllLinks()) {
            boolean set = link == forward;
            assertEquals(set ? Blocks.IRON_BLOCK.asItem() : Blocks.AIR.asItem(), link.getNetworkKey().getFirst().getStack().getItem());
            assertEquals(set ? Blocks.STONE.asItem() : Blocks.AIR.asItem(), link.getNetworkKey().getSecond().getStack().getItem());
        }

        CompoundTag tag = scene.be.saveWithoutMetadata(scene.level.registryAccess());
        assertTrue(tag.getCompound("LegLink_LinkForward").contains("First"));
        assertTrue(tag.getCompound("LegLink_LinkForward").contains("Last"));
        // getCompound returns an empty tag when the key is absent, so an unset channel passes
        // whether it is saved empty or not saved at all.
        assertTrue(tag.getCompound("LegLink_LinkUp").isEmpty());
    }

    @Test
    void breakingTheBaseRemovesItsFootAndConstraint() {
        scene.level.tick();
        var foot = scene.be.getFootSubLevelUUID();
        assertNotNull(scene.container().getSubLevel(foot));
        var constraint = scene.container().physicsSystem().getPipeline().getConstraints().get(0);

        // removeBlock puts air in place of the base, a different block, and in that case the base
        // drops its foot and constraint.
        scene.level.removeBlock(Scene.BASE, false);
        assertNull(scene.container().getSubLevel(foot));
        assertFalse(constraint.isValid());
        assertTrue(scene.container().getAllSubLevels().isEmpty());
    }
}
