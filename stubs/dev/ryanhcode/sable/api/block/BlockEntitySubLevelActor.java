/* Stand-in for Sable's BlockEntitySubLevelActor (not the real interface): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.sublevel.SubLevel;

/** A block entity that ties other sub-levels to the one it sits in. */
public interface BlockEntitySubLevelActor {
    /** The sub-levels this block entity is connected to (may be null for none). */
    Iterable<SubLevel> sable$getConnectionDependencies();
}
