/* Stand-in for Minecraft 1.21.1's VoxelShape (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.phys.shapes;

/** A block's collision shape; here either empty or the full cube (see {@link Shapes}). */
public final class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
