/*
 * Checks LegCurvePathfinder's static queries on a fresh ServerLevel built block by block: which
 * ground is safe, how far a foothold may rise or drop, where a foot lands, how a swing arcs and
 * how a leg curve avoids blocks. Each test lays the floor or places blocks first, then compares
 * exact results, so the expected vectors double as worked examples.
 */
package com.telririo.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 15: the pathfinder's public calls against a stand-in level. */
class LegCurvePathfinderTest {
    private static final Vec3 EAST = new Vec3(1, 0, 0);
    private static final Vec3 SOUTH = new Vec3(0, 0, 1);

    private final ServerLevel level = new ServerLevel();

    private void set(int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    /**
     * A 10 by 7 stone slab at y 63 from x -3 to 6 and z -3 to 3, so its top surface is at y 64 and
     * x 40 or 50 lies off it.
     */
    private void floor() {
        for (int x = -3; x <= 6; x++) {
            for (int z = -3; z <= 3; z++) {
                set(x, 63, z, Blocks.STONE);
            }
        }
    }

    @Test
    void safeGroundIsSolidHarmlessAndClearTwoAbove() {
        floor();
        set(1, 63, 0, Blocks.CACTUS);
        set(2, 63, 0, Blocks.MAGMA_BLOCK);
        set(3, 63, 0, Blocks.CAMPFIRE);
        set(4, 65, 0, Blocks.STONE);
        set(5, 63, 0, Blocks.LAVA);
        assertTrue(LegCurvePathfinder.isSafeGroundBlock(level, new BlockPos(0, 63, 0)));
        assertFalse(LegCurvePathfinder.isSafeGroundBlock(level, new BlockPos(0, 64, 0)));
        // Cactus, magma and campfire are hazards; at x 4 the stone at y 65 breaks the two-block
        // clearance; lava at x 5 is not solid ground.
        for (int x = 1; x <= 5; x++) {
            assertFalse(LegCurvePathfinder.isSafeGroundBlock(level, new BlockPos(x, 63, 0)), "x " + x);
        }
    }

    @Test
    void elevationDeltaIsMeasuredFromTheStanceAndCapped() {
        floor();
        // The expected values fit a stance height of base 64.5 plus the last argument: floor top
        // 64 minus 61.5 gives 2.5.
        assertEquals(2.5, LegCurvePathfinder.findObstacleElevationDelta(level, 0.5, 0.5, 64.5, 4, -3), 1e-9);
        set(1, 64, 0, Blocks.STONE);
        set(1, 65, 0, Blocks.STONE);
        // The wall top 66 would give 4.5, but the result stops at 3.0, which is 0.75 of the reach
        // 4.
        assertEquals(3.0, LegCurvePathfinder.findObstacleElevationDelta(level, 1.5, 0.5, 64.5, 4, -3), 1e-9);
        // Ground 4.5 below a stance at base height drops by no more than 0.45 of the reach.
        set(10, 59, 0, Blocks.STONE);
        assertEquals(-1.8, LegCurvePathfinder.findObstacleElevationDelta(level, 10.5, 0.5, 64.5, 4, 0), 1e-9);
        // No ground under x 50 gives a delta of zero.
        assertEquals(0.0, LegCurvePathfinder.findObstacleElevationDelta(level, 50.5, 0.5, 64.5, 4, -3), 1e-9);
    }

    @Test
    void bestFootholdAvoidsHazardsAndFallsBackToNominal() {
        floor();
        Vec3 base = new Vec3(0.5, 64.5, 0.5);
        Vec3 nominal = new Vec3(0.5, 64, 0.5);
        var plain = LegCurvePathfinder.findBestFoothold(level, nominal, base, EAST, SOUTH, 1, 4, -0.5);
        assertTrue(plain.foundSolid);
        assertEquals(nominal, plain.position);

        // With cactus under the spot the nearest safe column ahead wins.
        set(0, 63, 0, Blocks.CACTUS);
        var moved = LegCurvePathfinder.findBestFoothold(level, nominal, base, EAST, SOUTH, 1, 4, -0.5);
        // The chosen spot moves half a block along EAST, to x 1.0.
        assertEquals(new Vec3(1.0, 64, 0.5), moved.position);

        Vec3 void_ = new Vec3(40.5, 64, 0.5);
        var none = LegCurvePathfinder.findBestFoothold(level, void_, base, EAST, SOUTH, 1, 4, -0.5);
        assertFalse(none.foundSolid);
        // Off the floor nothing solid is found and the nominal position comes back as given.
        assertEquals(void_, none.position);
    }

    @Test
    void swingRisesOverAWallAndSidestepsAHighOne() {
        Vec3 start = new Vec3(0.5, 64, 0.5);
        Vec3 end = new Vec3(4.5, 64, 0.5);
        Vec3 flat = LegCurvePathfinder.computeAdaptiveTrajectoryPoint(level, start, end, EAST, SOUTH, 0.5, 1, 8);
        // Halfway (t 0.5) between the endpoints the flat swing sits at x 2.5, one block above
        // their height of 64.
        assertEquals(new Vec3(2.5, 65, 0.5), flat);

        set(2, 64, 0, Blocks.STONE);
        set(2, 65, 0, Blocks.STONE);
        // The wall tops out at 66: the apex rises by 66 - 64 + 0.5 and the swing passes over it.
        Vec3 over = LegCurvePathfinder.computeAdaptiveTrajectoryPoint(level, start, end, EAST, SOUTH, 0.5, 1, 8);
        assertEquals(new Vec3(2.5, 67.5, 0.5), over);
        // Samples t from 0 to 1 in steps of 0.05 and checks that no point falls inside an obstacle
        // block.
        for (int i = 0; i <= 20; i++) {
            Vec3 p = LegCurvePathfinder.computeAdaptiveTrajectoryPoint(level, start, end, EAST, SOUTH, i / 20.0, 1, 8);
            assertFalse(LegCurvePathfinder.isObstacle(level, BlockPos.containing(p)), "through the wall at " + p);
        }
        // With the last argument 2 instead of 8 the apex keeps its height of 67.5 but also shifts
        // 0.5 along SOUTH.
        Vec3 around = LegCurvePathfinder.computeAdaptiveTrajectoryPoint(level, start, end, EAST, SOUTH, 0.5, 1, 2);
        assertEquals(new Vec3(2.5, 67.5, 1.0), around);
    }

    @Test
    void clearLegCurveBendsAroundABlock() {
        Vec3 start = new Vec3(0.5, 64.5, 0.5);
        Vec3 end = new Vec3(5.5, 64.5, 0.5);
        var open = LegCurvePathfinder.computeClearLegCurve(level, start, end, 8);
        assertTrue(open.collisionFree);
        // Eight segments give nine points, ends included; index 4 is the midpoint, at x 3 between
        // 0.5 and 5.5 and 0.75 above the endpoints.
        assertEquals(9, open.points.size());
        assertEquals(new Vec3(3, 65.25, 0.5), open.points.get(4));

        set(3, 65, 0, Blocks.STONE);
        var bent = LegCurvePathfinder.computeClearLegCurve(level, start, end, 8);
        assertTrue(bent.collisionFree);
        // The block at (3, 65, 0) spans z 0 to 1, so the midpoint bends 0.75 along +z to z 1.25,
        // just outside it.
        assertEquals(new Vec3(3, 65.25, 1.25), bent.points.get(4));
        bent.points.forEach(p -> assertFalse(BlockPos.containing(p).equals(new BlockPos(3, 65, 0)), "through the block at " + p));
    }
}
