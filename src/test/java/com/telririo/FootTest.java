/*
 * Checks the foot sub-level a leg base spawns, the constraint that holds it, and saving and
 * reloading the base's block entity. Each test ticks a fresh Scene so the base can act. It then
 * reads the foot through the sub-level container and the constraint through the physics pipeline's
 * list.
 */
package com.telririo;

import static com.telririo.Scene.BASE;
import static com.telririo.Scene.assertVec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telririo.block.LegBaseBlockEntity;
import com.telririo.init.ModBlocks;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.GenericConstraintHandle;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;

import example.ExampleHost;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: the foot sub-level and its constraint, and saving and loading the base. */
class FootTest {
    /**
     * close() after each test takes the scene's transmitters off the shared link network and
     * removes its block entities.
     */
    private final Scene scene = new Scene();

    @AfterEach
    void close() {
        scene.close();
    }

    /**
     * Takes the first valid handle and throws if there is none; the respawn check relies on this
     * to skip the old handle it has just shown to be invalid.
     */
    private GenericConstraintHandle constraint() {
        List<GenericConstraintHandle> all = scene.container().physicsSystem().getPipeline().getConstraints();
        return all.stream().filter(GenericConstraintHandle::isValid).findFirst().orElseThrow();
    }

    @Test
    void footSpawnsAtTheTargetOnAConstraintAndRespawnsWhenRemoved() {
        // Facing east at length 1, the target lies one block east of the centre (0.5, 64.5, 0.5),
        // giving (1.5, 64.5, 0.5). The foot block lives in its sub-level's plot, so world block
        // (1, 64, 0) stays air.
        scene.level.tick();
        var foot = scene.container().getSubLevel(scene.be.getFootSubLevelUUID());
        assertSame(ModBlocks.LEG_FOOT.get(), scene.level.getBlockState(foot.getPlot().getCenterBlock()).getBlock());
        assertTrue(scene.level.getBlockState(new BlockPos(1, 64, 0)).isAir());
        assertVec(1.5, 64.5, 0.5, LegBaseBlockEntity.getFootBlockWorldPos(foot));

        GenericConstraintHandle first = constraint();
        // A null body A anchors the constraint to the world; with all three angular axes locked,
        // only the linear motors move the foot.
        assertNull(first.getBodyA());
        assertSame(foot, first.getBodyB());
        assertTrue(first.isContactsEnabled());
        assertEquals(Set.of(ConstraintJointAxis.ANGULAR_X, ConstraintJointAxis.ANGULAR_Y, ConstraintJointAxis.ANGULAR_Z), first.getLockedAxes());
        // A base in the world springs a mass of 2000 at omega 5: k = 2000 * 25, c = 2.1 * 2000 * 5.
        var vertical = first.getMotor(ConstraintJointAxis.LINEAR_Y);
        assertEquals(50000, vertical.stiffness(), 1e-9);
        assertEquals(21000, vertical.damping(), 1e-9);
        assertEquals(180000, vertical.maxForce(), 1e-9);
        assertEquals(160000, first.getMotor(ConstraintJointAxis.LINEAR_X).maxForce(), 1e-9);

        // One tick after the foot is marked removed, the base has a new foot id and a new
        // constraint.
        foot.markRemoved();
        scene.level.tick();
        assertNotEquals(foot.getUniqueId(), scene.be.getFootSubLevelUUID());
        assertFalse(first.isValid());
        assertNotEquals(first, constraint());
    }

    /**
     * The coordinated gait at length 1 steps the target from 1 to 1 - 1 = 0, into the base's own
     * column. The foot then spawns two blocks lower, at y 62.5 rather than 64.5.
     */
    @Test
    void footNeverSpawnsInTheBaseColumnButTwoBelow() {
        scene.be.gaitMode.setValue(1);
        scene.channel(BASE, Scene.FORWARD, Blocks.IRON_BLOCK.asItem());
        scene.transmit(new BlockPos(10, 64, 0), 15, Blocks.IRON_BLOCK.asItem());
        scene.level.tick();
        assertVec(0, 0, 0, scene.target(BASE));
        var foot = scene.container().getSubLevel(scene.be.getFootSubLevelUUID());
        assertVec(0.5, 62.5, 0.5, LegBaseBlockEntity.getFootBlockWorldPos(foot));
    }

