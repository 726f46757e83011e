/* Stand-in for Minecraft 1.21.1's CompoundTag (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A map from keys to tags. Missing or mistyped keys read as 0, false, "" or an empty tag. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** Stores a tag; returns the one it replaced, or null. */
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int v) { put(key, new ValueTag(TAG_INT, v)); }
    public void putBoolean(String key, boolean v) { put(key, new ValueTag(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public void putFloat(String key, float v) { put(key, new ValueTag(TAG_FLOAT, v)); }
    public void putDouble(String key, double v) { put(key, new ValueTag(TAG_DOUBLE, v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }

    /** Stores a UUID as an int array of four. */
    public void putUUID(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        put(key, new ValueTag(TAG_INT_ARRAY, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    /** Any number type reads back, converted. */
    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n : 0;
    }

    public int getInt(String key) { return number(key).intValue(); }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a && a.length == 4;
    }

    /** @throws IllegalArgumentException when the key holds no UUID */
    public UUID getUUID(String key) {
        if (!hasUUID(key)) {
            throw new IllegalArgumentException("No UUID under " + key);
        }
        int[] a = (int[]) ((ValueTag) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under {@code key} if it is empty or holds {@code elementType}, else a new empty list. */
    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == elementType)) {
            return l;
        }
        return new ListTag();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** True when the key holds a tag of that type. */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }
}
