/* Stand-in for Create 6's LinkBehaviour (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A redstone link receiver on a block entity, keyed by two frequency items. It joins the network
 * on its first tick (server side) and leaves it when destroyed.
 */
public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {
    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>("Link");

    /** Read and set by name through reflection by subclasses; keep the names. */
    private Frequency frequencyFirst = Frequency.EMPTY;
    private Frequency frequencyLast = Frequency.EMPTY;

    /** The two slots say where the frequency items sit; this stand-in does not use them. */
    protected LinkBehaviour(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public void initialize() {
        Level level = getWorld();
        if (level != null && !level.isClientSide) {
            RedstoneLinkNetworkHandler.addToNetwork(level, this);
        }
    }

    @Override
    public void destroy() {
        if (getWorld() != null) {
            RedstoneLinkNetworkHandler.removeFromNetwork(getWorld(), this);
        }
    }

    @Override
    public Couple<Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    /** Sets the first or last frequency; on the server the link moves to its new key. */
    public void setFrequency(boolean first, ItemStack stack) {
        Level level = getWorld();
        boolean server = level != null && !level.isClientSide;
        if (server) RedstoneLinkNetworkHandler.removeFromNetwork(level, this);
        if (first) {
            frequencyFirst = Frequency.of(stack);
        } else {
            frequencyLast = Frequency.of(stack);
        }
        if (server) RedstoneLinkNetworkHandler.addToNetwork(level, this);
    }

    /** A receiver transmits nothing. */
    @Override
    public int getTransmittedStrength() {
        return 0;
    }

    /** A plain link drives nothing here, so the strength is not kept. */
    @Override
    public void setReceivedStrength(int power) {
    }

    @Override
    public boolean isListening() {
        return true;
    }

    @Override
    public boolean isAlive() {
        return blockEntity.hasLevel() && !blockEntity.isRemoved();
    }

    @Override
    public BlockPos getLocation() {
        return blockEntity.getBlockPos();
    }
}
