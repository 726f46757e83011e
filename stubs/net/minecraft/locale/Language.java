/* Stand-in for Minecraft 1.21.1's Language (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * English translations: assets/&lt;namespace&gt;/lang/en_us.json from the classpath, for every namespace
 * that has blocks or items registered. A namespace is read the first time a lookup finds it registered.
 */
public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> entries = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The translation of {@code key}, or the key itself when no file has it. */
    public String getOrDefault(String key) {
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM)) {
            for (ResourceLocation id : registry.keySet()) {
                if (loaded.add(id.getNamespace())) {
                    load(id.getNamespace());
                }
            }
        }
        return entries.getOrDefault(key, key);
    }

    private void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    entries.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
