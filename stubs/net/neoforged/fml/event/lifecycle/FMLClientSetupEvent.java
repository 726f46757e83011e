/* Stand-in for NeoForge 21.1's FMLClientSetupEvent (not the real class): only what the telririo mod and its example host call. */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus after registration, on the client only. */
public class FMLClientSetupEvent extends Event {
    /** Runs {@code work} at once on the posting (host's) thread. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
