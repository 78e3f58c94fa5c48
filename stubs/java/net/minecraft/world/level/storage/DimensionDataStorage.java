// Stand-in for Minecraft: a level's saved data, read from and written to <folder>/<id>.json with each type's codec.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path file = file(type);
            if (!Files.exists(file)) {
                return type.constructor().get();
            }
            try {
                // Ignores dataFixType, which Minecraft uses to upgrade old saves before decoding.
                return type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (!data.isDirty()) {
                return;
            }
            try {
                Files.createDirectories(folder);
                String json = new GsonBuilder().setPrettyPrinting().create().toJson(((SavedDataType<SavedData>) type).codec().encode(data));
                Files.writeString(file(type), json);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    /**
     * Minecraft stores saved data as compressed NBT .dat files, not this JSON.
     */
    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id() + ".json");
    }
}
