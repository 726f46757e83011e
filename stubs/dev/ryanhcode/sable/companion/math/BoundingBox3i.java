/* Stand-in for Sable's BoundingBox3i (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

/** A block box given by two corner blocks, both inside. */
public record BoundingBox3i(BlockPos min, BlockPos max) {
}
