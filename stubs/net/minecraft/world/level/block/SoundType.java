/* Stand-in for Minecraft 1.21.1's SoundType (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world.level.block;

/** The sound set of a block; only named, since nothing is played. */
public final class SoundType {
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
    public static final SoundType ANVIL = new SoundType("anvil");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
