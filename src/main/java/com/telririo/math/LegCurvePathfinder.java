/*
 * Static helpers read live block states to place a walker's leg tip and plan its swing. isObstacle
 * (any block with a non-empty collision shape) and isSafeGroundBlock (such a block, not one of the
 * listed hazards, with two clear cells above) are the tests every other method builds on.
 * findObstacleElevationDelta and findBestFoothold scan block columns from the top down for the
 * highest safe surface. computeAdaptiveTrajectoryPoint and computeClearLegCurve bend quadratic
 * Bezier paths up or sideways around obstacles. No state is kept between calls; results come back
 * in small holder classes with final fields.
 */
package com.telririo.math;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LegCurvePathfinder {

    /**
     * Bundles three offsets into one value; NONE is a shared instance with all three set to zero.
     */
    public static class SmartStepAdjustment {
        public final double extraHeight;
        public final double lateralOffset;
        public final double groundOffset;

        public SmartStepAdjustment(double extraHeight, double lateralOffset, double groundOffset) {
            this.extraHeight = extraHeight;
            this.lateralOffset = lateralOffset;
            this.groundOffset = groundOffset;
        }

        public static final SmartStepAdjustment NONE = new SmartStepAdjustment(0.0, 0.0, 0.0);
    }

    /**
     * points runs from the start to the end of the curve, both included; collisionFree is true
     * only when no sampled block cell held an obstacle.
     */
    public static class CurvePathResult {
        public final List<Vec3> points;
        public final boolean collisionFree;

        public CurvePathResult(List<Vec3> points, boolean collisionFree) {
            this.points = points;
            this.collisionFree = collisionFree;
        }
    }

    /**
     * Checks if a given world position is occupied by an obstacle block (non-empty collision shape).
     */
    public static boolean isObstacle(Level level, BlockPos pos) {
        // A missing level or position counts as open space rather than an error.
        if (level == null || pos == null) return false;
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        // This tests the collision shape, not the block type, so blocks that can be walked through
        // (empty shape) never count, while partial blocks such as slabs do.
        VoxelShape shape = state.getCollisionShape(level, pos);
        return !shape.isEmpty();
    }

    /**
     * Checks if a block is a safe solid foothold for a leg tip.
     * Filters out lava, fire, campfires, cactus, berry bushes, magma, and blocks without two free blocks above.
     */
    public static boolean isSafeGroundBlock(Level level, BlockPos pos) {
        // Only blocks that pass the obstacle test can be ground at all.
        if (!isObstacle(level, pos)) return false;
        BlockState state = level.getBlockState(pos);
        if (state.is(Blocks.LAVA) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) ||
            state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE) || state.is(Blocks.CACTUS) ||
            state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.MAGMA_BLOCK)) {
            return false;
        }
        // The two cells above must have no collision shape, which leaves headroom for the foot to
        // land.
        BlockPos above = pos.above();
        BlockPos twoAbove = pos.above(2);
        if (isObstacle(level, above) || isObstacle(level, twoAbove)) {
            return false;
        }
        return true;
    }

    /**
     * Probes downward to find the elevation delta relative to walker's nominal ground clearance.
     */
    public static double findObstacleElevationDelta(Level level, double worldX, double worldZ,
                                                     double baseGlobalY, double maxReach, double stanceDown) {
        if (level == null) return 0.0;
        int blockX = (int) Math.floor(worldX);
        int blockZ = (int) Math.floor(worldZ);
        // deltaH is measured from this expected ground height, not from the base itself.
        double nominalGroundY = baseGlobalY + stanceDown;

        // The scan window runs from 0.85 reach above the base down to 1.35 reach below it; for a
        // base at Y 64 with reach 4, that is Y 67 down to Y 58.
        int startY = (int) Math.floor(baseGlobalY + maxReach * 0.85);
        int minY = (int) Math.floor(baseGlobalY - maxReach * 1.35);

        // Both ends of the window are clamped inside the world's build range.
        startY = Math.min(level.getMaxBuildHeight() - 2, startY);
        minY = Math.max(level.getMinBuildHeight() + 1, minY);

        // Scanning from the top down makes the first safe block the highest one in the column.
        for (int y = startY; y >= minY; y--) {
            BlockPos checkPos = new BlockPos(blockX, y, blockZ);
            if (isSafeGroundBlock(level, checkPos)) {
                // A foot stands on the top face of the block, one unit above its Y.
                double surfaceY = y + 1.0;
                double deltaH = surfaceY - nominalGroundY;
                // Cap elevations relative to the leg's reach
                double maxRise = maxReach * 0.75;
                double maxDrop = maxReach * 0.45;
                // With reach 4, the rise is capped at 3 and the drop at 1.8, so a deltaH of -3
                // comes back as -1.8.
                return Math.max(-maxDrop, Math.min(maxRise, deltaH));
            }
        }
        // If the window has no safe block, the result is 0, the same as flat ground.
        return 0.0;
    }

    /**
     * heightOffset is the landing surface's height relative to the nominal landing Y; foundSolid
     * is false whenever position is just the nominal fallback.
     */
    public static class FootholdResult {
        public final Vec3 position;
        public final boolean foundSolid;
        public final double heightOffset;

        public FootholdResult(Vec3 position, boolean foundSolid, double heightOffset) {
            this.position = position;
            this.foundSolid = foundSolid;
            this.heightOffset = heightOffset;
        }
    }

    /**
     * Searches for the optimal safe foothold landing spot for a leg within a radius around the nominal position,
     * scanning downward to find the highest safe block underneath each sample coordinate.
     */
    public static FootholdResult findBestFoothold(Level level, Vec3 nominalLandPos, Vec3 globalBaseCenter,
                                                  Vec3 travelDir, Vec3 rightDir, double searchRadius,
                                                  double legReach, double desiredStanceY) {
        if (level == null || nominalLandPos == null || globalBaseCenter == null) {
            // If an input is missing, the nominal position is returned unchanged, even when that
            // position is null.
            return new FootholdResult(nominalLandPos, false, 0.0);
        }
        // Reach is compared as a squared value to avoid a square root; with reach 4 the limit is
        // 5.4², which is 29.16.
        double maxReachSq = legReach * 1.35 * (legReach * 1.35);
        double bestScore = -Double.MAX_VALUE;
        Vec3 bestPos = null;
        boolean foundSolid = false;
        double bestHeightOffset = 0.0;

        // The candidates form a 7×7 grid at half-block steps, cut to a circle; with searchRadius
        // 1.0, only 13 of the 49 offsets pass the check at the next step.
        double[] offsets = {-1.5, -1.0, -0.5, 0.0, 0.5, 1.0, 1.5};
        for (double dx : offsets) {
            for (double dz : offsets) {
                double radius = Math.hypot(dx, dz);
                if (radius > searchRadius + 0.1) continue;

                double colX = nominalLandPos.x + dx;
                double colZ = nominalLandPos.z + dz;

                // Each column is scanned from 2.5 blocks above the nominal spot down to 1.2 reach
                // below the base.
                int startY = (int) Math.floor(nominalLandPos.y + 2.5);
                int minY = (int) Math.floor(globalBaseCenter.y - legReach * 1.2);
                startY = Math.min(level.getMaxBuildHeight() - 2, startY);
                minY = Math.max(level.getMinBuildHeight() + 1, minY);

                BlockPos foundBlock = null;
                for (int y = startY; y >= minY; y--) {
                    BlockPos checkPos = new BlockPos((int) Math.floor(colX), y, (int) Math.floor(colZ));
                    if (isSafeGroundBlock(level, checkPos)) {
                        foundBlock = checkPos;
                        break;
                    }
                }
                // A column with no safe block in its window gives no candidate.
                if (foundBlock == null) continue;

                double surfaceY = foundBlock.getY() + 1.0;
                Vec3 candPos = new Vec3(colX, surfaceY, colZ);
                // Skip spots the leg cannot reach
                if (candPos.distanceToSqr(globalBaseCenter) > maxReachSq) continue;

                // Prefer spots close to the nominal position, near the desired stance height and ahead in travel direction
                double distFromNominal = radius;
                // heightDiff measures how far the surface's height above the base is from
                // desiredStanceY.
                double heightDiff = Math.abs(surfaceY - globalBaseCenter.y - desiredStanceY);
                double forwardAlignment = travelDir.x * dx + travelDir.z * dz;
                // Example: offset 0.5, height miss 1.0 and forward alignment 0.5 give 100 − 7 − 9
                // + 3 = 87. Only the x and z of travelDir are used.
                double score = 100.0 - 14.0 * distFromNominal - 9.0 * heightDiff + 6.0 * forwardAlignment;
                // The strict comparison means a tie keeps the earlier candidate in loop order,
                // with dx rising first and then dz.
                if (score > bestScore) {
                    bestScore = score;
                    bestPos = candPos;
                    foundSolid = true;
                    // The offset is measured from the nominal landing Y, not from the base.
                    bestHeightOffset = surfaceY - nominalLandPos.y;
                }
            }
        }

        if (bestPos != null) {
            return new FootholdResult(bestPos, foundSolid, bestHeightOffset);
        }
        // If no column gave a reachable safe block, the nominal spot is returned with foundSolid
        // false.
        return new FootholdResult(nominalLandPos, false, 0.0);
    }

    /**
     * Whisker-sensing cascading leg lift: computes a smooth Bezier swing trajectory
     * that clears slabs, stairs, and blocks in its path.
     * Projects line samples between start/end, and if any are obstacles, raises the apex arc.
     */
    public static Vec3 computeAdaptiveTrajectoryPoint(Level level, Vec3 startPos, Vec3 targetLandPos,
                                                        Vec3 travelDir, Vec3 rightDir,
                                                        double progress, double baseStepHeight, double legReach) {
        if (startPos == null || targetLandPos == null) {
            // If only the start is missing, the target is returned; if both are missing, Vec3.ZERO
            // is returned.
            return targetLandPos != null ? targetLandPos : Vec3.ZERO;
        }
        // Clamping progress pins any value outside 0 to 1 to one of the endpoints.
        double p = Math.max(0.0, Math.min(1.0, progress));

        // 1. Scan swing trajectory for obstructions (whisker-sensing cascading leg lift)
        double maxObstacleY = Math.max(startPos.y, targetLandPos.y);
        boolean obstacleBetween = false;
        int numSamples = 5;
        // Four points on the straight line, at t 0.2, 0.4, 0.6 and 0.8, are checked; the endpoints
        // themselves are not tested.
        for (int i = 1; i < numSamples; i++) {
            double t = (double) i / numSamples;
            Vec3 samplePt = startPos.scale(1.0 - t).add(targetLandPos.scale(t));
            BlockPos samplePos = BlockPos.containing(samplePt);
            if (isObstacle(level, samplePos)) {
                obstacleBetween = true;
                // Locate top surface of this obstacle stack (limited to 4 blocks to avoid lifting to the sky)
                BlockPos topScan = samplePos.above();
                int topY = samplePos.getY() + 1;
                // The climb stops at 4 blocks. For an obstacle at Y 64 with another at Y 65 and
                // air at Y 66, topY ends at 66; it can never go past 68.
                while (isObstacle(level, topScan) && (topY - samplePos.getY()) < 4) {
                    topY = topScan.getY() + 1;
                    topScan = topScan.above();
                }
                maxObstacleY = Math.max(maxObstacleY, topY);
            }
        }

        // 2. Dynamic Arc apex (lift leg cleanly over bumps without dipping under chests/obstacles)
        double obstacleLift = obstacleBetween ? Math.max(0.0, maxObstacleY - Math.min(startPos.y, targetLandPos.y) + 0.5) : 0.0;
        double apexY = Math.max(startPos.y, targetLandPos.y) + baseStepHeight + obstacleLift;

        // 3. Obstacle deviation: if the terrain is walled up high, side-step to bypass
        Vec3 lateralBypass = Vec3.ZERO;
        // The sidestep is only tried for tall walls, for example a lift above 2.1 when reach is 3.
        if (obstacleBetween && obstacleLift > legReach * 0.7) {
            // Probes 1.3 blocks to each side of the straight-line midpoint; the right side is
            // preferred when both are free.
            Vec3 rightTest = startPos.add(targetLandPos).scale(0.5).add(rightDir.scale(1.3));
            Vec3 leftTest = startPos.add(targetLandPos).scale(0.5).subtract(rightDir.scale(1.3));
            boolean rightFree = !isObstacle(level, BlockPos.containing(rightTest));
            boolean leftFree = !isObstacle(level, BlockPos.containing(leftTest));
            // Bypass distance: capped to prevent overextending in any direction
            double bypassDist = Math.min(legReach * 0.5, 1.4);
            // If both side probes are blocked, lateralBypass stays zero and the leg only rises.
            if (rightFree) {
                lateralBypass = rightDir.scale(bypassDist);
            } else if (leftFree) {
                lateralBypass = rightDir.scale(-bypassDist);
            }
        }

        // 4. Quadratic Bezier Curve evaluation
        Vec3 mid = startPos.add(targetLandPos).scale(0.5);
        // A quadratic curve only goes halfway to its control point, so the control point sits
        // twice as far above the endpoint average for the height at p = 0.5 to reach apexY.
        Vec3 controlPoint = new Vec3(mid.x + lateralBypass.x, 2.0 * apexY - mid.y, mid.z + lateralBypass.z);

        double oneMinusP = 1.0 - p;
        // At p = 0.5 the curve sits at half the lateral bypass, so a 1.4 bypass swings the foot
        // 0.7 to the side.
        double x = oneMinusP * oneMinusP * startPos.x + 2.0 * oneMinusP * p * controlPoint.x + p * p * targetLandPos.x;
        double y = oneMinusP * oneMinusP * startPos.y + 2.0 * oneMinusP * p * controlPoint.y + p * p * targetLandPos.y;
        double z = oneMinusP * oneMinusP * startPos.z + 2.0 * oneMinusP * p * controlPoint.z + p * p * targetLandPos.z;

        return new Vec3(x, y, z);
    }

    /**
     * Tries five control points in order and returns the first curve with no collisions, or else
     * the one with the fewest. startPos and endPos are used without null checks, so both must be
     * non-null.
     */
    public static CurvePathResult computeClearLegCurve(Level level, Vec3 startPos, Vec3 endPos, int segmentCount) {
        // A segmentCount of zero or less becomes 1, and the sampling never drops below 6, so every
        // curve has at least 7 points.
        if (segmentCount <= 0) segmentCount = 1;
        int numSamples = Math.max(segmentCount, 6);

        Vec3 mid = startPos.add(endPos).scale(0.5);
        Vec3 dir = endPos.subtract(startPos);
        double dist = dir.length();
        
        Vec3 up = new Vec3(0, 1, 0);
        // side is a horizontal direction at right angles to the travel line; when dir is vertical
        // or zero the cross product vanishes, so +X is used instead.
        Vec3 side = dir.cross(up);
        if (side.lengthSqr() < 0.0001) {
            side = new Vec3(1, 0, 0);
        } else {
            side = side.normalize();
        }

        // The arch grows with distance but never drops below 0.4; a distance of 2 gives 0.6, and a
        // distance of 1 gives 0.4.
        double defaultArch = Math.max(0.4, dist * 0.3);

        // Add a strategic set of potential control points to sweep over slight obstacles
        Vec3[] candidateControlOffsets = {
                new Vec3(0, defaultArch, 0),
                new Vec3(0, defaultArch * 1.5, 0),
                new Vec3(side.x * defaultArch, defaultArch, side.z * defaultArch),
                new Vec3(-side.x * defaultArch, defaultArch, -side.z * defaultArch),
                Vec3.ZERO
        };

        CurvePathResult bestResult = null;
        int minCollisions = Integer.MAX_VALUE;

        for (Vec3 offset : candidateControlOffsets) {
            Vec3 controlPoint = mid.add(offset);
            List<Vec3> points = evaluateQuadraticBezier(startPos, controlPoint, endPos, numSamples);
            int collisions = countCollisions(level, points);
            
            if (collisions == 0) {
                return new CurvePathResult(points, true);
            }
            
            // The strict comparison keeps the earliest candidate among those tied for the fewest
            // collisions.
            if (collisions < minCollisions) {
                minCollisions = collisions;
                bestResult = new CurvePathResult(points, false);
            }
        }

        return bestResult != null ? bestResult : new CurvePathResult(evaluateQuadraticBezier(startPos, mid.add(0, defaultArch, 0), endPos, numSamples), false);
    }

    private static List<Vec3> evaluateQuadraticBezier(Vec3 p0, Vec3 p1, Vec3 p2, int samples) {
        List<Vec3> points = new ArrayList<>();
        // Producing samples + 1 points covers t = 0 to 1, so both endpoints are included exactly.
        for (int i = 0; i <= samples; i++) {
            double t = (double) i / samples;
            double oneMinusT = 1.0 - t;
            double x = oneMinusT * oneMinusT * p0.x + 2.0 * oneMinusT * t * p1.x + t * t * p2.x;
            double y = oneMinusT * oneMinusT * p0.y + 2.0 * oneMinusT * t * p1.y + t * t * p2.y;
            double z = oneMinusT * oneMinusT * p0.z + 2.0 * oneMinusT * t * p1.z + t * t * p2.z;
            points.add(new Vec3(x, y, z));
        }
        return points;
    }

    /**
     * A null level reports zero collisions, so the first candidate curve is accepted straight
     * away.
     */
    private static int countCollisions(Level level, List<Vec3> points) {
        if (level == null) return 0;
        int collisions = 0;
        BlockPos lastPos = null;
        for (Vec3 pt : points) {
            BlockPos currentPos = BlockPos.containing(pt);
            // Only back-to-back repeats of a cell are skipped; a cell the curve leaves and later
            // re-enters is counted again.
            if (!currentPos.equals(lastPos)) {
                if (isObstacle(level, currentPos)) {
                    collisions++;
                }
                lastPos = currentPos;
            }
        }
        return collisions;
    }
}
