/*
 * Places a leg base on stone by right-click, gives it speed and an iron-block link frequency,
 * ticks the level once, then draws one frame and counts the vertices recorded per render type. The
 * expected counts are multiples of one box or one quad, so they pin how many parts each renderer
 * drew, and the spring tube must also end at the foot.
 */
package com.telririo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telririo.block.LegBaseBlockEntity;
import com.telririo.init.ModItems;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import example.ExampleHost;
import example.RecordingBufferSource;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Job 14: one frame drawn with the renderers that client setup registered. */
class RenderTest {
    @Test
    void legAndFootRenderersDrawTheirParts() {
        ExampleHost.loadMod();
        ServerLevel level = new ServerLevel();
        // Stone at y 63 under the base column and under the column south of it; the base is placed
        // on the first.
        level.setBlock(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 63, 1), Blocks.STONE.defaultBlockState(), 3);
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LEG_BASE_ITEM.get()));
        BlockPos pos = new BlockPos(0, 64, 0);
        // Clicking the top face of the stone at y 63 places the base at pos, which is why the
        // block entity is read back from pos.
        ExampleHost.rightClick(player, pos.below(), Direction.UP);
        LegBaseBlockEntity be = (LegBaseBlockEntity) level.getBlockEntity(pos);
        be.setSpeed(64);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.IRON_BLOCK.asItem()));
        ExampleHost.clickSlot(player, pos, be.getAllLinks().get(0), false);
        level.tick();

        RecordingBufferSource frame = ExampleHost.renderFrame(level, 1f);
        // 24 is one box: six faces of four corners each, the way KineticBlockEntityRenderer emits
        // a shaft.
        assertEquals(24, frame.vertices().get(RenderType.solid()).size());
        ResourceLocation shaft = ResourceLocation.fromNamespaceAndPath("create", "textures/block/axis.png");
        // Sixteen times one box's 24 vertices, all in the shaft texture.
        assertEquals(24 * 16, frame.vertices().get(RenderType.entityCutoutNoCull(shaft)).size());
        ResourceLocation ironItem = ResourceLocation.withDefaultNamespace("textures/item/iron_block.png");
        // Four vertices is one quad drawn with the iron block item texture, the frequency set
        // above.
        assertEquals(4, frame.vertices().get(RenderType.entityCutoutNoCull(ironItem)).size());

        // The spring tube runs from the base front to the foot, one block ahead along facing.
        ResourceLocation spring = ResourceLocation.fromNamespaceAndPath("telririo", "textures/block/spring/spring.png");
        List<Vector3f> tube = frame.vertices().get(RenderType.entityCutoutNoCull(spring));
        assertEquals(24 * 16, tube.size());
        Vec3 foot = LegBaseBlockEntity.getFootBlockWorldPos(SubLevelContainer.getContainer(level).getSubLevel(be.getFootSubLevelUUID()));
        // The last recorded vertex is taken as the tube's end and must lie within half a block of
        // the foot's world position.
        Vector3f end = tube.get(tube.size() - 1);
        assertTrue(new Vec3(end.x, end.y, end.z).distanceTo(foot) < 0.5, "tube ends at " + end + ", foot at " + foot);

        // Only presence is checked for the foot model, not a vertex count.
        assertFalse(frame.vertices().get(RenderType.entityCutoutNoCull(LegFootModel.TEXTURE)).isEmpty());
    }
}
