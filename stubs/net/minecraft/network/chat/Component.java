/* Stand-in for Minecraft 1.21.1's Component (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.network.chat;

/** A piece of chat or tooltip text. */
public interface Component {
    /** The plain text, with translation keys resolved. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    /** Text looked up by key in the en_us language files; the key itself when missing. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
