/* Stand-in for Create 6's KineticBlock (not the real class): only what the telririo mod and its example host call. */
package com.simibubi.create.content.kinetics.base;

import net.minecraft.world.level.block.Block;

/** Base of blocks that rotate; subclasses say where their shafts are through IRotate. */
public abstract class KineticBlock extends Block implements IRotate {
    public KineticBlock(Properties properties) {
        super(properties);
    }
}
