/*
 * Covers graves that run out of time and graves that must survive a server restart. The expiry
 * tests set despawnSeconds to 0, so a single tick after the death expires the grave. With
 * dropItemsOnExpire left on, the contents spill where the grave stood; with it off, the grave
 * moves whole into rollback history and nothing drops. The restart test saves, starts the same
 * world again and compares a reloaded grave with the one that was saved, field by field.
 */
package com.jalvezo.graves;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ExpiryPersistenceTest {
    @Test
    void anExpiredGraveDropsItsItemsAndExperienceWhereItStood() throws Exception {
        MinecraftServer server = TestWorld.start("expiry");
        ServerPlayer player = TestWorld.join(server, "Alex", false);
        Config.get().despawnSeconds = 0;
        TestWorld.dieWithLoot(player, "generic");
        server.tickServer();

        GraveManager manager = GraveManager.get(server);
        assertEquals(List.of(), manager.getGraves());
        assertEquals(List.of(), manager.getRollbackHistory(player.getUUID()));
        // The items come first, then a single orb holding all 160 experience; nothing goes to
        // rollback history when the contents are dropped.
        assertEquals(List.of("20 minecraft:diamond", "1 minecraft:iron_helmet", "xp 160"), DeathTest.onGround(server.overworld()));
        // The first entity stands at x 0.5, the grave's own spot.
        assertEquals(0.5, server.overworld().getAllEntities().get(0).getX());
    }

    @Test
    void withoutDropItemsOnExpireTheExpiredGraveGoesToRollbackHistory() throws Exception {
        MinecraftServer server = TestWorld.start("expiry");
        ServerPlayer player = TestWorld.join(server, "Alex", false);
        Config.get().despawnSeconds = 0;
        Config.get().dropItemsOnExpire = false;
        TestWorld.dieWithLoot(player, "generic");
        Grave grave = GraveManager.get(server).getGraves().get(0);
        server.tickServer();

        assertEquals(List.of(), GraveManager.get(server).getGraves());
        // The very grave read before the tick sits in history, and nothing lies on the ground.
        assertEquals(List.of(grave), GraveManager.get(server).getRollbackHistory(player.getUUID()));
        assertEquals(List.of(), DeathTest.onGround(server.overworld()));
    }

    @Test
    void gravesHistoryAndBackupsAreBackAfterARestart() throws Exception {
        MinecraftServer server = TestWorld.start("persist");
        ServerPlayer player = TestWorld.join(server, "Alex", false);
        // Two deaths under a limit of one leave one live grave, one history entry and two backups;
        // these are the counts checked after the restart.
        Config.get().graveLimitPerPlayer = 1;
        TestWorld.dieWithLoot(player, "generic");
        TestWorld.dieWithLoot(player, "generic");
        Grave grave = GraveManager.get(server).getGraves().get(0);
        server.saveEverything();

        // The grave is looked up by its id on the manager of the restarted server.
        GraveManager loaded = GraveManager.get(TestWorld.restart("persist", false));
        Grave back = loaded.getGrave(grave.id());
        assertEquals(grave.ownerName(), back.ownerName());
        assertEquals(grave.position(), back.position());
        assertEquals(grave.spawnedAt(), back.spawnedAt());
        assertEquals(160, back.experience());
        assertEquals(List.of("20 minecraft:diamond", "1 minecraft:iron_helmet"), back.remainingItems().stream().map(Object::toString).toList());
        assertEquals(grave.dimension(), back.dimension());
        assertEquals(1, loaded.getRollbackHistory(player.getUUID()).size());
        assertEquals(2, loaded.getBackups(player.getUUID()).size());
    }
}
