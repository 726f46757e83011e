/* Stand-in for Create 6's AllConfigs (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.infrastructure.config;

import java.util.function.Supplier;

/** Create's config values, fixed at their defaults (there is no config file here). */
public final class AllConfigs {
    private static final Server SERVER = new Server();

    private AllConfigs() {}

    public static Server server() {
        return SERVER;
    }

    /** Server-side config. */
    public static final class Server {
        public final Logistics logistics = new Logistics();
    }

    /** Logistics section. */
    public static final class Logistics {
        /** Farthest distance, in blocks, between linked redstone links. */
        public final Supplier<Integer> linkRange = () -> 256;
    }
}
