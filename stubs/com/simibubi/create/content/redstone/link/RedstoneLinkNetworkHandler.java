/* Stand-in for Create 6's RedstoneLinkNetworkHandler (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * The redstone link network: per level, the linkables on each frequency pair. Adding or removing
 * a linkable pushes to each listener on that pair the strongest strength transmitted within the
 * link range of it.
 */
public class RedstoneLinkNetworkHandler {
    /** Read by name through reflection by the mod; keep the name and type. */
    private static final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> connections = new HashMap<>();

    public static void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> links = connections.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(actor.getNetworkKey(), k -> new HashSet<>());
        links.add(actor);
        updateListeners(links);
    }

    /** Removes the linkable from every pair of that level it is on. */
    public static void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Map<Couple<Frequency>, Set<IRedstoneLinkable>> byKey = connections.get(level);
        if (byKey == null) return;
        for (Iterator<Set<IRedstoneLinkable>> it = byKey.values().iterator(); it.hasNext(); ) {
            Set<IRedstoneLinkable> links = it.next();
            if (links.remove(actor)) updateListeners(links);
            if (links.isEmpty()) it.remove();
        }
    }

    private static void updateListeners(Set<IRedstoneLinkable> links) {
        double range = AllConfigs.server().logistics.linkRange.get();
        for (IRedstoneLinkable listener : links) {
            if (!listener.isListening()) continue;
            Vec3 at = Vec3.atCenterOf(listener.getLocation());
            int power = 0;
            for (IRedstoneLinkable source : links) {
                if (source.isAlive() && Vec3.atCenterOf(source.getLocation()).distanceTo(at) <= range) {
                    power = Math.max(power, source.getTransmittedStrength());
                }
            }
            listener.setReceivedStrength(power);
        }
    }

    /** A frequency item. Two frequencies of the same item are equal. */
    public static class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);

        private final ItemStack stack;

        private Frequency(ItemStack stack) {
            this.stack = stack;
        }

        /** EMPTY for an empty stack, else a frequency of one of its item. */
        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Frequency f && f.stack.getItem() == stack.getItem();
        }

        @Override
        public int hashCode() {
            return stack.getItem().hashCode();
        }
    }
}
