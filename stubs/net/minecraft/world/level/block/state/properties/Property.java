/* Stand-in for Minecraft 1.21.1's Property (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** A named block state property with a fixed set of values; the first value is the default. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, Collection<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Collection<T> getPossibleValues() {
        return values;
    }
}
