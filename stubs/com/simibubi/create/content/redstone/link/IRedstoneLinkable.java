/* Stand-in for Create 6's IRedstoneLinkable (not the real interface): only what the telririo mod and its example host call. */
package com.simibubi.create.content.redstone.link;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;

/**
 * One end of a redstone link: it sits at a position on a frequency pair and transmits a strength
 * (0 for a pure receiver) or listens for one.
 */
public interface IRedstoneLinkable {
    int getTransmittedStrength();

    /** The strongest strength in range on its frequency pair, pushed to listeners by the network. */
    void setReceivedStrength(int power);

    boolean isListening();

    boolean isAlive();

    Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey();

    BlockPos getLocation();
}
