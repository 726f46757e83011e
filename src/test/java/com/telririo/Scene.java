package com.telririo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.telririo.block.LegBaseBlockEntity;
import com.telririo.init.ModItems;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * A test world as the example host builds it: a stone floor at y 63 and a leg base at (0, 64, 0)
 * placed by a player facing east, turning at 64 rpm. close() takes its transmitters off the
 * shared link network.
 */
final class Scene implements AutoCloseable {
    static final BlockPos BASE = new BlockPos(0, 64, 0);
    /** Link indices in getAllLinks order. */
    static final int UP = 0, DOWN = 1, FORWARD = 2;

    final ServerLevel level = new ServerLevel();
    final Player player = new Player(level);
    final LegBaseBlockEntity be;
    private final List<IRedstoneLinkable> transmitters = new ArrayList<>();

    Scene() {
        this(BASE);
    }

    Scene(BlockPos... bases) {
        ExampleHost.loadMod();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        player.setYRot(270);
        for (BlockPos pos : bases) {
            hold(new ItemStack(ModItems.LEG_BASE_ITEM.get()));
            ExampleHost.rightClick(player, pos.below(), Direction.UP);
            base(pos).setSpeed(64);
        }
        be = base(bases[0]);
    }

    LegBaseBlockEntity base(BlockPos pos) {
        return (LegBaseBlockEntity) level.getBlockEntity(pos);
    }

    void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /** A right-click on the top of the base with what the player holds. */
    InteractionResult click() {
        return ExampleHost.rightClick(player, BASE, Direction.UP);
    }

    /** Lengthens the base at pos to the given length with springs. */
    void length(BlockPos pos, int length) {
        hold(new ItemStack(ExampleHost.SPRING, 64));
        while (base(pos).getMaxDistance() < length) {
            ExampleHost.rightClick(player, pos, Direction.UP);
        }
    }

    /** Sets the first frequency of a channel of the base at pos by a click on its slot. */
    void channel(BlockPos pos, int link, Item item) {
        hold(new ItemStack(item));
        ExampleHost.clickSlot(player, pos, base(pos).getAllLinks().get(link), true);
    }

    IRedstoneLinkable transmit(BlockPos at, int strength, Item item) {
        IRedstoneLinkable link = ExampleHost.transmitter(level, at, strength, item, null);
        transmitters.add(link);
        return link;
    }

    void stop(IRedstoneLinkable link) {
        RedstoneLinkNetworkHandler.removeFromNetwork(level, link);
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) level.tick();
    }

    /** Ticks until the game time is this far into a cycle of the given length. */
    void tickToPhase(int cycle, int phase) {
        do level.tick(); while (level.getGameTime() % cycle != phase);
    }

    /** The foot target of the base at pos, from its centre. */
    Vec3 target(BlockPos pos) {
        return base(pos).getTargetFootPos().subtract(Vec3.atCenterOf(pos));
    }

    ServerSubLevelContainer container() {
        return SubLevelContainer.getContainer(level);
    }

    static void assertVec(double x, double y, double z, Vec3 actual) {
        String message = "expected (" + x + ", " + y + ", " + z + ") but was " + actual;
        assertTrue(new Vec3(x, y, z).distanceTo(actual) < 1e-6, message);
    }

    @Override
    public void close() {
        transmitters.forEach(this::stop);
        level.blockEntities().forEach(b -> level.removeBlock(b.getBlockPos(), false));
    }
}
