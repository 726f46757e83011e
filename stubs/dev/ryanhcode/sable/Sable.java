/* Stand-in for Sable's entry class (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Holds the shared {@link Helper}. */
public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {}

    /** Look-ups between block entities and the sub-levels that hold them. */
    public static final class Helper {
        /** The sub-level whose plot holds the block entity's position in its own level, else null. */
        public SubLevel getContaining(BlockEntity be) {
            Level level = be.getLevel();
            if (level == null) return null;
            for (SubLevel subLevel : SubLevelContainer.getContainer(level).getAllSubLevels()) {
                if (subLevel.getPlot().contains(be.getBlockPos())) return subLevel;
            }
            return null;
        }
    }
}
