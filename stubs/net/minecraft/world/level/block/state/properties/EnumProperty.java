/* Stand-in for Minecraft 1.21.1's EnumProperty (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** A property whose values are enum constants. */
public class EnumProperty<E extends Enum<E>> extends Property<E> {
    protected EnumProperty(String name, Collection<E> values) {
        super(name, values);
    }

    /** A property over all constants of {@code type}. */
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type) {
        return new EnumProperty<>(name, List.of(type.getEnumConstants()));
    }
}
