/*
 * Exercises a grave manager's two per-owner histories on a world rebuilt for each test: rollback
 * entries, which removeGrave records, and loot backups, which addGrave records. The tests pin down
 * newest-first order, popping against reading, the per-player cap, retention pruning including
 * zero and negative settings, and the removals that record nothing. Settings are changed on the
 * live config object.
 */
package com.jalvezo.graves.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvezo.graves.TestWorld;
import com.jalvezo.graves.config.Config;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GraveManagerTest {
    /**
     * A single owner for all graves, so each history lookup returns every grave the test retired
     * or added.
     */
    private static final UUID OWNER = UUID.randomUUID();
    private static final long MINUTE = 60_000L;
    private GraveManager manager;

    @BeforeEach
    void start() throws IOException {
        manager = GraveManager.get(TestWorld.start("manager"));
    }

    /** Puts back the defaults that start() wrote, for the classes that run next. */
    @AfterEach
    void restoreConfig() {
        Config.load();
    }

    /** A grave holding only {@code xp} experience (0: empty), spawned {@code age} ms ago. */
    private static Grave grave(int xp, long age) {
        // Every grave gets a new random id, so graves with equal contents still count as different
        // entries.
        return new Grave(UUID.randomUUID(), OWNER, "Alex", Level.OVERWORLD, Vec3.ZERO, 0f, List.of(), xp,
                System.currentTimeMillis() - age);
    }

    private void retire(Grave... graves) {
        for (Grave g : graves) {
            // false lets the removal record a rollback entry; true skips it, as
            // removalSkippingRollbackKeepsNoCopy shows.
            manager.removeGrave(g, false);
        }
    }

    private List<Grave> rollback() {
        return manager.getRollbackHistory(OWNER);
    }

    private List<UUID> backupIds() {
        return manager.getBackups(OWNER).stream().map(Grave::id).toList();
    }

    @Test
    void rollbackIsMostRecentFirstAndPopConsumesTheEntry() {
        Grave first = grave(5, 0);
        Grave second = grave(5, 0);
        retire(first, second);
        assertEquals(List.of(second, first), rollback());
        // The index counts from 0 in the newest-first list [second, first], so 1 picks the older
        // grave, and popping leaves only second.
        assertEquals(first, manager.popRollback(OWNER, 1));
        assertEquals(List.of(second), rollback());
    }

    @Test
    void backupsAreMostRecentFirstAndGetBackupDoesNotConsume() {
        Grave first = grave(5, 0);
        Grave second = grave(5, 0);
        manager.addGrave(first);
        manager.addGrave(second);
        // Same 0-based newest-first index as popRollback, yet the list afterwards still holds both
        // graves.
        assertEquals(first.id(), manager.getBackup(OWNER, 1).id());
        assertEquals(List.of(second.id(), first.id()), backupIds());
    }

    @Test
    void rollbackCapEvictsTheOldest() {
        Config.get().rollbackHistoryPerPlayer = 2;
        Grave second = grave(5, 0);
        Grave third = grave(5, 0);
        // With a cap of 2, retiring three graves keeps third and second and evicts the first one.
        retire(grave(5, 0), second, third);
        assertEquals(List.of(third, second), rollback());
    }

    @Test
    void emptyGraveIsNotPushedToRollback() {
        // No items and 0 experience make an empty grave, which removal leaves out of rollback.
        retire(grave(0, 0));
        assertEquals(List.of(), rollback());
    }

    @Test
    void removalSkippingRollbackKeepsNoCopy() {
        manager.removeGrave(grave(5, 0), true);
        assertEquals(List.of(), rollback());
    }

    @Test
    void zeroBackupRetentionDisablesBackups() {
        Config.get().lootBackupRetentionDays = 0;
        manager.addGrave(grave(5, 0));
        assertEquals(List.of(), backupIds());
    }

    @Test
    void pruningDropsRollbackOlderThanItsRetention() {
        Config.get().rollbackRetentionMinutes = 10;
        Grave recent = grave(5, 9 * MINUTE);
        // Ages of 11 and 9 minutes sit either side of the 10-minute limit, so only the 9-minute
        // grave survives pruning.
        retire(grave(5, 11 * MINUTE), recent);
        manager.pruneRollbackHistory();
        assertEquals(List.of(recent), rollback());
    }

    @Test
    void pruningDropsBackupsOlderThanTheirRetention() {
        Config.get().lootBackupRetentionDays = 1;
        // 23 and 25 hours straddle the one-day retention.
        Grave recent = grave(5, 23 * 60 * MINUTE);
        manager.addGrave(grave(5, 25 * 60 * MINUTE));
        manager.addGrave(recent);
        manager.pruneBackups();
        assertEquals(List.of(recent.id()), backupIds());
    }

    @Test
    void negativeRetentionKeepsOldEntries() {
        Config.get().rollbackRetentionMinutes = -1;
        Config.get().lootBackupRetentionDays = -1;
        // Its age is the whole current time, so it is dated near the epoch and still survives both
        // prunes under negative retention.
        Grave old = grave(5, System.currentTimeMillis());
        manager.addGrave(old);
        retire(old);
        manager.pruneRollbackHistory();
        manager.pruneBackups();
        assertEquals(List.of(old), rollback());
        assertEquals(List.of(old.id()), backupIds());
    }
}
