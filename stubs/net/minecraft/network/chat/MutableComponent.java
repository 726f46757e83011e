/* Stand-in for Minecraft 1.21.1's MutableComponent (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal or translatable text with the formats applied to it. */
public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** Adds a format (colour) and returns this. */
    public MutableComponent withStyle(ChatFormatting format) {
        style.add(format);
        return this;
    }

    /** The formats applied, in order. */
    public List<ChatFormatting> getStyle() {
        return Collections.unmodifiableList(style);
    }

    @Override
    public String getString() {
        return translatable ? Language.getInstance().getOrDefault(text) : text;
    }
}
