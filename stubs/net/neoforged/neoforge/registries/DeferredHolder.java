/* Stand-in for NeoForge 21.1's DeferredHolder (not the real class): only what the telririo mod and its example host call. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A registry entry that exists once its RegisterEvent ran. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /** @throws IllegalStateException before the entry is registered */
    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** Set by DeferredRegister when the entry is registered. */
    void bind(T value) {
        this.value = value;
    }
}
