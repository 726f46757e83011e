/*
 * Drives leg bases through the analog, coordinated and smart gaits and with no rotation. Each
 * check reads the foot target a base reports relative to its centre. The scene helper gives every
 * base length 4 and binds its up, down and forward channels to the three items below.
 */
package com.telririo;

import static com.telririo.Scene.BASE;
import static com.telririo.Scene.assertVec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 10: the four gaits and an unpowered leg, on a base facing east at length 4. */
class GaitTest {
    private static final Item LIFT = Blocks.REDSTONE_BLOCK.asItem();
    private static final Item LOWER = Blocks.STONE.asItem();
    private static final Item STEP = Blocks.IRON_BLOCK.asItem();

    /**
     * The scene helper sets this field, so each test must call it first; close() after the test
     * reads it.
     */
    private Scene scene;

    @AfterEach
    void close() {
        scene.close();
    }

    private Scene scene(BlockPos... bases) {
        scene = new Scene(bases);
        for (BlockPos base : bases) {
            scene.length(base, 4);
            scene.channel(base, Scene.UP, LIFT);
            scene.channel(base, Scene.DOWN, LOWER);
            scene.channel(base, Scene.FORWARD, STEP);
        }
        return scene;
    }

    @Test
    void analogAndCoordinatedFollowTransmittersInRange() {
        scene(BASE);
        var step = scene.transmit(new BlockPos(10, 64, 0), 15, STEP);
        var far = scene.transmit(new BlockPos(300, 64, 0), 15, LIFT);
        scene.tick(1);
        // Step Forward moves the target rearward by 0.85 of the length; the far lift is ignored.
        assertVec(1 - 3.4, 0, 0, scene.target(BASE));

        // The coordinated gait takes the full length, moving the target 4 back to 1 - 4 = -3.
        scene.be.gaitMode.setValue(1);
        scene.tick(1);
        assertVec(1 - 4, 0, 0, scene.target(BASE));
        // A lift lowers the target by 1.25 per tick, to -1.25 after one tick. Three ticks later it
        // stops at -4, the length, rather than reaching -5.
        var lift = scene.transmit(new BlockPos(0, 64, 10), 15, LIFT);
        scene.tick(1);
        assertVec(-3, -1.25, 0, scene.target(BASE));
        scene.tick(3);
        assertVec(-3, -4, 0, scene.target(BASE));

        // With a redstone block on top of the base, the target holds at (-3, -4, 0) even with
        // every transmitter stopped.
        scene.level.setBlock(BASE.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        scene.stop(lift);
        scene.stop(far);
        scene.stop(step);
        scene.tick(3);
        assertVec(-3, -4, 0, scene.target(BASE));

        // Once the block is gone, five ticks bring the target back to neutral.
        scene.level.removeBlock(BASE.above(), false);
        scene.tick(5);
        assertVec(1, 0, 0, scene.target(BASE));
    }

    @Test
    void smartGaitLatchesOnLiftFoldsOnLower() {
        scene(BASE).be.gaitMode.setValue(2);
        scene.tick(1);
        assertFalse(scene.be.isSmartActive());
        assertVec(1, 0, 0, scene.target(BASE));

        // One tick of lift latches the smart gait and sets the fold to 0.65. The latch outlasts
        // the transmitter, and the stance settles 3 below the neutral point.
        var lift = scene.transmit(new BlockPos(5, 64, 0), 15, LIFT);
        scene.tick(1);
        assertTrue(scene.be.isSmartActive());
        assertEquals(0.65f, scene.be.getFoldProgress(), 1e-6);
        scene.stop(lift);
        scene.tick(2);
        assertTrue(scene.be.isSmartActive());
        assertEquals(0f, scene.be.getFoldProgress(), 1e-6);
        assertVec(1, -3, 0, scene.target(BASE));

        // A lower transmitter clears the latch and sends the target back to neutral.
        scene.transmit(new BlockPos(5, 64, 0), 15, LOWER);
        scene.tick(1);
        assertFalse(scene.be.isSmartActive());
        assertEquals(0.35f, scene.be.getFoldProgress(), 1e-6);
        assertVec(1, 0, 0, scene.target(BASE));
    }

    @Test
    void walkingFollowsTheStepCycleWithDiagonalsHalfACycleApart() {
        BlockPos right = new BlockPos(0, 64, -8);
        scene(BASE, right);
        scene.base(right).gaitMode.setValue(3);
        scene.be.gaitMode.setValue(2);
        // Both transmitters sit 4 blocks from each base, so they reach both. The lift latches each
        // smart gait and the step makes both legs walk.
        scene.transmit(new BlockPos(0, 64, -4), 15, LIFT);
        scene.transmit(new BlockPos(0, 64, -4), 15, STEP);

        // A 34-tick cycle: the swing starts at the rear, 8.1 blocks behind the neutral point, on
        // the ground (the floor is 2.5 above the nominal stance of -3).
        scene.tickToPhase(34, 0);
        assertVec(1 - 8.1, -0.5, 0, scene.target(BASE));
        assertVec(1 + 8.1, -0.5, 0, scene.target(right));
        scene.tickToPhase(34, 8);
        assertTrue(scene.target(BASE).y > 3, "mid swing " + scene.target(BASE));
        scene.tickToPhase(34, 17);
        assertVec(1 + 8.1, -0.5, 0, scene.target(BASE));
        assertVec(1 - 8.1, -0.5, 0, scene.target(right));

        // A two-block ledge at the landing raises the landing by the capped 3 blocks.
        scene.level.setBlock(new BlockPos(9, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        // The landing at x 0.5 + 1 + 8.1 = 9.6 falls in block column 9, where these two stone
        // blocks stand.
        scene.level.setBlock(new BlockPos(9, 65, 0), Blocks.STONE.defaultBlockState(), 3);
        scene.tickToPhase(34, 17);
        assertVec(1 + 8.1, 0, 0, scene.target(BASE));
    }

    @Test
    void unpoweredLegHoldsItsTargetOrHangsBelow() {
        BlockPos idle = new BlockPos(0, 64, 5);
        scene(BASE, idle);
        // The idle base has speed 0 before its first tick, so it ignores the step and hangs 3
        // below the neutral point.
        scene.base(idle).setSpeed(0);
        var step = scene.transmit(new BlockPos(10, 64, 0), 15, STEP);
        scene.tick(1);
        assertVec(1, -3, 0, scene.target(idle));

        // Stopped after one powered step, the first base keeps its step target of 1 - 3.4 = -2.4.
        scene.be.setSpeed(0);
        scene.stop(step);
        scene.tick(3);
        assertVec(1 - 3.4, 0, 0, scene.target(BASE));
    }
}
