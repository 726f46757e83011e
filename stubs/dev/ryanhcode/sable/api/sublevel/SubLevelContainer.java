/* Stand-in for Sable's SubLevelContainer (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The sub-levels of one level, by id. There is one container per level object. */
public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new IdentityHashMap<>();

    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();

    protected SubLevelContainer() {}

    /** The level's container, made on first use; a {@link ServerSubLevelContainer} for a server level. */
    public static SubLevelContainer getContainer(Level level) {
        if (level instanceof ServerLevel serverLevel) return getContainer(serverLevel);
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return (ServerSubLevelContainer) CONTAINERS.computeIfAbsent(level, l -> new ServerSubLevelContainer());
    }

    /** The live sub-level with this id, or null. */
    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    /** The live sub-levels, oldest first. */
    public Collection<SubLevel> getAllSubLevels() {
        return subLevels.values();
    }

    /** Registers a new sub-level (called by the assembly stand-in). */
    public void add(SubLevel subLevel) {
        subLevels.put(subLevel.getUniqueId(), subLevel);
    }

    /** Forgets a sub-level (called when it is marked removed). */
    public void remove(SubLevel subLevel) {
        subLevels.remove(subLevel.getUniqueId());
    }
}
