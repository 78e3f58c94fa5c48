package com.jalvezo.graves.grave;

import com.jalvezo.graves.config.Config;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * All persisted graves for the current world. A {@link SavedData} instance holds
 * the live list, stored in the overworld's data storage.
 *
 * <p>All graves are tracked in a single list, plus per-player rollback history
 * and loot backups.
 */
public class GraveManager extends SavedData {

    /**
     * The id "fiwgraves" is the key this data is stored under.
     */
    public static final SavedDataType<GraveManager> TYPE = new SavedDataType<>(
            "fiwgraves", GraveManager::new, codec(), DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES);

    /** Live graves. */
    private final List<Grave> graves;
    /** Per-player stack of graves snapshot for rollback (most-recent first). */
    private final Map<UUID, Deque<Grave>> rollbackHistory;
    /**
     * Per-player backups of grave contents taken at creation (most-recent first).
     * Bounded by {@link Config#lootBackupRetentionDays}.
     */
    private final Map<UUID, Deque<Grave>> lootBackups;

    public GraveManager() {
        this(List.of(), Map.of(), Map.of());
    }

    private GraveManager(List<Grave> graves, Map<UUID, List<Grave>> rollback,
                         Map<UUID, List<Grave>> backups) {
        // These are mutable copies, because the no-arg constructor passes immutable List.of() and
        // Map.of().
        this.graves = new ArrayList<>(graves);
        this.rollbackHistory = new HashMap<>();
        rollback.forEach((id, list) -> this.rollbackHistory.put(id, new ArrayDeque<>(list)));
        this.lootBackups = new HashMap<>();
        backups.forEach((id, list) -> this.lootBackups.put(id, new ArrayDeque<>(list)));

        // Deserialized graves (and any loaded into the retention deques) need the
        // dirty-tracking listener wired up.
        this.graves.forEach(this::trackChanges);
        // Snapshot graves are wired to the same listener, so edits to them also mark this data
        // dirty.
        this.rollbackHistory.values().forEach(d -> d.forEach(this::trackChanges));
        this.lootBackups.values().forEach(d -> d.forEach(this::trackChanges));
    }

