/* Stand-in for NeoForge 21.1's Dist (not the real class): only what the telririo mod and its example host call. */
package net.neoforged.api.distmarker;

/** The physical side the game runs as. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
