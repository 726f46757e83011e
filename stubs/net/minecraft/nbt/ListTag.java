/* Stand-in for Minecraft 1.21.1's ListTag (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type. */
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** Adds a tag; false (and nothing added) when its type differs from the elements already there. */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && elementType() != tag.getId()) {
            return false;
        }
        return list.add(tag);
    }

    /** The id of the elements' type (0 when empty). */
    byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    public int size() {
        return list.size();
    }

    /** The string at {@code i}, or "" when it is not a string or out of range. */
    public String getString(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    /** The compound at {@code i}, or a new empty one when it is not a compound or out of range. */
    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }
}
