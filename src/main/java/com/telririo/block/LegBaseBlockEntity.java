/*
 * Drives one mechanical leg whose foot is a separate one-block physics body (sub-level) tied to
 * the base by a generic constraint. On each server tick the base refreshes six wireless link
 * strengths, the gait option and its kinetic speed, and turns them into a desired foot offset. It
 * clamps that offset, rate-limits it into targetFootOffset, spawns the foot body if it is missing,
 * and then adds or updates the constraint, whose linear motors act as damped springs pulling the
 * foot toward the target. The measured foot offset is saved and synced for rendering, while the
 * client tick only shifts it into the previous value for interpolation. Segment items stored on
 * the base set maxDistance (1 to 10), which scales reach, step size and stress.
 */
package com.telririo.block;

import com.telririo.init.ModBlockEntities;
import com.telririo.init.ModBlocks;
import com.telririo.math.LegCurvePathfinder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.infrastructure.config.AllConfigs;

import dev.engine_room.flywheel.lib.transform.TransformStack;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntConsumer;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class LegBaseBlockEntity extends KineticBlockEntity implements BlockEntitySubLevelActor {

    /**
     * A box with infinite bounds on all three axes, so it contains every finite point and
     * intersects every finite box.
     */
    public static final AABB INFINITE_AABB = new AABB(
        Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
        Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
    );

    /**
     * Places one of a link's two frequency boxes at a voxel coordinate given for a NORTH-facing
     * block, then turns it around the block center by the block's facing. baseFace only decides
     * how the box is oriented when rendered.
     */
    public static class LegBaseFrequencySlot extends ValueBoxTransform.Dual {
        private final Direction baseFace;
        /**
         * First-slot position in sixteenths of a block, before rotation by facing.
         */
        private final float x1, y1, z1;
        /**
         * Second-slot position, in the same units and frame as the first.
         */
        private final float x2, y2, z2;

        public LegBaseFrequencySlot(boolean first, Direction baseFace, float x1, float y1, float z1, float x2, float y2, float z2) {
            super(first);
            this.baseFace = baseFace;
            this.x1 = x1; this.y1 = y1; this.z1 = z1;
            this.x2 = x2; this.y2 = y2; this.z2 = z2;
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // Falls back to NORTH when the state has no FACING property, so the slot still
            // resolves to a position.
            Direction facing = state.hasProperty(LegBaseBlock.FACING) ? state.getValue(LegBaseBlock.FACING) : Direction.NORTH;
            float x = isFirst() ? x1 : x2;
            float y = isFirst() ? y1 : y2;
            float z = isFirst() ? z1 : z2;

            // voxelSpace divides by 16, so (16.02, 10, 3) becomes (1.00125, 0.625, 0.1875), just
            // outside the east face. That point is then rotated about the block center by the
            // facing's horizontal angle.
            Vec3 canonical = VecHelper.voxelSpace(x, y, z);
            float yRot = AngleHelper.horizontalAngle(facing);
            return VecHelper.rotateCentered(canonical, yRot, Direction.Axis.Y);
        }

        @Override
        public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
            Vec3 offset = getLocalOffset(level, pos, state);
            if (offset == null) return false;
            // A click counts when it lands within 0.22 blocks of the slot center. Both the click
            // point and the offset are block-local, so no world position is involved.
            return localHit.distanceTo(offset) < 0.22;
        }

        @Override
        public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
            Direction facing = state.hasProperty(LegBaseBlock.FACING) ? state.getValue(LegBaseBlock.FACING) : Direction.NORTH;
            // Bottom-face slots are first turned to the facing and then tipped 270 degrees around
            // X, so the box lies in the bottom face.
            if (baseFace == Direction.DOWN) {
                float facingAngle = AngleHelper.horizontalAngle(facing);
                TransformStack.of(ms)
                    .rotateYDegrees(facingAngle)
                    .rotateXDegrees(270);
            } else {
                // Side slots turn only around Y. The canonical side is mapped through the facing
                // first, and the box is then turned 180 degrees past that side's horizontal angle.
                Direction actualSide = getActualSide(baseFace, facing);
                float yRot = AngleHelper.horizontalAngle(actualSide) + 180f;
                TransformStack.of(ms).rotateYDegrees(yRot);
            }
        }

        @Override
        public float getScale() {
            return 0.35f;
        }
    }

    /**
     * UP and DOWN pass through unchanged. A horizontal side gets the facing's Y rotation added to
     * its own, and fromYRot snaps the sum to the nearest horizontal direction.
     */
    public static Direction getActualSide(Direction baseSide, Direction facing) {
        if (baseSide == Direction.DOWN || baseSide == Direction.UP) return baseSide;
        int yRot = (int) facing.toYRot();
        return Direction.fromYRot(baseSide.toYRot() + yRot);
    }

    /**
     * One behaviour type per channel, so six LinkBehaviours can coexist on one block entity, since
     * smart block entities hold behaviours by type. Each type's name also becomes part of that
     * behaviour's NBT key.
     */
    public static final BehaviourType<LegLinkBehaviour> TYPE_UP = new BehaviourType<>("LinkUp");
    public static final BehaviourType<LegLinkBehaviour> TYPE_DOWN = new BehaviourType<>("LinkDown");
    public static final BehaviourType<LegLinkBehaviour> TYPE_FORWARD = new BehaviourType<>("LinkForward");
    public static final BehaviourType<LegLinkBehaviour> TYPE_BACKWARD = new BehaviourType<>("LinkBackward");
    public static final BehaviourType<LegLinkBehaviour> TYPE_RIGHT = new BehaviourType<>("LinkRight");
    public static final BehaviourType<LegLinkBehaviour> TYPE_LEFT = new BehaviourType<>("LinkLeft");

    /**
     * Created in addBehaviours and null before that, which is why every use checks for null.
     */
    private LegLinkBehaviour linkUp;
    private LegLinkBehaviour linkDown;
    private LegLinkBehaviour linkForward;
    private LegLinkBehaviour linkBackward;
    private LegLinkBehaviour linkRight;
    private LegLinkBehaviour linkLeft;

    /**
     * Last known strength (0 to 15) per channel. The link callbacks write these fields, and
     * serverTick overwrites them each tick from getNetworkPower.
     */
    private int signalUp = 0;
    private int signalDown = 0;
    private int signalForward = 0;
    private int signalBackward = 0;
    private int signalRight = 0;
    private int signalLeft = 0;

    /**
     * ANALOG and COORDINATED map channel strengths straight to a foot offset. The two SMART modes
     * run a timed step cycle that the up and down channels switch on and off, and the
     * right-diagonal mode runs half a cycle out of phase with the left.
     */
    public enum GaitMode implements INamedIconOptions {
        ANALOG("telririo.gait.analog"),
        COORDINATED("telririo.gait.coordinated"),
        SMART_LEFT_DIAGONAL("telririo.gait.smart_left_diagonal"),
        SMART_RIGHT_DIAGONAL("telririo.gait.smart_right_diagonal");

        private final String translationKey;

        GaitMode(String translationKey) {
            this.translationKey = translationKey;
        }

        @Override
        public AllIcons getIcon() {
            // The icon shown for each option in the scroll menu; the switch covers all four
            // constants.
            return switch (this) {
                case ANALOG -> AllIcons.I_MTD_USER_MODE;
                case COORDINATED -> AllIcons.I_TARGET;
                case SMART_LEFT_DIAGONAL -> AllIcons.I_FOLLOW_DIAGONAL;
                case SMART_RIGHT_DIAGONAL -> AllIcons.I_FOLLOW_MATERIAL;
            };
        }

        @Override
        public String getTranslationKey() {
            return translationKey;
        }
    }

    /**
     * Scroll option on the top face. serverTick reads it every tick and treats a null behaviour or
     * a null value as ANALOG.
     */
    public ScrollOptionBehaviour<GaitMode> gaitMode;

    /**
     * A LinkBehaviour with its own behaviour type, channel label and NBT key. It passes received
     * strength to a callback instead of storing it in the base class, and it restores saved
     * frequencies by writing LinkBehaviour's private frequency fields through reflection.
     */
    public static class LegLinkBehaviour extends LinkBehaviour {
        /**
         * Looked up once in the static block. They stay null if the lookup fails, and then read
         * leaves the frequencies as they are.
         */
        private static Field freqFirstField;
        private static Field freqLastField;

        static {
            try {
                freqFirstField = LinkBehaviour.class.getDeclaredField("frequencyFirst");
                freqFirstField.setAccessible(true);
                freqLastField = LinkBehaviour.class.getDeclaredField("frequencyLast");
                freqLastField.setAccessible(true);
            } catch (Exception e) {
                // A failed lookup is only printed, so the class still loads and just cannot
                // restore frequencies.
                e.printStackTrace();
            }
        }

        /**
         * Returned from getType so each channel is stored separately, and used by nbtKey to keep
         * the saved data apart.
         */
        private final BehaviourType<?> customType;
        private final IntConsumer callback;
        private final ValueBoxTransform slot1;
        private final ValueBoxTransform slot2;
        private final String channelName;

        /**
         * slots is the pair built by ValueBoxTransform.Dual.makeSlots. The left entry is the first
         * frequency slot and the right entry the second, and both are kept for getSlot.
         */
        public LegLinkBehaviour(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots, IntConsumer signalCallback, BehaviourType<?> customType, String channelName) {
            super(be, slots);
            this.slot1 = slots.getLeft();
            this.slot2 = slots.getRight();
            this.callback = signalCallback;
            this.customType = customType;
            this.channelName = channelName;
        }

        @Override
        public BehaviourType<?> getType() {
            return customType;
        }

        public ValueBoxTransform getSlot(boolean first) {
            return first ? slot1 : slot2;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * For TYPE_UP, whose name is "LinkUp", the key is "LegLink_LinkUp", so all six behaviours
         * write separate compounds into the same block entity tag.
         */
        String nbtKey() {
            return "LegLink_" + customType.getName();
        }

        @Override
        public void setFrequency(boolean first, ItemStack stack) {
            // After the base class stores the new frequency, the entity is marked dirty, and on
            // the server its data is pushed so clients see the new item in the slot.
            super.setFrequency(first, stack);
            blockEntity.setChanged();
            if (blockEntity.getLevel() != null && !blockEntity.getLevel().isClientSide) {
                blockEntity.sendData();
            }
        }

        /**
         * Replaces the base write without calling it. Only non-empty frequency stacks are saved,
         * under "First" and "Last", and the compound is written even when both are absent.
         */
        @Override
        public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
            CompoundTag linkTag = new CompoundTag();
            ItemStack s1 = getNetworkKey().getFirst().getStack();
            ItemStack s2 = getNetworkKey().getSecond().getStack();

            if (!s1.isEmpty()) {
                Tag saved = s1.saveOptional(registries);
                // saveOptional returns a generic Tag, so only a non-empty compound is kept.
                if (saved instanceof CompoundTag ct && !ct.isEmpty()) {
                    linkTag.put("First", ct);
                }
            }
            if (!s2.isEmpty()) {
                Tag saved = s2.saveOptional(registries);
                if (saved instanceof CompoundTag ct && !ct.isEmpty()) {
                    linkTag.put("Last", ct);
                }
            }
            nbt.put(nbtKey(), linkTag);
        }

        /**
         * If the key is missing, the current frequencies stay as they are. If "First" or "Last" is
         * missing, that slot is set from ItemStack.EMPTY.
         */
        @Override
        public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
            String key = nbtKey();
            if (nbt.contains(key, Tag.TAG_COMPOUND)) {
                CompoundTag linkTag = nbt.getCompound(key);
                ItemStack s1 = linkTag.contains("First", Tag.TAG_COMPOUND) ? ItemStack.parseOptional(registries, linkTag.getCompound("First")) : ItemStack.EMPTY;
                ItemStack s2 = linkTag.contains("Last", Tag.TAG_COMPOUND) ? ItemStack.parseOptional(registries, linkTag.getCompound("Last")) : ItemStack.EMPTY;
                // Frequency.of builds the frequency from the parsed stack. Both fields are set
                // reflectively, and any exception is printed and swallowed, so a failed read never
                // interrupts loading.
                try {
                    if (freqFirstField != null) {
                        freqFirstField.set(this, RedstoneLinkNetworkHandler.Frequency.of(s1));
                    }
                    if (freqLastField != null) {
                        freqLastField.set(this, RedstoneLinkNetworkHandler.Frequency.of(s2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void initialize() {
            super.initialize();
        }

        @Override
        public void setReceivedStrength(int networkPower) {
            if (callback != null) {
                callback.accept(networkPower);
            }
        }

        /**
         * Reports itself as listening unconditionally.
         */
        public boolean isListening() {
            return true;
        }
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // The gait box appears only on the UP face, because the predicate accepts only that
        // direction.
        gaitMode = new ScrollOptionBehaviour<>(GaitMode.class, Component.translatable("telririo.gait.title"), this, new CenteredSideValueBoxTransform((state, d) -> d == Direction.UP));
        behaviours.add(gaitMode);

        // Positions are in sixteenths for a NORTH-facing block. Up and down use the east face (x
        // 16.02), at z 3 and z 13. Forward and backward use the west face (x -0.02), at y 12 and y
        // 2. Right and left use the bottom face (y -0.02), at z 3 and z 13. The two frequency
        // slots of each pair sit 4 pixels apart, and the extra 0.02 places the box just outside
        // the surface.
        var upSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.EAST, 16.02f, 10f, 3f, 16.02f, 6f, 3f));
        var downSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.EAST, 16.02f, 10f, 13f, 16.02f, 6f, 13f));
        var forwardSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.WEST, -0.02f, 12f, 6f, -0.02f, 12f, 10f));
        var backwardSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.WEST, -0.02f, 2f, 6f, -0.02f, 2f, 10f));
        var rightSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.DOWN, 6f, -0.02f, 3f, 10f, -0.02f, 3f));
        var leftSlots = ValueBoxTransform.Dual.makeSlots(first -> new LegBaseFrequencySlot(first, Direction.DOWN, 6f, -0.02f, 13f, 10f, -0.02f, 13f));

        // Each callback stores into its channel's signal field. The string is the channel's
        // display label.
        linkUp = new LegLinkBehaviour(this, upSlots, s -> signalUp = s, TYPE_UP, "Lift (Up)");
        linkDown = new LegLinkBehaviour(this, downSlots, s -> signalDown = s, TYPE_DOWN, "Lower (Down)");
        linkForward = new LegLinkBehaviour(this, forwardSlots, s -> signalForward = s, TYPE_FORWARD, "Step (Forward)");
        linkBackward = new LegLinkBehaviour(this, backwardSlots, s -> signalBackward = s, TYPE_BACKWARD, "Step (Backward)");
        linkRight = new LegLinkBehaviour(this, rightSlots, s -> signalRight = s, TYPE_RIGHT, "Stride (Right)");
        linkLeft = new LegLinkBehaviour(this, leftSlots, s -> signalLeft = s, TYPE_LEFT, "Stride (Left)");

        behaviours.add(linkUp);
        behaviours.add(linkDown);
        behaviours.add(linkForward);
        behaviours.add(linkBackward);
        behaviours.add(linkRight);
        behaviours.add(linkLeft);
    }

    /**
     * Field initializers run before this body, so these assignments are the values a new entity
     * starts with. The foot starts at the block center with zero offsets.
     */
    public LegBaseBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LEG_BASE.get(), pos, state);
        currentFootPos = Vec3.atCenterOf(pos);
        targetFootOffset = new Vec3(0.0, 0.0, 0.0);
        prevFootRenderOffset = new Vec3(0.0, 0.0, 0.0);
    }

    /**
     * Static ticker entry point that delegates to the instance tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, LegBaseBlockEntity be) {
        be.tick();
    }

    @Override
    public void tick() {
        // The server runs the full leg update. The client only copies the synced footRenderOffset
        // into prevFootRenderOffset, so the renderer interpolates between the last two values it
        // received.
        super.tick();
        if (level != null && !level.isClientSide) {
            serverTick(level, worldPosition);
        } else {
            prevFootRenderOffset = footRenderOffset;
        }
    }

    /**
     * Steps, in order: find the base center in world space, refresh the signals, choose a desired
     * offset from power and gait, clamp it, advance the fold, rate-limit targetFootOffset, make
     * sure the foot body exists, compute the constraint frames and spring gains, add or update the
     * constraint, and publish the measured foot offset. Later steps read values the earlier ones
     * set, so the order matters.
     */
    private void serverTick(Level level, BlockPos pos) {
        Vec3 baseCenter = Vec3.atCenterOf(pos);
        Vec3 globalBaseCenter = baseCenter;
        // Starts as the block entity's own level. If the base sits inside a server sub-level, it
        // is replaced by that sub-level's level, and the world position comes from the sub-level's
        // logical pose.
        ServerLevel actualServerLevel = (level instanceof ServerLevel sl) ? sl : null;
        ServerSubLevel containingSubLevel = null;
        Pose3dc currentPose = null;

        if (actualServerLevel != null) {
            SubLevel containing = Sable.HELPER.getContaining(this);
            if (containing instanceof ServerSubLevel serverSubLevel) {
                containingSubLevel = serverSubLevel;
                actualServerLevel = containingSubLevel.getLevel();
                currentPose = containingSubLevel.logicalPose();
                if (currentPose != null) {
                    globalBaseCenter = currentPose.transformPosition(baseCenter);
                }
            }

            // Link range comes from the server logistics config, the same setting that limits
            // ordinary redstone links.
            double maxRange = AllConfigs.server().logistics.linkRange.get();

            // These overwrite whatever the callbacks stored. Lookups use the block entity's own
            // level and measure distance from the world-space base center.
            if (linkUp != null) signalUp = getNetworkPower(level, linkUp.getNetworkKey(), globalBaseCenter, maxRange);
            if (linkDown != null) signalDown = getNetworkPower(level, linkDown.getNetworkKey(), globalBaseCenter, maxRange);
            if (linkForward != null) signalForward = getNetworkPower(level, linkForward.getNetworkKey(), globalBaseCenter, maxRange);
            if (linkBackward != null) signalBackward = getNetworkPower(level, linkBackward.getNetworkKey(), globalBaseCenter, maxRange);
            if (linkRight != null) signalRight = getNetworkPower(level, linkRight.getNetworkKey(), globalBaseCenter, maxRange);
            if (linkLeft != null) signalLeft = getNetworkPower(level, linkLeft.getNetworkKey(), globalBaseCenter, maxRange);

            // Leg length clamped to 1..10, so reach never depends on an out-of-range maxDistance.
            int effectiveMax = Math.min(10, Math.max(1, maxDistance));

            Direction facing = getBlockState().hasProperty(LegBaseBlock.FACING) ? getBlockState().getValue(LegBaseBlock.FACING) : Direction.NORTH;
            GaitMode currentGait = gaitMode != null ? gaitMode.get() : GaitMode.ANALOG;
            if (currentGait == null) currentGait = GaitMode.ANALOG;

            // Each channel maps 0..15 onto 0..0.85×effectiveMax blocks. With effectiveMax 4,
            // strength 15 gives 3.4 and strength 6 gives 1.36.
            double dyUp = (signalUp / 15.0) * (effectiveMax * 0.85);
            double dyDown = (signalDown / 15.0) * (effectiveMax * 0.85);
            double dzFwd = (signalForward / 15.0) * (effectiveMax * 0.85);
            double dzBwd = (signalBackward / 15.0) * (effectiveMax * 0.85);
            double dxRight = (signalRight / 15.0) * (effectiveMax * 0.85);
            double dxLeft = (signalLeft / 15.0) * (effectiveMax * 0.85);

            // A direct redstone signal only matters in ANALOG and COORDINATED, where it holds the
            // current target when no wireless channel is active.
            boolean hasRedstone = level.hasNeighborSignal(worldPosition);
            boolean anyWirelessActive = (signalUp > 0 || signalDown > 0 || signalForward > 0 || signalBackward > 0 || signalRight > 0 || signalLeft > 0);

            // The direction of rotation is ignored. Any speed of at least 0.1 RPM counts as
            // powered, and speedFactor is RPM/64 clamped to [0.1, 5]. For example, 32 RPM gives
            // 0.5, 256 gives 4, and 512 is clamped to 5.
            float currentRpm = Math.abs(getSpeed());
            boolean isKineticPowered = currentRpm >= 0.1f;
            double speedFactor = Math.min(5.0, Math.max(0.1, currentRpm / 64.0));
            // Clockwise of the facing seen from above, so NORTH gives EAST. This axis is the local
            // "right" used for every offset below.
            Direction rightDir = facing.getClockWise();
            Vec3 desiredFootOffset;

            // Without rotation, an existing target longer than 0.1 is kept in place. A folded
            // smart leg otherwise rests one block ahead at base height. Every other case plants
            // the foot one block ahead and 0.75×effectiveMax below: with effectiveMax 4, that is
            // (forward 1, y -3).
            if (!isKineticPowered) {
                double smartDown = -(effectiveMax * 0.75);
                if (targetFootOffset != null && targetFootOffset.length() > 0.1) {
                    desiredFootOffset = targetFootOffset;
                } else if ((currentGait == GaitMode.SMART_LEFT_DIAGONAL || currentGait == GaitMode.SMART_RIGHT_DIAGONAL) && !smartActive) {
                    desiredFootOffset = new Vec3(facing.getStepX() * 1.0, 0.0, facing.getStepZ() * 1.0);
                } else {
                    desiredFootOffset = new Vec3(facing.getStepX() * 1.0, smartDown, facing.getStepZ() * 1.0);
                }
            } else {
                // The vertical term is down minus up, the forward term is 1 plus backward minus
                // forward, and the right term is left minus right. With effectiveMax 4 and only
                // forward at 15, localForward = 1 - 3.4 = -2.4, so the foot goes 2.4 blocks behind
                // the base.
                if (currentGait == GaitMode.ANALOG) {
                    double targetY = dyDown - dyUp;
                    double localForward = 1.0 + (dzBwd - dzFwd);
                    double localRight = (dxLeft - dxRight);
                    // Rotates the local (forward, right) pair into world x and z. Facing NORTH has
                    // step (0, -1) and right EAST has step (1, 0), so worldX = localRight and
                    // worldZ = -localForward.
                    double worldX = facing.getStepX() * localForward + rightDir.getStepX() * localRight;
                    double worldZ = facing.getStepZ() * localForward + rightDir.getStepZ() * localRight;

                    // Any wireless signal sets the offset. Without one, a redstone signal holds
                    // the current target, and with neither the foot rests one block ahead at base
                    // height.
                    if (anyWirelessActive) {
                        desiredFootOffset = new Vec3(worldX, targetY, worldZ);
                    } else if (hasRedstone) {
                        desiredFootOffset = targetFootOffset;
                    } else {
                        desiredFootOffset = new Vec3(facing.getStepX() * 1.0, 0.0, facing.getStepZ() * 1.0);
                    }
                } else if (currentGait == GaitMode.COORDINATED) {
                    // The same mapping as ANALOG, but signal differences scale to the full
                    // effectiveMax without the 0.85 factor. With effectiveMax 4 and only forward
                    // at 15, localForward = 1 - 4 = -3.
                    double targetY = ((signalDown - signalUp) / 15.0) * effectiveMax;
                    double localForward = 1.0 + ((signalBackward - signalForward) / 15.0) * effectiveMax;
                    double localRight = ((signalLeft - signalRight) / 15.0) * effectiveMax;
                    double worldX = facing.getStepX() * localForward + rightDir.getStepX() * localRight;
                    double worldZ = facing.getStepZ() * localForward + rightDir.getStepZ() * localRight;

                    if (anyWirelessActive) {
                        desiredFootOffset = new Vec3(worldX, targetY, worldZ);
                    } else if (hasRedstone) {
                        desiredFootOffset = targetFootOffset;
                    } else {
                        desiredFootOffset = new Vec3(facing.getStepX() * 1.0, 0.0, facing.getStepZ() * 1.0);
                    }
                } else {
                    // The up channel latches walking on and the down channel latches it off; down
                    // is checked only when up is 0. With neither, the state holds. setChanged
                    // persists the latch, which is also saved as SmartActive.
                    if (signalUp > 0) {
                        if (!smartActive) {
                            smartActive = true;
                            setChanged();
                        }
                    } else if (signalDown > 0) {
                        if (smartActive) {
                            smartActive = false;
                            setChanged();
                        }
                    }

                    double smartDown = -(effectiveMax * 0.75);
                    // While switched off, the smart leg rests one block ahead at base height, and
                    // the fold target further down becomes 1.
                    if (!smartActive) {
                        desiredFootOffset = new Vec3(facing.getStepX() * 1.0, 0.0, facing.getStepZ() * 1.0);
                    } else {
                        // Direction input is in -1..1 on each axis, so its magnitude reaches √2.
                        // Forward 15 and right 15 give (1, 1), magnitude 1.414, and unit direction
                        // (0.707, 0.707).
                        double inputFwd = (signalForward / 15.0) - (signalBackward / 15.0);
                        double inputRight = (signalRight / 15.0) - (signalLeft / 15.0);
                        double inputMag = Math.hypot(inputFwd, inputRight);

                        // Inputs below 0.05 count as no input, and the foot is planted one block
                        // ahead at smartDown.
                        if (inputMag > 0.05) {
                            double uFwd = inputFwd / inputMag;
                            double uRight = inputRight / inputMag;
                            // Cycle length in ticks. With effectiveMax 4, speedFactor 1 gives
                            // (26+8)/1 = 34 ticks. speedFactor 5 gives round(6.8) = 7, which is
                            // raised to the floor of 14.
                            int cycleTicks = Math.max(14, (int)Math.round((26 + effectiveMax * 2) / speedFactor));
                            long gameTime = level.getGameTime();
                            // Phase comes from the level's game time, so legs with the same
                            // cycleTicks share basePhase. The right-diagonal gait is shifted by
                            // half a cycle, so the two diagonal groups alternate.
                            double basePhase = ((double) (gameTime % cycleTicks)) / cycleTicks;
                            double phi;
                            if (currentGait == GaitMode.SMART_LEFT_DIAGONAL) {
                                phi = basePhase;
                            } else {
                                phi = (basePhase + 0.5) % 1.0;
                            }

                            // With effectiveMax 4 and full input, the span is 4×1.65+1.5 = 8.1
                            // blocks each way, and half input gives 4.05. stepHeight is max(2.6,
                            // 3) = 3. baseForward is 1 for pure forward input and 2.6 for pure
                            // sideways input.
                            double stepSpan = (effectiveMax * 1.65 + 1.5) * Math.min(1.0, inputMag);
                            double stepHeight = Math.max(2.6, effectiveMax * 0.75);
                            double baseForward = 1.0 + effectiveMax * 0.4 * Math.abs(uRight);
                            // The first half of the cycle is the swing, with the foot in the air;
                            // the second half is the stance. p runs 0..1 within each half, so phi
                            // 0.75 is the stance at p 0.5.
                            boolean isSwing = phi < 0.5;
                            double p = isSwing ? (phi / 0.5) : ((phi - 0.5) / 0.5);
                            
                            double landDeltaH = 0.0;
                            double rearDeltaH = 0.0;
                            double midDeltaH = 0.0;

                            // Asks LegCurvePathfinder for an elevation delta at three world
                            // columns: the landing spot stepSpan ahead along the input direction,
                            // the rear spot stepSpan behind, and the neutral spot baseForward
                            // ahead. All deltas stay 0 when there is no server level.
                            if (actualServerLevel != null) {
                                double landFwd = baseForward + stepSpan * uFwd;
                                double landRight = stepSpan * uRight;
                                Vec3 landLocal = new Vec3(
                                    facing.getStepX() * landFwd + rightDir.getStepX() * landRight,
                                    0.0,
                                    facing.getStepZ() * landFwd + rightDir.getStepZ() * landRight
                                );
                                // Local offsets are rotated by the containing sub-level's pose
                                // with transformNormal, which applies no translation, and then
                                // added to the world base center.
                                Vec3 landGlobal = globalBaseCenter.add(currentPose != null ? currentPose.transformNormal(landLocal) : landLocal);
                                landDeltaH = LegCurvePathfinder.findObstacleElevationDelta(actualServerLevel, landGlobal.x, landGlobal.z, globalBaseCenter.y, effectiveMax, smartDown);

                                double rearFwd = baseForward - stepSpan * uFwd;
                                double rearRight = -stepSpan * uRight;
                                Vec3 rearLocal = new Vec3(
                                    facing.getStepX() * rearFwd + rightDir.getStepX() * rearRight,
                                    0.0,
                                    facing.getStepZ() * rearFwd + rightDir.getStepZ() * rearRight
                                );
                                Vec3 rearGlobal = globalBaseCenter.add(currentPose != null ? currentPose.transformNormal(rearLocal) : rearLocal);
                                rearDeltaH = LegCurvePathfinder.findObstacleElevationDelta(actualServerLevel, rearGlobal.x, rearGlobal.z, globalBaseCenter.y, effectiveMax, smartDown);

                                Vec3 midLocal = new Vec3(
                                    facing.getStepX() * baseForward,
                                    0.0,
                                    facing.getStepZ() * baseForward
                                );
                                Vec3 midGlobal = globalBaseCenter.add(currentPose != null ? currentPose.transformNormal(midLocal) : midLocal);
                                midDeltaH = LegCurvePathfinder.findObstacleElevationDelta(actualServerLevel, midGlobal.x, midGlobal.z, globalBaseCenter.y, effectiveMax, smartDown);
                            }

                            // The highest of the three deltas, or 0 when all are negative, so the
                            // swing never lowers its clearance for a dip.
                            double maxObstacleRise = Math.max(0.0, Math.max(rearDeltaH, Math.max(landDeltaH, midDeltaH)));

                            double stepY;
                            double dProgress;
                            // In the swing, the surface height blends from the rear delta to the
                            // landing delta. The arc is sin(pπ), highest at p 0.5, and rises at
                            // least 1.2 above the highest obstacle. Travel is -stepSpan·cos(pπ),
                            // moving from -stepSpan to +stepSpan. With smartDown -3, flat ground
                            // and apexLift 3, p 0.5 gives stepY 0 and travel 0.
                            if (isSwing) {
                                double surfaceDelta = (1.0 - p) * rearDeltaH + p * landDeltaH;
                                double apexLift = Math.max(stepHeight, maxObstacleRise + 1.2);
                                stepY = smartDown + surfaceDelta + apexLift * Math.sin(p * Math.PI);
                                dProgress = -stepSpan * Math.cos(p * Math.PI);
                            } else {
                                // In the stance, the foot follows the ground back from the landing
                                // delta to the rear delta without lift, and travel runs from
                                // +stepSpan to -stepSpan, so the planted foot slides back relative
                                // to the base.
                                double surfaceDelta = (1.0 - p) * landDeltaH + p * rearDeltaH;
                                stepY = smartDown + surfaceDelta;
                                dProgress = stepSpan * Math.cos(p * Math.PI);
                            }

                            // Travel is applied along the unit input direction, on top of the
                            // neutral forward distance.
                            double localForward = baseForward + dProgress * uFwd;
                            double localRight = dProgress * uRight;

                            double worldX = facing.getStepX() * localForward + rightDir.getStepX() * localRight;
                            double worldZ = facing.getStepZ() * localForward + rightDir.getStepZ() * localRight;
                            desiredFootOffset = new Vec3(worldX, stepY, worldZ);
                        } else {
                            desiredFootOffset = new Vec3(facing.getStepX() * 1.0, smartDown, facing.getStepZ() * 1.0);
                        }
                    }
                }
            }

            // Horizontal reach is capped at 2.2×effectiveMax + 2.5, which is 11.3 when
            // effectiveMax is 4. An offset 15 blocks out is scaled by 11.3/15 ≈ 0.753, keeping its
            // direction and height.
            double horizDist = Math.hypot(desiredFootOffset.x, desiredFootOffset.z);
            double maxHoriz = effectiveMax * 2.2 + 2.5;
            if (horizDist > maxHoriz) {
                double scale = maxHoriz / horizDist;
                desiredFootOffset = new Vec3(desiredFootOffset.x * scale, desiredFootOffset.y, desiredFootOffset.z * scale);
            }

            // Height is limited to ±1.8×effectiveMax, which is ±7.2 when effectiveMax is 4.
            double clampedY = Math.max(-effectiveMax * 1.8, Math.min(effectiveMax * 1.8, desiredFootOffset.y));
            desiredFootOffset = new Vec3(desiredFootOffset.x, clampedY, desiredFootOffset.z);

            boolean isSmartGait = (currentGait == GaitMode.SMART_LEFT_DIAGONAL || currentGait == GaitMode.SMART_RIGHT_DIAGONAL);
            // Uses the same 0.05 dead zone as the step cycle. Only a switched-on smart gait with
            // direction input counts as walking.
            boolean isWalking = isSmartGait && smartActive && Math.hypot((signalForward / 15.0) - (signalBackward / 15.0), (signalRight / 15.0) - (signalLeft / 15.0)) > 0.05;

            // The fold target is 1 only for a switched-off smart gait. Each tick foldProgress
            // moves toward the target by 0.35×max(1, speedFactor), so at speedFactor ≤ 1 unfolding
            // takes 3 ticks (0.65, 0.3, 0).
            float targetFold = (isSmartGait && !smartActive) ? 1.0f : 0.0f;
            prevFoldProgress = foldProgress;
            float foldSpeed = 0.35f * (float)Math.max(1.0, speedFactor);
            if (foldProgress < targetFold) {
                foldProgress = Math.min(targetFold, foldProgress + foldSpeed);
            } else if (foldProgress > targetFold) {
                foldProgress = Math.max(targetFold, foldProgress - foldSpeed);
            }

            // While walking, the target follows the step curve directly so the cycle is not
            // smoothed away. Otherwise it moves toward the desired offset by at most a per-tick
            // step chosen by mode, scaled by max(1, speedFactor).
            if (isWalking) {
                targetFootOffset = desiredFootOffset;
            } else {
                double maxMovePerTick;
                if (isSmartGait && !smartActive) {
                    maxMovePerTick = 4.0 * Math.max(1.0, speedFactor);
                } else if (isSmartGait) {
                    maxMovePerTick = 1.5 * Math.max(1.0, speedFactor);
                } else if (currentGait == GaitMode.ANALOG || currentGait == GaitMode.COORDINATED) {
                    maxMovePerTick = 1.25 * Math.max(1.0, speedFactor);
                } else {
                    maxMovePerTick = 0.5 * Math.max(1.0, speedFactor);
                }
                
                // A near-zero target jumps straight to the desired offset. Otherwise it moves a
                // capped distance: from (1, 0, 0) toward (1, -3, 0) with a cap of 1.25, it moves
                // to (1, -1.25, 0).
                if (targetFootOffset == null || targetFootOffset.length() < 0.05) {
                    targetFootOffset = desiredFootOffset;
                } else {
                    Vec3 diff = desiredFootOffset.subtract(targetFootOffset);
                    double dist = diff.length();
                    if (dist > maxMovePerTick) {
                        targetFootOffset = targetFootOffset.add(diff.scale(maxMovePerTick / dist));
                    } else {
                        targetFootOffset = desiredFootOffset;
                    }
                }
            }
            // The target is an offset in the base's frame. When the base is in a sub-level, the
            // offset is rotated by its pose before being added to the world base center.
            Vec3 globalTargetFootPos = globalBaseCenter.add(targetFootOffset);
            if (currentPose != null) {
                globalTargetFootPos = globalBaseCenter.add(currentPose.transformNormal(targetFootOffset));
            }

            // Uses the container of the level the base actually lives in, the sub-level's level
            // when there is one.
            ServerSubLevelContainer container = SubLevelContainer.getContainer(actualServerLevel);
            ServerSubLevel footSubLevel = null;

            // A foot that is missing or removed clears the UUID and drops the constraint, so the
            // spawn step below can make a new foot in the same tick.
            if (footSubLevelUUID != null && container != null) {
                SubLevel footCandidate = container.getSubLevel(footSubLevelUUID);
                if (footCandidate instanceof ServerSubLevel candidateSubLevel && !candidateSubLevel.isRemoved()) {
                    footSubLevel = candidateSubLevel;
                } else {
                    footSubLevelUUID = null;
                    if (constraintHandle != null) {
                        constraintHandle.remove();
                        constraintHandle = null;
                    }
                }
            }

            // The spawn height is clamped inside the build limits. A target in the base's own
            // column cell, or the cells just above or below it, is moved to two blocks below the
            // base. If that cell cannot be replaced, nothing spawns and the attempt repeats next
            // tick.
            if (footSubLevel == null && actualServerLevel != null) {
                Vec3 spawnVec = globalTargetFootPos;
                double minY = actualServerLevel.getMinBuildHeight() + 1;
                double maxY = actualServerLevel.getMaxBuildHeight() - 2;
                spawnVec = new Vec3(spawnVec.x, Math.max(minY, Math.min(maxY, spawnVec.y)), spawnVec.z);

                BlockPos spawnPos = BlockPos.containing(spawnVec);

                BlockPos worldBasePos = BlockPos.containing(globalBaseCenter);
                if (spawnPos.equals(worldBasePos) || spawnPos.equals(worldBasePos.above()) || spawnPos.equals(worldBasePos.below())) {
                    spawnPos = worldBasePos.below(2);
                }

                if (actualServerLevel.getBlockState(spawnPos).canBeReplaced()) {
                    // Places the foot block, then assembles that single block into its own
                    // sub-level. The new UUID is saved so later ticks find the same body.
                    actualServerLevel.setBlock(spawnPos, ModBlocks.LEG_FOOT.get().defaultBlockState(), 3);
                    BoundingBox3i bb = new BoundingBox3i(spawnPos, spawnPos);
                    List<BlockPos> blocks = List.of(spawnPos);
                    footSubLevel = SubLevelAssemblyHelper.assembleBlocks(actualServerLevel, spawnPos, blocks, bb);

                    if (footSubLevel != null) {
                        footSubLevelUUID = footSubLevel.getUniqueId();
                        setChanged();
                    }
                }
            }

            // frame1 is the anchor on the base's body. Inside a sub-level it uses the base's local
            // coordinates (block center plus offset). Otherwise containingSubLevel is null, and
            // the anchor is given in world coordinates.
            if (footSubLevel != null) {
                Vector3d frame1Pos;
                if (containingSubLevel != null) {
                    frame1Pos = new Vector3d(baseCenter.x + targetFootOffset.x, baseCenter.y + targetFootOffset.y, baseCenter.z + targetFootOffset.z);
                } else {
                    frame1Pos = new Vector3d(globalTargetFootPos.x, globalTargetFootPos.y, globalTargetFootPos.z);
                }
                
                // Folding pitches frame1 around X after the yaw. Fold 1 gives -90 degrees, and 0.5
                // gives -45.
                double pitchAngle = -90.0 * foldProgress;
                Quaterniond frame1Rot = new Quaterniond()
                        .rotationY(Math.toRadians(facing.toYRot()))
                        .rotateX(Math.toRadians(pitchAngle));

                // frame2 is the foot block's center in the foot body's own plot coordinates, with
                // yaw only, so the fold pitch is carried entirely by frame1.
                BlockPos footPosInPlot = findFootBlockInPlot(footSubLevel);
                Vec3 footCenterVec = footPosInPlot != null ? footPosInPlot.getCenter() : footSubLevel.getPlot().getCenterBlock().getCenter();
                Vector3d frame2Pos = new Vector3d(footCenterVec.x, footCenterVec.y, footCenterVec.z);
                Quaterniond frame2Rot = new Quaterniond().rotationY(Math.toRadians(facing.toYRot()));

                // An invalid handle is dropped so the creation branch below builds a new
                // constraint.
                if (constraintHandle != null && !constraintHandle.isValid()) {
                    constraintHandle = null;
                }

                // All three angular axes are locked, so the foot's orientation follows the frames;
                // the linear axes are driven only by the motors set below.
                Set<ConstraintJointAxis> lockedAxes = Set.of(ConstraintJointAxis.ANGULAR_X, ConstraintJointAxis.ANGULAR_Y, ConstraintJointAxis.ANGULAR_Z);
                // Outside a sub-level the mass is 2000. Inside one, the effective mass at the base
                // along +Y (or the total mass when the inverse is about 0) is used, floored at 35%
                // of the total and at 1000. For a total of 10000 with inverse 1/3000, that is
                // max(3000, 3500) = 3500.
                double localMass = 2000.0;
                if (containingSubLevel != null) {
                    MassData massTracker = containingSubLevel.getMassTracker();
                    if (massTracker != null) {
                        double totalShipMass = massTracker.getMass();
                        Vector3d localPos = new Vector3d(baseCenter.x, baseCenter.y, baseCenter.z);
                        Vector3d upDir = new Vector3d(0, 1, 0);
                        
                        double invMass = massTracker.getInverseNormalMass(localPos, upDir);
                        double pointMass = invMass > 1e-8 ? (1.0 / invMass) : totalShipMass;
                        
                        localMass = Math.max(1000.0, Math.max(pointMass, totalShipMass * 0.35));
                    }
                }

                // Where the physical foot actually is, relative to the base
                Vec3 newRenderOffset = targetFootOffset;
                Vec3 globalFootPos = getFootBlockWorldPos(footSubLevel);
                if (containingSubLevel != null) {
                    Vec3 localFootPos = containingSubLevel.logicalPose().transformPositionInverse(globalFootPos);
                    newRenderOffset = localFootPos.subtract(baseCenter);
                } else {
                    newRenderOffset = globalFootPos.subtract(baseCenter);
                }

                // Stiffen the vertical spring progressively as the foot is pushed above its target height
                double compression = Math.max(0.0, newRenderOffset.y - targetFootOffset.y);
                // A compression of 0.4 gives 1 + 1^2.4 = 2, a compression of 1 gives about 1 + 9 =
                // 10, and the cap of 25 is reached near 1.5 blocks.
                double progMultiplier = Math.min(25.0, 1.0 + Math.pow(compression * 2.5, 2.4));

                // Gains come from frequency ω and damping ratio ζ as k = mω² and c = 2ζmω. With m
                // 2000, speedFactor 1 and multiplier 1, ω is 2.4, k is 11520, c is 10080 and the
                // force cap is 90000.
                double dynVertOmega = 2.4 * Math.sqrt(Math.max(1.0, speedFactor) * progMultiplier);
                double vertZeta = 1.05;
                double vertK = localMass * (dynVertOmega * dynVertOmega);
                double vertC = 2.0 * vertZeta * localMass * dynVertOmega;
                double maxForceVert = localMass * (45.0 * Math.max(1.0, speedFactor) * progMultiplier);

                // Horizontal ω has no floor of 1 on speedFactor, so at the 0.1 minimum it is
                // 2.8×0.316 ≈ 0.885.
                double dynHorizOmega = 2.8 * Math.sqrt(speedFactor);
                double horizZeta = 1.05;
                double horizK = localMass * (dynHorizOmega * dynHorizOmega);
                double horizC = 2.0 * horizZeta * localMass * dynHorizOmega;
                double maxForceHoriz = localMass * (35.0 * Math.max(1.0, speedFactor));

                // These overrides raise ω to a floor, rebuild k and c, and replace the force caps,
                // which drops the compression multiplier from the force. Coefficients of 2.3 and
                // 2.1 mean ζ of 1.15 and 1.05. A walking smart leg takes none of the branches and
                // keeps the base gains. For a folded leg with m 2000 and speedFactor 1, k is
                // 2000×256 = 512000.
                if (isSmartGait && !smartActive) {
                    dynVertOmega = Math.max(dynVertOmega, 16.0 * Math.sqrt(Math.max(1.0, speedFactor)));
                    dynHorizOmega = Math.max(dynHorizOmega, 16.0 * Math.sqrt(Math.max(1.0, speedFactor)));
                    vertK = localMass * (dynVertOmega * dynVertOmega);
                    vertC = 2.3 * localMass * dynVertOmega;
                    horizK = localMass * (dynHorizOmega * dynHorizOmega);
                    horizC = 2.3 * localMass * dynHorizOmega;
                    maxForceVert = localMass * (500.0 * Math.max(1.0, speedFactor));
                    maxForceHoriz = localMass * (500.0 * Math.max(1.0, speedFactor));
                } else if (isSmartGait && !isWalking) {
                    dynVertOmega = Math.max(dynVertOmega, 4.5 * Math.sqrt(Math.max(1.0, speedFactor)));
                    dynHorizOmega = Math.max(dynHorizOmega, 4.5 * Math.sqrt(Math.max(1.0, speedFactor)));
                    vertK = localMass * (dynVertOmega * dynVertOmega);
                    vertC = 2.1 * localMass * dynVertOmega;
                    horizK = localMass * (dynHorizOmega * dynHorizOmega);
                    horizC = 2.1 * localMass * dynHorizOmega;
                    maxForceVert = localMass * (90.0 * Math.max(1.0, speedFactor));
                    maxForceHoriz = localMass * (80.0 * Math.max(1.0, speedFactor));
                } else if (currentGait == GaitMode.ANALOG || currentGait == GaitMode.COORDINATED) {
                    dynVertOmega = Math.max(dynVertOmega, 5.0 * Math.sqrt(Math.max(1.0, speedFactor)));
                    dynHorizOmega = Math.max(dynHorizOmega, 5.0 * Math.sqrt(Math.max(1.0, speedFactor)));
                    vertK = localMass * (dynVertOmega * dynVertOmega);
                    vertC = 2.1 * localMass * dynVertOmega;
                    horizK = localMass * (dynHorizOmega * dynHorizOmega);
                    horizC = 2.1 * localMass * dynHorizOmega;
                    maxForceVert = localMass * (90.0 * Math.max(1.0, speedFactor));
                    maxForceHoriz = localMass * (80.0 * Math.max(1.0, speedFactor));
                }

                // Both bodies are woken each tick so a resting body still responds to the new
                // frames and motor gains.
                PhysicsPipeline pipeline = container.physicsSystem().getPipeline();
                if (pipeline != null) {
                    if (containingSubLevel != null) {
                        pipeline.wakeUp(containingSubLevel);
                    }
                    pipeline.wakeUp(footSubLevel);
                }

                // Each linear motor targets 0, pulling frame1 and frame2 together with the
                // stiffness, damping and force cap computed above.
                if (constraintHandle == null && pipeline != null) {
                    GenericConstraintConfiguration config = new GenericConstraintConfiguration(
                            frame1Pos, frame2Pos, frame1Rot, frame2Rot, lockedAxes
                    );
                    constraintHandle = (GenericConstraintHandle) pipeline.addConstraint(containingSubLevel, footSubLevel, config);
                    if (constraintHandle != null) {
                        constraintHandle.setContactsEnabled(true);
                        constraintHandle.setMotor(ConstraintJointAxis.LINEAR_Y, 0.0, vertK, vertC, true, maxForceVert);
                        constraintHandle.setMotor(ConstraintJointAxis.LINEAR_X, 0.0, horizK, horizC, true, maxForceHoriz);
                        constraintHandle.setMotor(ConstraintJointAxis.LINEAR_Z, 0.0, horizK, horizC, true, maxForceHoriz);
                    }
                } else if (constraintHandle != null) {
                    // An existing handle is updated in place with this tick's frames, contacts
                    // setting and gains instead of being rebuilt.
                    constraintHandle.setFrame1(frame1Pos, frame1Rot);
                    constraintHandle.setFrame2(frame2Pos, frame2Rot);
                    constraintHandle.setContactsEnabled(true);
                    constraintHandle.setMotor(ConstraintJointAxis.LINEAR_Y, 0.0, vertK, vertC, true, maxForceVert);
                    constraintHandle.setMotor(ConstraintJointAxis.LINEAR_X, 0.0, horizK, horizC, true, maxForceHoriz);
                    constraintHandle.setMotor(ConstraintJointAxis.LINEAR_Z, 0.0, horizK, horizC, true, maxForceHoriz);
                }

                // Only save and send updates if the foot's local render position has actually changed
                if (!newRenderOffset.equals(footRenderOffset)) {
                    prevFootRenderOffset = footRenderOffset;
                    footRenderOffset = newRenderOffset;
                    setChanged();
                    // The block update sends the client the new render offset, which write
                    // includes in client packets.
                    level.sendBlockUpdated(pos, getBlockState(), getBlockState(), 3);
                }
            }
        }
    }

    public UUID getFootSubLevelUUID() {
        return footSubLevelUUID;
    }

    public boolean isSmartActive() {
        return smartActive;
    }

    public float getFoldProgress() {
        return foldProgress;
    }

    /**
     * Blends the last two server-side fold values for rendering; partialTick 0 gives the previous
     * value and 1 the current one.
     */
    public float getFoldProgress(float partialTick) {
        return Mth.lerp(partialTick, prevFoldProgress, foldProgress);
    }

    /**
     * The foot is the center block of the sub-level's plot. Returns null when the sub-level or its
     * plot is missing.
     */
    public static BlockPos findFootBlockInPlot(SubLevel subLevel) {
        if (subLevel == null || subLevel.getPlot() == null) return null;
        return subLevel.getPlot().getCenterBlock();
    }

    public static Vec3 getFootBlockWorldPos(SubLevel subLevel) {
        return getFootBlockWorldPos(subLevel, 1.0f);
    }

    /**
     * Returns the world center of the foot block, or Vec3.ZERO when the sub-level, plot or center
     * block is missing. Below a partialTick of 0.999, the point is transformed by the last and
     * current poses and the two results are blended linearly, so 0.5 gives their midpoint.
     */
    public static Vec3 getFootBlockWorldPos(SubLevel subLevel, float partialTick) {
        if (subLevel == null || subLevel.getPlot() == null) return Vec3.ZERO;
        BlockPos center = subLevel.getPlot().getCenterBlock();
        if (center == null) return Vec3.ZERO;
        Vec3 localVec = center.getCenter();
        Vector3d local = new Vector3d(localVec.x, localVec.y, localVec.z);

        if (subLevel.lastPose() != null && subLevel.logicalPose() != null && partialTick < 0.999f) {
            Vector3d w1 = new Vector3d();
            Vector3d w2 = new Vector3d();
            subLevel.lastPose().transformPosition(local, w1);
            subLevel.logicalPose().transformPosition(local, w2);
            Vector3d world = w1.lerp(w2, partialTick);
            return new Vec3(world.x, world.y, world.z);
        }

        Vector3d world = new Vector3d();
        subLevel.logicalPose().transformPosition(local, world);
        return new Vec3(world.x, world.y, world.z);
    }

    /**
     * Resolves the foot only on a server level with a stored UUID. Otherwise, or when the
     * container is missing, it returns null.
     */
    public SubLevel getAttachedFootSubLevel() {
        if (level instanceof ServerLevel sl && footSubLevelUUID != null) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container != null) {
                return container.getSubLevel(footSubLevelUUID);
            }
        }
        return null;
    }

    @Override
    public Iterable<SubLevel> sable$getConnectionDependencies() {
        SubLevel foot = getAttachedFootSubLevel();
        if (foot == null) return null;
        return List.of(foot);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The foot can sit up to 24.5 blocks from the base horizontally at maximum length, so a
        // 128-block box keeps the leg rendering when the block itself is far off screen.
        return new AABB(this.worldPosition).inflate(128.0D);
    }

    @Override
    public float calculateStressApplied() {
        // Stress grows by 8 per block of leg length, from 8 at length 1 to 80 at length 10. The
        // value is also stored in lastStressApplied.
        float impact = 8.0f * maxDistance;
        this.lastStressApplied = impact;
        return impact;
    }

    /**
     * Set to the block center by the constructor and returned by getCurrentFootPos.
     */
    private Vec3 currentFootPos = Vec3.ZERO;
    /**
     * Leg length in blocks, 1..10, raised by segments. It drives reach, step size and stress.
     */
    private int maxDistance = 1;
    /**
     * The rate-limited foot target, as an offset from the base center in the base's own frame.
     */
    private Vec3 targetFootOffset = new Vec3(0.0, 0.0, 0.0);
    private Vec3 prevFootRenderOffset = new Vec3(0.0, 0.0, 0.0);
    /**
     * The measured offset of the physical foot from the base center, in the base's frame. It is
     * synced to clients for rendering.
     */
    private Vec3 footRenderOffset = new Vec3(0.0, 0.0, 0.0);
    private UUID footSubLevelUUID = null;
    /**
     * Segment states and the items that added them, appended and removed as a stack.
     */
    private final List<BlockState> segmentBlocks = new ArrayList<>();
    private final List<ItemStack> segmentItems = new ArrayList<>();

    /**
     * Not saved. After loading it is null, and serverTick builds a new constraint.
     */
    private GenericConstraintHandle constraintHandle = null;
    private Vec3 activeFootholdLocal = null;
    private Vec3 activeLiftoffLocal = null;
    private double lastStepPhase = -1.0;
    private boolean smartActive = false;
    /**
     * 1 means fully folded. A new entity starts folded, and prevFoldProgress lags one tick behind
     * for interpolation.
     */
    private float foldProgress = 1.0f;
    private float prevFoldProgress = 1.0f;

    /**
     * Removes only the constraint. The foot body itself is removed separately through
     * removeFootEntity.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (constraintHandle != null) {
            constraintHandle.remove();
            constraintHandle = null;
        }
    }

    /**
     * Adds targetFootOffset to the block position directly, without the sub-level pose, and raises
     * the result by 0.4.
     */
    public Vec3 getFootConnectionPos() {
        return Vec3.atCenterOf(worldPosition).add(targetFootOffset).add(0, 0.4, 0);
    }

    /**
     * On the server, marks the foot sub-level removed and forgets its UUID. The constraint handle
     * is left unchanged here.
     */
    public void removeFootEntity() {
        if (level instanceof ServerLevel sl && footSubLevelUUID != null) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container != null) {
                SubLevel footSubLevel = container.getSubLevel(footSubLevelUUID);
                if (footSubLevel != null) {
                    footSubLevel.markRemoved();
                }
            }
            footSubLevelUUID = null;
        }
    }

    /**
     * Accepts only items whose registry id contains "spring" or "wheel_mount", while the length is
     * below 10. It stores a one-item copy, records the block it places or an iron block, and
     * lengthens the leg by one. One item is consumed unless the player is creative or null, and
     * clients are updated. Returns true only when a segment is added.
     */
    public boolean addSegmentBlock(Player player, ItemStack stack) {
        if (!stack.isEmpty()) {
            ResourceLocation rl = BuiltInRegistries.ITEM.getKey(stack.getItem());
            String path = rl.getPath().toLowerCase();
            String fullId = rl.toString().toLowerCase();
            
            boolean isSpring = path.contains("spring") || fullId.contains("spring") ||
                               path.contains("wheel_mount") || fullId.contains("wheel_mount");
                               
            if (!isSpring) {
                return false;
            }

            // The limit message is shown on the action bar and only on the server side.
            if (this.maxDistance >= 10) {
                if (player != null && !player.level().isClientSide) {
                    player.displayClientMessage(Component.literal("§c[Create: Walking Steel] Max leg length reached (10 blocks)!"), true);
                }
                return false;
            }

            // The copy is taken before the shrink, so the stored item is unaffected when the
            // player's stack is reduced.
            ItemStack itemCopy = stack.copyWithCount(1);
            this.segmentItems.add(itemCopy);

            BlockState state;
            if (stack.getItem() instanceof BlockItem blockItem) {
                state = blockItem.getBlock().defaultBlockState();
                this.segmentBlocks.add(state);
            } else {
                state = Blocks.IRON_BLOCK.defaultBlockState();
                this.segmentBlocks.add(state);
            }
            this.maxDistance = Math.min(10, this.maxDistance + 1);
            
            if (player != null && !player.isCreative()) {
                stack.shrink(1);
            }
            
            if (this.level != null) {
                this.level.playSound(null, this.worldPosition, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.7f, 1.2f);
                this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
            }
            this.setChanged();
            this.sendData();
            return true;
        }
        return false;
    }

    /**
     * Refuses at length 1. Otherwise it shortens the leg, pops the last stored item and block, and
     * on the server hands the item back to a non-creative player. An iron block is given when no
     * item was stored, and the item is dropped when the inventory is full.
     */
    public boolean removeSegmentBlock(Player player) {
        if (this.maxDistance <= 1) {
            if (player != null && !player.level().isClientSide) {
                player.displayClientMessage(Component.literal("§c[Create: Walking Steel] Leg length is already at minimum (1 block)!"), true);
            }
            return false;
        }
        
        this.maxDistance = Math.max(1, this.maxDistance - 1);
        
        ItemStack toReturn = ItemStack.EMPTY;
        if (!this.segmentItems.isEmpty()) {
            toReturn = this.segmentItems.remove(this.segmentItems.size() - 1);
        }
        if (!this.segmentBlocks.isEmpty()) {
            this.segmentBlocks.remove(this.segmentBlocks.size() - 1);
        }
        
        if (player != null && !player.isCreative() && this.level != null && !this.level.isClientSide) {
            if (toReturn.isEmpty()) {
                toReturn = new ItemStack(Blocks.IRON_BLOCK.asItem());
            }
            if (!player.getInventory().add(toReturn)) {
                player.drop(toReturn, false);
            }
        }
        
        if (this.level != null) {
            this.level.playSound(null, this.worldPosition, SoundEvents.ITEM_BREAK, SoundSource.BLOCKS, 0.7f, 1.2f);
            this.level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), 3);
        }
        
        this.setChanged();
        this.sendData();
        return true;
    }

    public int getMaxDistance() { return maxDistance; }
    public List<BlockState> getSegmentBlocks() { return segmentBlocks; }
    public List<ItemStack> getSegmentItems() { return segmentItems; }
    public Vec3 getCurrentFootPos() { return currentFootPos; }
    public Vec3 getPrevFootRenderOffset() { return prevFootRenderOffset; }
    public Vec3 getFootRenderOffset() { return footRenderOffset; }
    public Vec3 getTargetFootPos() { return Vec3.atCenterOf(getBlockPos()).add(targetFootOffset); }

    /**
     * The same data goes to disk and to clients, since clientPacket is ignored. The signals and
     * the constraint handle are not saved. Segment blocks are saved by registry id, and empty
     * items are skipped.
     */
    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("MaxDistance", maxDistance);
        tag.putBoolean("SmartActive", smartActive);
        tag.putFloat("FoldProgress", foldProgress);
        tag.putDouble("TargetX", targetFootOffset.x);
        tag.putDouble("TargetY", targetFootOffset.y);
        tag.putDouble("TargetZ", targetFootOffset.z);
        tag.putDouble("FootRenderX", footRenderOffset.x);
        tag.putDouble("FootRenderY", footRenderOffset.y);
        tag.putDouble("FootRenderZ", footRenderOffset.z);
        if (footSubLevelUUID != null) tag.putUUID("FootUUID", footSubLevelUUID);

        ListTag blockList = new ListTag();
        for (BlockState bs : segmentBlocks) {
            ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(bs.getBlock());
            blockList.add(StringTag.valueOf(rl.toString()));
        }
        tag.put("SegmentBlocks", blockList);

        ListTag itemList = new ListTag();
        for (ItemStack item : segmentItems) {
            if (!item.isEmpty()) {
                itemList.add(item.saveOptional(registries));
            }
        }
        tag.put("SegmentItems", itemList);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing or out-of-range length becomes 1..10, and a missing SmartActive reads as
        // false.
        this.maxDistance = Math.min(10, Math.max(1, tag.contains("MaxDistance") ? tag.getInt("MaxDistance") : 1));
        this.smartActive = tag.getBoolean("SmartActive");
        if (tag.contains("FoldProgress")) {
            this.foldProgress = tag.getFloat("FoldProgress");
            // Equalizing the previous value avoids a one-frame jump in the interpolated fold after
            // loading or syncing.
            this.prevFoldProgress = this.foldProgress;
        }

        // Missing keys read as 0, giving a zero target, which serverTick then replaces directly
        // rather than easing.
        this.targetFootOffset = new Vec3(tag.getDouble("TargetX"), tag.getDouble("TargetY"), tag.getDouble("TargetZ"));
        if (tag.contains("FootRenderX")) {
            Vec3 newOffset = new Vec3(tag.getDouble("FootRenderX"), tag.getDouble("FootRenderY"), tag.getDouble("FootRenderZ"));
            // On the first sync the old offset is near zero, so the previous value is set to the
            // new one and the renderer does not sweep from the base out to the foot. Later syncs
            // keep the old value as the previous one.
            if (this.footRenderOffset == null || this.footRenderOffset.length() < 0.01) {
                this.prevFootRenderOffset = newOffset;
            } else {
                this.prevFootRenderOffset = this.footRenderOffset;
            }
            this.footRenderOffset = newOffset;
        }

        // A tag without FootUUID leaves the current UUID unchanged rather than clearing it.
        if (tag.hasUUID("FootUUID")) footSubLevelUUID = tag.getUUID("FootUUID");

        segmentBlocks.clear();
        if (tag.contains("SegmentBlocks")) {
            ListTag blockList = tag.getList("SegmentBlocks", Tag.TAG_STRING);
            for (int i = 0; i < blockList.size(); i++) {
                String id = blockList.getString(i);
                // Ids that resolve to air or nothing become iron blocks, so the segment list keeps
                // one entry per saved id.
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id));
                if (block == null || block == Blocks.AIR) {
                    segmentBlocks.add(Blocks.IRON_BLOCK.defaultBlockState());
                } else {
                    segmentBlocks.add(block.defaultBlockState());
                }
            }
        }

        segmentItems.clear();
        if (tag.contains("SegmentItems")) {
            ListTag itemList = tag.getList("SegmentItems", Tag.TAG_COMPOUND);
            for (int i = 0; i < itemList.size(); i++) {
                ItemStack itemStack = ItemStack.parseOptional(registries, itemList.getCompound(i));
                if (!itemStack.isEmpty()) {
                    segmentItems.add(itemStack);
                }
            }
        }
        
        // The length is raised to at least 1 + the number of segments, so three items saved with
        // MaxDistance 2 give 4. When only items were saved, the blocks are rebuilt from them.
        if (!segmentItems.isEmpty()) {
            this.maxDistance = Math.max(this.maxDistance, 1 + segmentItems.size());
            if (segmentBlocks.isEmpty()) {
                for (ItemStack segmentItem : segmentItems) {
                    if (segmentItem.getItem() instanceof BlockItem bi) {
                        segmentBlocks.add(bi.getBlock().defaultBlockState());
                    } else {
                        segmentBlocks.add(Blocks.IRON_BLOCK.defaultBlockState());
                    }
                }
            }
        } else if (!segmentBlocks.isEmpty()) {
            this.maxDistance = Math.max(this.maxDistance, 1 + segmentBlocks.size());
        }
    }

    /**
     * Returns a new list in the order up, down, forward, backward, right, left, skipping links not
     * yet created.
     */
    public List<LegLinkBehaviour> getAllLinks() {
        List<LegLinkBehaviour> list = new ArrayList<>(6);
        if (linkUp != null) list.add(linkUp);
        if (linkDown != null) list.add(linkDown);
        if (linkForward != null) list.add(linkForward);
        if (linkBackward != null) list.add(linkBackward);
        if (linkRight != null) list.add(linkRight);
        if (linkLeft != null) list.add(linkLeft);
        return list;
    }

    /**
     * Reflective handle on the link network handler's connections map, read with a null receiver
     * as a static field. It stays null if the lookup fails.
     */
    private static Field connectionsField;
    static {
        try {
            connectionsField = RedstoneLinkNetworkHandler.class.getDeclaredField("connections");
            connectionsField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure returns null, which makes getNetworkPower report 0.
     */
    @SuppressWarnings("unchecked")
    private static Map<LevelAccessor, Map<Couple<RedstoneLinkNetworkHandler.Frequency>, Set<IRedstoneLinkable>>> getNetworkConnections() {
        try {
            if (connectionsField == null) return null;
            return (Map<LevelAccessor, Map<Couple<RedstoneLinkNetworkHandler.Frequency>, Set<IRedstoneLinkable>>>) connectionsField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the strongest transmitted strength on this frequency pair, from 0 to 15, stopping
     * early at 15. A pair with both frequencies empty gives 0, as does a failed reflection lookup.
     * Only the given level's map is scanned, and range is tested in world space: a transmitter on
     * a sub-level is first moved through that sub-level's pose, matching the base's
     * globalBaseCenter.
     */
    public static int getNetworkPower(LevelAccessor level, Couple<RedstoneLinkNetworkHandler.Frequency> key, Vec3 globalPos, double maxRange) {
        if (key == null) return 0;
        if (key.getFirst() == RedstoneLinkNetworkHandler.Frequency.EMPTY && key.getSecond() == RedstoneLinkNetworkHandler.Frequency.EMPTY) {
            return 0;
        }
        int maxPower = 0;
        Map<LevelAccessor, Map<Couple<RedstoneLinkNetworkHandler.Frequency>, Set<IRedstoneLinkable>>> allConns = getNetworkConnections();
        if (allConns == null || allConns.isEmpty()) return 0;

        // Only the entry for this exact level key is searched; the base passes its own level.
        Map<Couple<RedstoneLinkNetworkHandler.Frequency>, Set<IRedstoneLinkable>> map = allConns.get(level);
        if (map != null) {
            Set<IRedstoneLinkable> set = map.get(key);
            if (set != null && !set.isEmpty()) {
                for (IRedstoneLinkable link : set) {
                    // Dead links and links transmitting 0 are skipped before any position work is
                    // done.
                    if (link.isAlive()) {
                        int strength = link.getTransmittedStrength();
                        if (strength > 0) {
                            // A null globalPos turns off the range test entirely.
                            if (globalPos != null) {
                                BlockPos linkPos = link.getLocation();
                                Vec3 linkVec = Vec3.atCenterOf(linkPos);
                                // Only LinkBehaviour transmitters with a world can be moved
                                // through their sub-level's pose. Other linkables use their block
                                // center as a world position.
                                if (link instanceof LinkBehaviour lb && lb.getWorld() != null) {
                                    SubLevel sub = Sable.HELPER.getContaining(lb.blockEntity);
                                    if (sub != null && sub.logicalPose() != null) {
                                        linkVec = sub.logicalPose().transformPosition(linkVec);
                                    }
                                }
                                // Measured center to center in world space. With maxRange 128, a
                                // transmitter 130 blocks away is skipped.
                                if (linkVec.distanceTo(globalPos) > maxRange) {
                                    continue;
                                }
                            }
                            maxPower = Math.max(maxPower, strength);
                            if (maxPower >= 15) return 15;
                        }
                    }
                }
            }
        }
        return maxPower;
    }
}
