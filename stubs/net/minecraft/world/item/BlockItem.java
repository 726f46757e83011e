/* Stand-in for Minecraft 1.21.1's BlockItem (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Places the block in the clicked cell if that is replaceable, else in the cell beside the
     * clicked face, in the state getStateForPlacement gives; uses up one item unless creative.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockPos pos = place.getClickedPos();
        Level level = place.getLevel();
        if (!level.getBlockState(pos).canBeReplaced()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.getStateForPlacement(place);
        if (state == null || !level.setBlock(pos, state, 3)) {
            return InteractionResult.FAIL;
        }
        Player player = place.getPlayer();
        if (player == null || !player.isCreative()) {
            place.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
