// Stand-in for Minecraft's DimensionDataStorage: saved data by name, cached, loaded from and saved to stored tags.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored;

    /** stored: the world's saved tags by name, kept by the host across restarts. */
    public DimensionDataStorage(Map<String, CompoundTag> stored) {
        this.stored = stored;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag tag = stored.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** Writes each dirty entry into the stored tags. */
    public void save() {
        // The tags go into the in-memory map, while Minecraft writes each dirty entry to a file.
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                stored.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }
}
