/* Stand-in for Minecraft 1.21.1's Registry (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Values by id and ids by value. A registry with a default key answers unknown ids with that key's value. */
public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    /** @param defaultKey the id whose value {@link #get} gives for unknown ids, or null for none */
    public Registry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** The value's id, or null when it is not registered. */
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    /** The value under {@code id}; for an unknown or null id the default value (null if there is none). */
    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultKey == null ? value : byId.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }
}
