/* Stand-in for Minecraft 1.21.1's BlockPlaceContext (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** A use that places a block; getClickedPos is where the block goes. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    /** The clicked cell if it can be replaced, else the cell beside the clicked face. */
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.hit);
        BlockPos clicked = context.hit.getBlockPos();
        placePos = context.getLevel().getBlockState(clicked).canBeReplaced()
                ? clicked : clicked.relative(context.getClickedFace());
    }

    /** The placement position. */
    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }
}
