/*
 * Checks mod start-up. A first start writes a full default config and registers both the /graves
 * and /fiwgraves commands. Loading a hand-written config replaces nulls with defaults, clamps
 * experienceStoredFraction into the range 0 to 1 and writes the corrected values back to the file.
 */
package com.jalvezo.graves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvezo.graves.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void constructingTheModWritesTheDefaultConfigAndRegistersBothCommands() throws Exception {
        MinecraftServer server = TestWorld.start("load");

        JsonObject json = JsonParser.parseString(Files.readString(TestWorld.configFile())).getAsJsonObject();
        // The defaults checked are 600 seconds, a fraction of 1.0 and an empty item blacklist.
        assertEquals(600, json.get("despawnSeconds").getAsInt());
        assertEquals(1.0, json.get("experienceStoredFraction").getAsDouble());
        assertTrue(json.getAsJsonArray("blacklistedItems").isEmpty());

        ServerPlayer player = TestWorld.join(server, "Alex", false);
        // A result of 1 from run shows that both the bare command and the alias's help succeeded.
        assertEquals(1, TestWorld.run(player, "/graves"));
        assertEquals(1, TestWorld.run(player, "/fiwgraves help"));
        assertEquals("Fiw Graves  — a place for your things when you're gone", TestWorld.chat(player).get(0));
    }

    @Test
    void loadingNormalizesNullsAndClampsTheFractionBothWays() throws Exception {
        Path file = TestWorld.configFile();
        Files.createDirectories(file.getParent());
        // Covers null lists, null objects and null strings, plus a blacklist holding a null entry
        // and an entry whose itemId is null.
        Files.writeString(file, "{\"experienceStoredFraction\": 1.5, \"disabledDimensions\": null,"
                + " \"blacklistedDamageTypes\": null, \"blacklistedItems\": [null, {\"itemId\": null}],"
                + " \"hologram\": null, \"headTextureOverride\": null}");
        TestWorld.loadMod();

        Config config = Config.get();
        assertEquals(1.0, config.experienceStoredFraction);
        assertEquals(List.of(), config.disabledDimensions);
        assertEquals(List.of(), config.blacklistedDamageTypes);
        // The null entry is dropped, while the entry with a null itemId is kept with itemId and
        // nameContains both set to empty.
        assertEquals(1, config.blacklistedItems.size());
        assertEquals("", config.blacklistedItems.get(0).itemId);
        assertEquals("", config.blacklistedItems.get(0).nameContains);
        assertEquals("VERTICAL", config.hologram.billboard);
        assertEquals("", config.headTextureOverride);
        // The file on disk is rewritten with the clamped fraction and an empty list in place of
        // null.
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(1.0, written.get("experienceStoredFraction").getAsDouble());
        assertTrue(written.getAsJsonArray("disabledDimensions").isEmpty());

        // A value below the range is raised to 0.0.
        Files.writeString(file, "{\"experienceStoredFraction\": -0.2}");
        TestWorld.loadMod();
        assertEquals(0.0, Config.get().experienceStoredFraction);
    }
}