    @Test
    void baseOnAMovedShipUsesTheShipPoseAndMass() {
        // The base becomes a one-block ship; its block entity now sits at the plot centre and is
        // given speed again there.
        var ship = SubLevelAssemblyHelper.assembleBlocks(scene.level, BASE, List.of(BASE), new BoundingBox3i(BASE, BASE));
        BlockPos plotBase = ship.getPlot().getCenterBlock();
        Vec3 centre = Vec3.atCenterOf(plotBase);
        scene.base(plotBase).setSpeed(64);
        // A quarter turn about Y maps the east offset (1, 0, 0) to (0, 0, -1), so the foot lands
        // at z 10.5 - 1 = 9.5.
        ship.setPose(new Pose3d(new Vector3d(5.5, 64.5, 10.5), new Quaterniond().rotationY(Math.PI / 2), new Vector3d(centre.x, centre.y, centre.z)));
        scene.level.tick();

        var foot = scene.container().getSubLevel(scene.base(plotBase).getFootSubLevelUUID());
        assertVec(5.5, 64.5, 9.5, LegBaseBlockEntity.getFootBlockWorldPos(foot));
        GenericConstraintHandle constraint = constraint();
        // Frame 1 is in plot coordinates: one block east of the plot centre, before the pose turns
        // it.
        assertSame(ship, constraint.getBodyA());
        assertEquals(centre.x + 1, constraint.getFrame1Pos().x(), 1e-9);
        // A one-block ship weighs 1000, half the mass a base in the world springs.
        assertEquals(25000, constraint.getMotor(ConstraintJointAxis.LINEAR_Y).stiffness(), 1e-9);
    }

    @Test
    void saveAndLoadKeepTheLegState() {
        // Two springs lengthen the leg to 3, and gait 3 with a lift latches the smart gait before
        // the tag is written.
        scene.length(BASE, 3);
        scene.be.gaitMode.setValue(3);
        scene.channel(BASE, Scene.UP, Blocks.REDSTONE_BLOCK.asItem());
        scene.transmit(new BlockPos(5, 64, 0), 15, Blocks.REDSTONE_BLOCK.asItem());
        scene.tick(4);
        var registries = scene.level.registryAccess();
        CompoundTag tag = scene.be.saveWithoutMetadata(registries);

        var copy = new LegBaseBlockEntity(BASE, scene.be.getBlockState());
        copy.loadWithComponents(tag, registries);
        assertEquals(3, copy.getMaxDistance());
        assertEquals(List.of(ExampleHost.SPRING, ExampleHost.SPRING), copy.getSegmentItems().stream().map(s -> s.getItem()).toList());
        assertSame(ExampleHost.SPRING_BLOCK, copy.getSegmentBlocks().get(1).getBlock());
        assertSame(LegBaseBlockEntity.GaitMode.SMART_RIGHT_DIAGONAL, copy.gaitMode.get());
        assertTrue(copy.isSmartActive());
        assertEquals(0f, copy.getFoldProgress());
        assertEquals(scene.be.getTargetFootPos(), copy.getTargetFootPos());
        assertEquals(scene.be.getFootSubLevelUUID(), copy.getFootSubLevelUUID());
        assertEquals(Blocks.REDSTONE_BLOCK.asItem(), copy.getAllLinks().get(Scene.UP).getNetworkKey().getFirst().getStack().getItem());

        // Saved items alone rebuild the blocks and raise the length.
        tag.putInt("MaxDistance", 1);
        tag.put("SegmentBlocks", new ListTag());
        copy.loadWithComponents(tag, registries);
        assertEquals(3, copy.getMaxDistance());
        assertSame(ExampleHost.SPRING_BLOCK, copy.getSegmentBlocks().get(0).getBlock());
        // A block id that no longer resolves becomes an iron block.
        ListTag gone = new ListTag();
        gone.add(StringTag.valueOf("test:gone"));
        tag.put("SegmentBlocks", gone);
        tag.put("SegmentItems", new ListTag());
        copy.loadWithComponents(tag, registries);
        // One block and no items give 1 + 1 = 2, so each load replaces the earlier segments rather
        // than adding to them.
        assertEquals(2, copy.getMaxDistance());
        assertSame(Blocks.IRON_BLOCK, copy.getSegmentBlocks().get(0).getBlock());
    }
}
