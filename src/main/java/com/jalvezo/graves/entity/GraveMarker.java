/*
 * Holds one grave's two entities, which exist only in memory, and turns their state into client
 * packets; nothing is sent from here. The constructor applies the config once, and later changes
 * go through updateHologramText and rotate, which edit the entities' synched data or yaw in place.
 * Packet builders read that current state, so text must be updated before hologramDataPacket is
 * called for the new text to go out. The viewer map records who has the entities spawned, and the
 * caller keeps it in step with the packets it sends.
 */
package com.jalvezo.graves.entity;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Per-grave visual state: a small armor stand showing the owner's head and a text display hologram. Builds the
 * packets the tracker sends to each viewing player and records which players currently view it.
 *
 * <p>Neither entity is added to the level; only the head is ever rotated, via teleport packets.
 */
public class GraveMarker {
  private final Grave grave;
  private final ArmorStand head;
  private final Display.TextDisplay hologram;
  private final ItemStack headItem;
  /**
   * Player UUID to that player's entity id at markViewing time, so a player who respawns keeps the
   * UUID but no longer matches on entity id.
   */
  private final Map<UUID, Integer> viewers = new HashMap<>();

  public GraveMarker(ServerLevel level, Grave grave, ItemStack headItem, List<Component> hologramLines) {
    this.grave = grave;
    this.headItem = headItem;

    Config config = Config.get();
    Vec3 pos = grave.position();

    this.head = new ArmorStand(EntityType.ARMOR_STAND, level);
    this.head.setPos(pos.x, pos.y + config.markerHeight, pos.z);
    this.head.setYRot(grave.yaw());
    this.head.setYHeadRot(grave.yaw());
    this.head.setInvisible(true);
    ArmorStandAccess.setSmall(this.head, true);
    this.head.setShowArms(false);
    this.head.setNoBasePlate(true);

    this.hologram = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
    // The extra 1.0 stacks on the configured height, e.g. hologramHeight 0.5 puts the text 1.5
    // blocks above the grave position.
    this.hologram.setPos(pos.x, pos.y + config.hologramHeight + 1.0, pos.z);
    TextDisplayAccess.setBillboard(this.hologram, parseBillboard(config.hologram.billboard));
    TextDisplayAccess.setBackgroundColor(this.hologram, parseArgb(config.hologram.backgroundColor));
    // Wrap lines at a huge width -- text should never break mid-line, only on explicit newlines.
    TextDisplayAccess.setLineWidth(this.hologram, 1000);
    // Bits are OR-ed together, e.g. shadow plus LEFT gives 0x01 | 0x08 = 0x09.
    byte styleFlags = 0;
    if (config.hologram.shadow) {
      styleFlags |= TextDisplayAccess.STYLE_SHADOW;
    }
    if (config.hologram.seeThrough) {
      styleFlags |= TextDisplayAccess.STYLE_SEE_THROUGH;
    }
    // Upper-casing lets "left" or "Left" match; any other string leaves both alignment bits clear.
    styleFlags |= switch (config.hologram.alignment.toUpperCase()) {
      case "LEFT" -> TextDisplayAccess.STYLE_ALIGN_LEFT;
      case "RIGHT" -> TextDisplayAccess.STYLE_ALIGN_RIGHT;
      default -> (byte) 0; // 0 = center, the default display alignment
    };
    TextDisplayAccess.setStyleFlags(this.hologram, styleFlags);

    // Initial text goes through the same path as later refreshes, so spawn data and refresh data
    // are built alike.
    updateHologramText(hologramLines);
  }

  /**
   * Matching ignores case; an unknown name falls back to VERTICAL rather than failing
   * construction.
   */
  private static Display.BillboardConstraints parseBillboard(String value) {
    try {
      return Display.BillboardConstraints.valueOf(value.toUpperCase());
    } catch (IllegalArgumentException e) {
      return Display.BillboardConstraints.VERTICAL;
    }
  }

  private static int parseArgb(String hex) {
    try {
      // Long parse so values above 7FFFFFFF, like "FF000000", parse; the int cast keeps the ARGB bits.
      return (int) Long.parseLong(hex, 16);
    } catch (NumberFormatException e) {
      // Unparseable colour becomes 0, which as ARGB has alpha 0 and so shows no background.
      return 0;
    }
  }

  public Grave grave() {
    return grave;
  }

