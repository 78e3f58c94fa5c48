// Stand-in for Minecraft: an entity's synced data values, each with its default.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class SynchedEntityData {
    private final Map<Integer, Object> defaults = new TreeMap<>();
    private final Map<Integer, Object> values = new TreeMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) {
        defaults.put(key.id(), value);
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Data value id not defined: " + key.id());
        }
        return (T) values.get(key.id());
    }

    /**
     * Keeps no dirty flag here, unlike Minecraft, which marks a changed value dirty so the next
     * sync sends it.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) {
        get(key);
        values.put(key.id(), value);
    }

    /** The values that differ from their defaults, or null when none does. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> changed = new ArrayList<>();
        values.forEach((id, value) -> {
            if (!Objects.equals(value, defaults.get(id))) {
                changed.add(new DataValue<>(id, value));
            }
        });
        return changed.isEmpty() ? null : changed;
    }

    public record DataValue<T>(int id, T value) {
    }
}
