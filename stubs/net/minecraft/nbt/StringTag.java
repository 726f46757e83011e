/* Stand-in for Minecraft 1.21.1's StringTag (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.nbt;

/** An immutable string tag. */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public String getAsString() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }
}