  public int headEntityId() {
    return head.getId();
  }

  public int hologramEntityId() {
    return hologram.getId();
  }

  public void updateHologramText(List<Component> lines) {
    // Lines are joined with a newline between them and none at the end; an empty list yields empty
    // text.
    MutableComponent combined = Component.empty();
    for (int i = 0; i < lines.size(); i++) {
      if (i > 0) {
        combined.append("\n");
      }
      combined.append(lines.get(i));
    }
    // Only changes the entity's synched data; viewers see it once hologramDataPacket or
    // spawnPackets is sent.
    TextDisplayAccess.setText(hologram, combined);
  }

  /**
   * Returns the packets needed to spawn both the grave head and its hologram on a newly-tracking client.
   */
  public List<Packet<ClientGamePacketListener>> spawnPackets() {
    List<Packet<ClientGamePacketListener>> packets = new ArrayList<>();

    // Each add packet comes before that entity's data and equipment packets so the client already
    // knows the id they target.
    packets.add(addEntityPacket(head));
    List<SynchedEntityData.DataValue<?>> headValues = head.getEntityData().getNonDefaultValues();
    // getNonDefaultValues returns null when every value is still default, so the data packet is
    // skipped then.
    if (headValues != null) {
      packets.add(new ClientboundSetEntityDataPacket(head.getId(), headValues));
    }
    // The head item is never set on the armor stand, so it reaches clients only through this
    // equipment packet.
    packets.add(new ClientboundSetEquipmentPacket(head.getId(), List.of(Pair.of(EquipmentSlot.HEAD, headItem))));

    packets.add(addEntityPacket(hologram));
    List<SynchedEntityData.DataValue<?>> hologramValues = hologram.getEntityData().getNonDefaultValues();
    if (hologramValues != null) {
      packets.add(new ClientboundSetEntityDataPacket(hologram.getId(), hologramValues));
    }
    return packets;
  }

  private static ClientboundAddEntityPacket addEntityPacket(Entity entity) {
    return new ClientboundAddEntityPacket(
      entity.getId(),
      entity.getUUID(),
      entity.getX(),
      entity.getY(),
      entity.getZ(),
      entity.getXRot(),
      entity.getYRot(),
      entity.getType(),
      0,
      entity.getDeltaMovement(),
      entity.getYHeadRot()
    );
  }

  public Packet<ClientGamePacketListener> removePacket() {
    // One packet removes both entities, so the head and hologram always leave a client together.
    return new ClientboundRemoveEntitiesPacket(head.getId(), hologram.getId());
  }

  public Packet<ClientGamePacketListener> hologramDataPacket() {
    List<SynchedEntityData.DataValue<?>> values = hologram.getEntityData().getNonDefaultValues();
    // An empty value list stands in when the hologram holds only defaults, so a packet is always
    // returned.
    return new ClientboundSetEntityDataPacket(hologram.getId(), values != null ? values : List.of());
  }

  /**
   * Returns a teleport packet rotating the grave head by {@code degrees} around the Y axis.
   */
  public Packet<ClientGamePacketListener> rotate(float degrees) {
    // Yaw accumulates without wrapping, e.g. 40 calls of 10 degrees leave it at 400; head yaw is
    // copied so the head turns with the body.
    head.setYRot(head.getYRot() + degrees);
    head.setYHeadRot(head.getYRot());
    // With an empty relative set the position and rotation are absolute, taken from the head's
    // current state.
    return ClientboundTeleportEntityPacket.teleport(
      head.getId(),
      PositionMoveRotation.of(head),
      Set.of(),
      true
    );
  }

  public boolean isViewing(UUID playerUuid) {
    return viewers.containsKey(playerUuid);
  }

  public boolean isViewing(ServerPlayer player) {
    // False both for an unknown UUID and for a known UUID whose stored entity id differs from the
    // player's current one.
    Integer entityId = viewers.get(player.getUUID());
    return entityId != null && entityId == player.getId();
  }

  public void markViewing(ServerPlayer player) {
    this.viewers.put(player.getUUID(), player.getId());
  }

  public void unmarkViewing(UUID playerUuid) {
    this.viewers.remove(playerUuid);
  }

  /**
   * This is the map's live key view, so removing from it, as the tracker's removeIf does, deletes
   * those viewer entries.
   */
  public Set<UUID> viewers() {
    return viewers.keySet();
  }
}
