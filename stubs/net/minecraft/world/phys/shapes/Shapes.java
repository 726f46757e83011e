/* Stand-in for Minecraft 1.21.1's Shapes (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.phys.shapes;

/** The two shapes the stand-in blocks have. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true);
    private static final VoxelShape BLOCK = new VoxelShape(false);

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    /** The full cube. */
    public static VoxelShape block() {
        return BLOCK;
    }
}
