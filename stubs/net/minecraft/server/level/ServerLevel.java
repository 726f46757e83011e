/* Stand-in for Minecraft 1.21.1's ServerLevel (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** The server side's level (isClientSide false). */
public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }
}
