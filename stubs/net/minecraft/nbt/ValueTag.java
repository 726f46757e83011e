/* Stand-in helper, not a Minecraft class: holds the number and int-array values of the Tag stand-ins. */
package net.minecraft.nbt;

/** A byte, int, float or double (a Number) or an int array, with its tag id. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }
}
