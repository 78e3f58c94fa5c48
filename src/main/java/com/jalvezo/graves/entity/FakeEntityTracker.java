package com.jalvezo.graves.entity;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Drives the per-tick loop over all active graves: spawns/updates/despawns each grave's head + hologram, and
 * sends entity data to the players viewing each marker. Per-player only -- graves render for players in the
 * same level whose squared distance to the grave position is at most {@value #VIEW_DISTANCE_SQ}.
 */
public class FakeEntityTracker {
  public static final FakeEntityTracker INSTANCE = new FakeEntityTracker();

  /**
   * Compared against squared distance, so this is 48 blocks: 2304.0.
   */
  private static final double VIEW_DISTANCE_SQ = 48.0 * 48.0;
  /**
   * Hologram text is rebuilt and resent every 20 ticks, so the countdown refreshes at most once
   * per refresh rather than every tick.
   */
  private static final int HOLOGRAM_REFRESH_INTERVAL_TICKS = 20;

  // Grave id -> its marker, and fake entity id -> owning grave id.
  private final Map<UUID, GraveMarker> markers = new HashMap<>();
  /**
   * Both the head and hologram ids map to the same grave, so a lookup by either fake entity id
   * finds it.
   */
  private final Map<Integer, UUID> entityIdToGrave = new HashMap<>();

  private FakeEntityTracker() {}

  /**
   * Called once per server tick. Reconciles tracked graves with viewers and pushes updates to viewers.
   */
  public void tick(MinecraftServer server) {
    // Graves seen this tick are collected so markers of graves no longer listed can be despawned
    // afterwards.
    GraveManager manager = GraveManager.get(server);
    Set<UUID> currentGraveIds = new HashSet<>();

    boolean refreshHolograms = server.getTickCount() % HOLOGRAM_REFRESH_INTERVAL_TICKS == 0;

    for (Grave grave : manager.getGraves()) {
      currentGraveIds.add(grave.id());

      ServerLevel level = server.getLevel(grave.dimension());
      // A grave in an unloaded or unknown dimension is skipped but still counted as current, so
      // its marker is kept and not despawned.
      if (level == null) {
        continue;
      }

      GraveMarker marker = markers.get(grave.id());
      if (marker == null) {
        marker = createMarker(level, grave);
        markers.put(grave.id(), marker);
      }

      // Viewers are updated before any broadcast so a player who just came in range gets the spawn
      // packets before data or rotation packets.
      updateViewers(server, level, grave, marker);

      if (refreshHolograms) {
        marker.updateHologramText(HologramText.build(grave));
        broadcast(server, marker, marker.hologramDataPacket());
      }

      // Rotation is sent every tick while enabled; the head's yaw accumulates in the marker across
      // ticks.
      if (Config.get().autoRotateEnabled) {
        broadcast(server, marker, marker.rotate((float) Config.get().autoRotateSpeed));
      }
    }

    // Runs after the loop so every grave still present has been recorded in currentGraveIds.
    removeStaleMarkers(server, currentGraveIds);
  }

  private GraveMarker createMarker(ServerLevel level, Grave grave) {
    GraveMarker marker = new GraveMarker(level, grave, GraveHeads.resolve(grave), HologramText.build(grave));
    entityIdToGrave.put(marker.headEntityId(), grave.id());
    entityIdToGrave.put(marker.hologramEntityId(), grave.id());
    return marker;
  }

  /**
   * A player counts as viewing only if both UUID and current entity id match; UUID alone means the
   * client may still hold entities from a previous player entity.
   */
  private void updateViewers(MinecraftServer server, ServerLevel level, Grave grave, GraveMarker marker) {
    Set<UUID> present = new HashSet<>();
    for (ServerPlayer player : level.players()) {
      present.add(player.getUUID());
      boolean inRange = player.position().distanceToSqr(grave.position()) <= VIEW_DISTANCE_SQ;
      boolean viewing = marker.isViewing(player);
      boolean tracked = marker.isViewing(player.getUUID());

      if (inRange && !viewing) {
        // Same UUID but a new entity id (e.g. after a respawn): remove the stale entities on its client first.
        if (tracked) {
          player.connection.send(marker.removePacket());
        }
        for (Packet<ClientGamePacketListener> packet : marker.spawnPackets()) {
          player.connection.send(packet);
        }
        marker.markViewing(player);
      } else {
        // In range and already viewing needs nothing; out of range and untracked needs nothing
        // either.
        if (!inRange && tracked) {
          player.connection.send(marker.removePacket());
          marker.unmarkViewing(player.getUUID());
        }
      }
    }

    // Drop UUIDs for players not in this level (logged off, or transferred to another dimension).
    marker.viewers().removeIf(uuid -> !present.contains(uuid));
  }

  private void removeStaleMarkers(MinecraftServer server, Set<UUID> currentGraveIds) {
    Iterator<Map.Entry<UUID, GraveMarker>> iterator = markers.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<UUID, GraveMarker> entry = iterator.next();
      if (currentGraveIds.contains(entry.getKey())) {
        continue;
      }

      GraveMarker marker = entry.getValue();
      // Despawn is sent before the entity ids are dropped; broadcast reaches only current viewers
      // who are online.
      despawnForAll(server, marker);
      entityIdToGrave.remove(marker.headEntityId());
      entityIdToGrave.remove(marker.hologramEntityId());
      iterator.remove();
    }
  }

  /**
   * Forces immediate removal of a specific grave's marker.
   */
  public void forceRemove(MinecraftServer server, UUID graveId) {
    // Removing from markers first makes a second call, or a later stale sweep, a no-op for this
    // grave.
    GraveMarker marker = markers.remove(graveId);
    if (marker == null) {
      return;
    }

    entityIdToGrave.remove(marker.headEntityId());
    entityIdToGrave.remove(marker.hologramEntityId());
    despawnForAll(server, marker);
  }

  private void despawnForAll(MinecraftServer server, GraveMarker marker) {
    broadcast(server, marker, marker.removePacket());
  }

  /**
   * Viewers that have logged off resolve to null and are skipped.
   */
  private void broadcast(MinecraftServer server, GraveMarker marker, Packet<ClientGamePacketListener> packet) {
    for (UUID uuid : marker.viewers()) {
      ServerPlayer player = server.getPlayerList().getPlayer(uuid);
      if (player != null) {
        player.connection.send(packet);
      }
    }
  }

  /**
   * Returns null when the id belongs to no tracked marker.
   */
  public UUID getGraveIdForEntity(int entityId) {
    return entityIdToGrave.get(entityId);
  }
}
