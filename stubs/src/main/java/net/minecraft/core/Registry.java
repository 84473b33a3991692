// Stand-in for Minecraft's Registry: ids mapped to values, with a default for unknown ids.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final T defaultValue;

    public Registry(ResourceKey<Registry<T>> key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public ResourceKey<Registry<T>> key() { return key; }

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        }
    }

    /** The value under that id, or the registry's default. */
    public T m_7745_(ResourceLocation id) {
        return entries.getOrDefault(id, defaultValue);
    }

    /** The id of a registered value, or null. */
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        // This gives null even for blocks and items, where Minecraft's defaulted registries give
        // the default entry's id instead.
        return null;
    }

    public Map<ResourceLocation, T> entries() { return entries; }
}
