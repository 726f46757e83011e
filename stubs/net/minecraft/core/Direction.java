/* Stand-in for Minecraft 1.21.1's Direction (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.core;


/** The six block faces, with their unit steps and horizontal yaw. */
public enum Direction {
    NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    /** Horizontal directions in yaw order: index * 90 degrees is their yaw. */
    private static final Direction[] BY_YAW = {SOUTH, WEST, NORTH, EAST};

    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public Axis getAxis() {
        return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
    }

    /** Turns a horizontal direction a quarter to the right seen from above (N, E, S, W). */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** Yaw in degrees: SOUTH 0, WEST 90, NORTH 180, EAST 270; UP and DOWN 0. */
    public float toYRot() {
        return switch (this) {
            case WEST -> 90f;
            case NORTH -> 180f;
            case EAST -> 270f;
            default -> 0f;
        };
    }

    /** The horizontal direction nearest to a yaw in degrees; any angle wraps. */
    public static Direction fromYRot(double deg) {
        return BY_YAW[(int) Math.floor(deg / 90.0 + 0.5) & 3];
    }

    /** The three coordinate axes. */
    public enum Axis { X, Y, Z }
}