    private static Codec<GraveManager> codec() {
        return RecordCodecBuilder.create(inst -> inst.group(
                Grave.CODEC.listOf().fieldOf("graves").forGetter(GraveManager::getGraves),
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Grave.CODEC.listOf())
                        .fieldOf("rollback")
                        .forGetter(GraveManager::rollbackSnapshot),
                // Optional so data without backups still loads.
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Grave.CODEC.listOf())
                        .optionalFieldOf("loot_backups", Map.of())
                        .forGetter(GraveManager::backupSnapshot)
        ).apply(inst, (g, r, b) -> new GraveManager(g, r, b)));
    }

    // ----- Access -----

    public static GraveManager get(MinecraftServer server) {
        // Data always lives in the overworld's storage, whatever dimension a grave is in.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private Map<UUID, List<Grave>> rollbackSnapshot() {
        return snapshotOf(rollbackHistory);
    }

    private Map<UUID, List<Grave>> backupSnapshot() {
        return snapshotOf(lootBackups);
    }

    private static Map<UUID, List<Grave>> snapshotOf(Map<UUID, Deque<Grave>> history) {
        Map<UUID, List<Grave>> snapshot = new HashMap<>();
        // Deques become lists for the codec, keeping most-recent-first order.
        history.forEach((id, deque) -> snapshot.put(id, new ArrayList<>(deque)));
        return snapshot;
    }

    public List<Grave> getGraves() {
        return Collections.unmodifiableList(graves);
    }

    public List<Grave> getGraves(UUID owner) {
        return graves.stream().filter(g -> g.owner().equals(owner)).collect(Collectors.toList());
    }

    public Grave getGrave(UUID id) {
        return graves.stream().filter(g -> g.id().equals(id)).findFirst().orElse(null);
    }

    // ----- Mutation -----

    public void addGrave(Grave grave) {
        trackChanges(grave);
        this.graves.add(grave);
        // The loot backup is taken as soon as the grave is created.
        pushBackup(grave);
        setDirty();
    }

    /**
     * Removes a grave. When {@code skipRollback} is false the grave is pushed onto
     * the owner's rollback stack (unless it is empty); otherwise no rollback copy
     * is kept.
     */
    public void removeGrave(Grave grave, boolean skipRollback) {
        // Grave does not override equals, so this removes that exact instance.
        this.graves.remove(grave);
        if (!skipRollback) {
            pushRollback(grave);
        }
        setDirty();
    }

    private void pushRollback(Grave grave) {
        if (grave.isEmpty()) return;
        trackChanges(grave);
        Deque<Grave> history = this.rollbackHistory.computeIfAbsent(grave.owner(), k -> new ArrayDeque<>());
        history.addFirst(grave);
        // A negative config value is treated as 0, which empties the history right after the push.
        // With a max of 3, a 4th entry evicts the oldest.
        int max = Math.max(0, Config.get().rollbackHistoryPerPlayer);
        while (history.size() > max) history.removeLast();
        setDirty();
    }

    /** Rollback snapshots for {@code owner}, most-recent first. */
    public List<Grave> getRollbackHistory(UUID owner) {
        Deque<Grave> history = this.rollbackHistory.get(owner);
        return history == null ? List.of() : List.copyOf(history);
    }

    /** Removes and returns the {@code index}-th (0 = latest) snapshot, or null. */
    public Grave popRollback(UUID owner, int index) {
        Deque<Grave> history = this.rollbackHistory.get(owner);
        if (history == null || index < 0 || index >= history.size()) return null;
        // The index follows deque order, where 0 is the most recent.
        Grave grave = history.stream().skip(index).findFirst().orElse(null);
        if (grave != null) {
            // remove(Object) drops the first matching instance.
            history.remove(grave);
            setDirty();
        }
        return grave;
    }

    /**
     * Drops rollback snapshots older than {@link Config#rollbackRetentionMinutes}.
     * A negative value disables pruning (snapshots kept indefinitely, bounded only
     * by {@link Config#rollbackHistoryPerPlayer}); zero expires them on the next sweep.
     */
    public void pruneRollbackHistory() {
        int retention = Config.get().rollbackRetentionMinutes;
        if (retention < 0) return;
        // For example, 30 minutes is 1,800,000 ms. The long literal keeps the product from
        // overflowing int.
        long cutoff = System.currentTimeMillis() - retention * 60_000L;
        boolean changed = false;
        for (Deque<Grave> history : this.rollbackHistory.values()) {
            // Age is measured from the grave's spawnedAt (the death time), not from when the
            // snapshot was pushed.
            changed |= history.removeIf(g -> g.spawnedAt() < cutoff);
        }
        if (changed) setDirty();
    }

    // ----- Loot backups -----

    /**
     * Stores a snapshot of a grave's contents, unless backups are disabled
     * ({@link Config#lootBackupRetentionDays} is zero) or the grave is empty.
     */
    private void pushBackup(Grave grave) {
        // A negative retention still stores backups, and they are kept indefinitely.
        if (Config.get().lootBackupRetentionDays == 0) return; // recovery disabled
        if (grave.isEmpty()) return;
        Grave snapshot = grave.copySnapshot();
        trackChanges(snapshot);
        this.lootBackups.computeIfAbsent(grave.owner(), k -> new ArrayDeque<>()).addFirst(snapshot);
    }

    /** Recoverable backups for {@code owner}, most-recent first. */
    public List<Grave> getBackups(UUID owner) {
        Deque<Grave> history = this.lootBackups.get(owner);
        return history == null ? List.of() : List.copyOf(history);
    }

    /** Peeks the {@code index}-th (0 = latest) backup without consuming it, or null. */
    public Grave getBackup(UUID owner, int index) {
        Deque<Grave> history = this.lootBackups.get(owner);
        if (history == null || index < 0 || index >= history.size()) return null;
        return history.stream().skip(index).findFirst().orElse(null);
    }

    /**
     * Drops backups older than {@link Config#lootBackupRetentionDays}. A negative
     * value opts into indefinite retention.
     */
    public void pruneBackups() {
        int retention = Config.get().lootBackupRetentionDays;
        if (retention < 0) return;
        // For example, 7 days is 604,800,000 ms.
        long cutoff = System.currentTimeMillis() - retention * 86_400_000L;
        boolean changed = false;
        for (Deque<Grave> history : this.lootBackups.values()) {
            changed |= history.removeIf(g -> g.spawnedAt() < cutoff);
        }
        if (changed) setDirty();
    }

    private void trackChanges(Grave grave) {
        // This replaces any listener the grave already had.
        grave.setChangeListener(this::setDirty);
    }
}
