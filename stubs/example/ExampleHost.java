/*
 * Stand-in host, not NeoForge or Minecraft: it does the game's part in loading the telririo mod
 * (the mod bus, registration, the setup events) and plays one short scene with it in a stand-in
 * ServerLevel. Tests load the mod through loadMod() too.
 */
package example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.telririo.CreateWalkingSteel;
import com.telririo.block.LegBaseBlock;
import com.telririo.block.LegBaseBlockEntity;
import com.telririo.init.ModBlocks;
import com.telririo.init.ModItems;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Runs the telririo mod outside the game. loadMod builds one mod bus and posts the registration
 * and setup events, so lookups through ModItems and ModBlocks resolve; tooltip and main need it to
 * have run first. The click helpers turn a block face or a link slot into a BlockHitResult and
 * feed it through rightClick. transmitter joins the redstone link network, while renderFrame and
 * tooltip read what the client side would show. main chains these into one scene on a stone floor
 * and prints the state after each step.
 */
public final class ExampleHost {
    /** Another mod's spring, registered by the host; its id holds "spring". */
    public static final Block SPRING_BLOCK = new Block(BlockBehaviour.Properties.of());
    public static final Item SPRING = new BlockItem(SPRING_BLOCK, new Item.Properties());

    private static IEventBus modBus;

    private ExampleHost() {}

