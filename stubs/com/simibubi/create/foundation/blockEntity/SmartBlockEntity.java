/* Stand-in for Create 6's SmartBlockEntity (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A block entity made of behaviours. They are added in the constructor (so they exist before a
 * saved tag is read), initialized on the first tick, ticked, saved and loaded with it, and
 * destroyed through destroy().
 */
public abstract class SmartBlockEntity extends BlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();
    private boolean initialized;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        addBehaviours(list);
        for (BlockEntityBehaviour behaviour : list) {
            behaviours.put(behaviour.getType(), behaviour);
        }
    }

    /** Called from the constructor, before subclass field initializers run. */
    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** Initializes the behaviours on the first call, then ticks each. */
    public void tick() {
        if (!initialized) {
            initialized = true;
            initialize();
        }
        behaviours.values().forEach(BlockEntityBehaviour::tick);
    }

    public void initialize() {
        behaviours.values().forEach(BlockEntityBehaviour::initialize);
    }

    /** Writes every behaviour; subclasses add their own data after calling super. */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.values().forEach(b -> b.write(tag, registries, clientPacket));
    }

    /** Reads every behaviour; subclasses read their own data after calling super. */
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.values().forEach(b -> b.read(tag, registries, clientPacket));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        read(tag, registries, false);
    }

    /** Would send this block entity to clients; there are none here, so it does nothing. */
    public void sendData() {
    }

    /** For the block to call when it is removed: every behaviour is destroyed. */
    public void destroy() {
        behaviours.values().forEach(BlockEntityBehaviour::destroy);
    }

    public AABB getRenderBoundingBox() {
        return new AABB(worldPosition);
    }
}
