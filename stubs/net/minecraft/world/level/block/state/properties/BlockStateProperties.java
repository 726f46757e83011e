/* Stand-in for Minecraft 1.21.1's BlockStateProperties (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Shared block state properties. */
public final class BlockStateProperties {
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);

    private BlockStateProperties() {
    }
}