    /**
     * Loads the mod as the game would, once per JVM: builds the mod bus, constructs the mod, posts
     * the registration events so its deferred registers fill, then common and client setup.
     */
    public static synchronized IEventBus loadMod() {
        if (modBus != null) return modBus;
        ResourceLocation springId = ResourceLocation.fromNamespaceAndPath("example", "spring");
        BuiltInRegistries.BLOCK.register(springId, SPRING_BLOCK);
        BuiltInRegistries.ITEM.register(springId, SPRING);

        IEventBus bus = BusBuilder.builder().build();
        new CreateWalkingSteel(bus, Dist.CLIENT);
        bus.post(new RegisterEvent(Registries.BLOCK));
        bus.post(new RegisterEvent(Registries.ITEM));
        bus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE));
        bus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        bus.post(new FMLCommonSetupEvent());
        bus.post(new FMLClientSetupEvent());
        modBus = bus;
        return bus;
    }

    /**
     * A right-click with the main hand as the game runs it: the block's useItemOn (skipped while
     * sneaking with an item), then useWithoutItem if it passes, then the item's useOn.
     */
    public static InteractionResult rightClick(Player player, BlockHitResult hit) {
        Level level = player.level();
        ItemStack stack = player.getMainHandItem();
        // Only the main hand is checked here. In the game, skipping the block while sneaking
        // depends on an item in either hand, and the off hand gets its own pass after the main
        // hand.
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            var state = level.getBlockState(hit.getBlockPos());
            ItemInteractionResult used = state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
            // Any result that consumes the action comes back as CONSUME here. The game instead
            // returns the InteractionResult that the item interaction maps to, such as SUCCESS.
            if (used.consumesAction()) return InteractionResult.CONSUME;
            if (used == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /** A right-click on the given face of the block at {@code pos}, at the face's centre. */
    public static InteractionResult rightClick(Player player, BlockPos pos, Direction face) {
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return rightClick(player, new BlockHitResult(at, face, pos, false));
    }

    /** A right-click on one slot of a link channel of the base at {@code pos}. */
    public static InteractionResult clickSlot(Player player, BlockPos pos, LegBaseBlockEntity.LegLinkBehaviour link, boolean first) {
        Vec3 at = Vec3.atLowerCornerOf(pos).add(link.getSlot(first).getLocalOffset(player.level(), pos, player.level().getBlockState(pos)));
        return rightClick(player, new BlockHitResult(at, Direction.UP, pos, false));
    }

    /** A transmitter of another block, added to the link network on the given frequency pair. */
    public static IRedstoneLinkable transmitter(Level level, BlockPos at, int strength, Item first, Item last) {
        Couple<Frequency> key = Couple.create(Frequency.of(item(first)), Frequency.of(item(last)));
        IRedstoneLinkable link = new IRedstoneLinkable() {
            public int getTransmittedStrength() { return strength; }
            public void setReceivedStrength(int power) { }
            public boolean isListening() { return false; }
            public boolean isAlive() { return true; }
            public Couple<Frequency> getNetworkKey() { return key; }
            public BlockPos getLocation() { return at; }
        };
        RedstoneLinkNetworkHandler.addToNetwork(level, link);
        return link;
    }

    private static ItemStack item(Item item) {
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    /** Draws every block entity of the level with the renderers client setup registered. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RecordingBufferSource renderFrame(Level level, float partialTick) {
        RecordingBufferSource buffers = new RecordingBufferSource();
        for (Map.Entry<?, ?> entry : BlockEntityRenderers.getProviders().entrySet()) {
            BlockEntityRenderer renderer = ((BlockEntityRendererProvider) entry.getValue()).create(new BlockEntityRendererProvider.Context());
            for (BlockEntity be : level.blockEntities()) {
                if (be.getType() != entry.getKey()) continue;
                PoseStack ms = new PoseStack();
                ms.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
                // Every block entity of a registered type is drawn at full-bright light 0xF000F0
                // with packed overlay 0. Unlike the game, there is no view-distance or
                // bounding-box check before drawing.
                renderer.render(be, partialTick, ms, buffers, 0xF000F0, 0);
            }
        }
        return buffers;
    }

    /** The leg base item's tooltip lines, with Shift held or not. */
    public static List<String> tooltip(boolean shift) {
        Screen.setShiftDown(shift);
        List<Component> lines = new ArrayList<>();
        ItemStack stack = new ItemStack(ModItems.LEG_BASE_ITEM.get());
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        Screen.setShiftDown(false);
        return lines.stream().map(Component::getString).toList();
    }

    public static void main(String[] args) {
        loadMod();
        ServerLevel level = new ServerLevel();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 40; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        System.out.println("Tab: " + ModItems.TAB.get().getDisplayName().getString() + ", lists "
                + ModItems.TAB.get().getDisplayItems());

        Player player = new Player(level);
        player.setYRot(270);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LEG_BASE_ITEM.get()));
        BlockPos pos = new BlockPos(0, 64, 0);
        rightClick(player, pos.below(), Direction.UP);
        LegBaseBlockEntity be = (LegBaseBlockEntity) level.getBlockEntity(pos);
        System.out.println("Player facing " + player.getDirection() + " placed " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock())
                + " facing " + level.getBlockState(pos).getValue(LegBaseBlock.FACING) + "; items left in hand: " + player.getMainHandItem().getCount());
        be.setSpeed(64);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SPRING, 3));
        for (int i = 0; i < 3; i++) rightClick(player, pos, Direction.UP);
        System.out.println("After 3 springs: length " + be.getMaxDistance() + ", stress " + be.calculateStressApplied()
                + ", springs left " + player.getMainHandItem().getCount());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE.asItem()));
        rightClick(player, pos, Direction.UP);
        System.out.println("A stone item: length " + be.getMaxDistance() + " (the stone went on top as a block: "
                + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos.above()).getBlock()) + ")");
        level.removeBlock(pos.above(), false);

        List<LegBaseBlockEntity.LegLinkBehaviour> links = be.getAllLinks();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.IRON_BLOCK.asItem()));
        clickSlot(player, pos, links.get(2), true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.REDSTONE_BLOCK.asItem()));
        clickSlot(player, pos, links.get(0), true);
        for (LegBaseBlockEntity.LegLinkBehaviour link : links) {
            System.out.println("  channel " + link.getChannelName() + ": " + link.getNetworkKey().getFirst().getStack()
                    + " / " + link.getNetworkKey().getSecond().getStack());
        }
        transmitter(level, new BlockPos(10, 64, 0), 15, Blocks.IRON_BLOCK.asItem(), null);
        transmitter(level, new BlockPos(300, 64, 0), 15, Blocks.REDSTONE_BLOCK.asItem(), null);
        System.out.println("Transmitters: Step (Forward) at 10 blocks, Lift (Up) at 300 blocks, both strength 15");

        for (int gait = 0; gait < 2; gait++) {
            be.gaitMode.setValue(gait);
            for (int i = 0; i < 5; i++) level.tick();
            System.out.println("Gait " + be.gaitMode.get() + ": foot target " + be.getTargetFootPos() + ", foot sub-level " + be.getFootSubLevelUUID());
        }
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        SubLevel foot = container.getSubLevel(be.getFootSubLevelUUID());
        System.out.println("Foot plot centre " + foot.getPlot().getCenterBlock() + " holds "
                + BuiltInRegistries.BLOCK.getKey(level.getBlockState(foot.getPlot().getCenterBlock()).getBlock())
                + ", shown at " + LegBaseBlockEntity.getFootBlockWorldPos(foot));
        printConstraints(container);

        foot.markRemoved();
        level.tick();
        System.out.println("First foot removed; new foot " + be.getFootSubLevelUUID() + " at " + LegBaseBlockEntity.getFootBlockWorldPos(container.getSubLevel(be.getFootSubLevelUUID())));

        RecordingBufferSource frame = renderFrame(level, 0.5f);
        frame.vertices().forEach((type, vertices) -> System.out.println("  drew " + vertices.size() + " vertices with " + type));
        System.out.println("Tooltip:\n  " + String.join("\n  ", tooltip(false)));
        System.out.println("Tooltip with Shift:\n  " + String.join("\n  ", tooltip(true)));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setShiftKeyDown(true);
        rightClick(player, pos, Direction.UP);
        System.out.println("Sneak-click: length " + be.getMaxDistance() + ", handed back " + player.getInventory().items.get(0));

        BlockPos shipPos = new BlockPos(0, 64, 30);
        level.setBlock(shipPos, ModBlocks.LEG_BASE.get().defaultBlockState().setValue(LegBaseBlock.FACING, Direction.EAST), 3);
        ServerSubLevel ship = SubLevelAssemblyHelper.assembleBlocks(level, shipPos, List.of(shipPos), new BoundingBox3i(shipPos, shipPos));
        BlockPos plotBase = ship.getPlot().getCenterBlock();
        ((LegBaseBlockEntity) level.getBlockEntity(plotBase)).setSpeed(64);
        ship.setPose(new Pose3d(new Vector3d(5.5, 64.5, 30.5), new Quaterniond().rotationY(Math.PI / 2), new Vector3d(plotBase.getX() + 0.5, plotBase.getY() + 0.5, plotBase.getZ() + 0.5)));
        level.tick();
        LegBaseBlockEntity shipBase = (LegBaseBlockEntity) level.getBlockEntity(plotBase);
        System.out.println("Base on a ship moved to (5.5, 64.5, 30.5) and turned 90 degrees: its foot at "
                + LegBaseBlockEntity.getFootBlockWorldPos(container.getSubLevel(shipBase.getFootSubLevelUUID())));

        UUID lastFoot = be.getFootSubLevelUUID();
        level.removeBlock(pos, false);
        System.out.println("Base broken: its foot sub-level " + (container.getSubLevel(lastFoot) == null ? "is gone" : "is still there")
                + ", sub-levels left " + container.getAllSubLevels().size());
    }

    private static void printConstraints(ServerSubLevelContainer container) {
        for (GenericConstraintHandle handle : container.physicsSystem().getPipeline().getConstraints()) {
            if (!handle.isValid()) continue;
            System.out.println("Constraint to " + handle.getBodyB().getUniqueId() + ", frame 1 " + handle.getFrame1Pos()
                    + ", frame 2 " + handle.getFrame2Pos() + ", locked " + handle.getLockedAxes());
            for (ConstraintJointAxis axis : List.of(ConstraintJointAxis.LINEAR_X, ConstraintJointAxis.LINEAR_Y, ConstraintJointAxis.LINEAR_Z)) {
                System.out.println("  motor " + axis + ": " + handle.getMotor(axis));
            }
        }
    }
}
