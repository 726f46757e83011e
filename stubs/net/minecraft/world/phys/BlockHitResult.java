/* Stand-in for Minecraft 1.21.1's BlockHitResult (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Where a player's click hit a block: the point, the face and the block. */
public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    public Vec3 getLocation() { return location; }
    /** The face that was hit. */
    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
