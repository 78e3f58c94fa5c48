package com.jalvezo.graves.entity;

import com.jalvezo.graves.mixin.ArmorStandAccessor;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.decoration.ArmorStand;

/**
 * Typed access to the ArmorStand client-flag data using the mixin-provided static accessor. Setting a flag
 * means rewriting the whole flags byte.
 */
final class ArmorStandAccess {
  private static final byte SMALL_BIT = 0x1;
  private static final EntityDataAccessor<Byte> CLIENT_FLAGS = ArmorStandAccessor.fiwGraves$getDataClientFlags();

  private ArmorStandAccess() {}

  /**
   * Read-modify-write keeps the other flag bits; only the small bit changes. Example: flags 0x0C
   * with small=true becomes 0x0D, with small=false stays 0x0C.
   */
  static void setSmall(ArmorStand armorStand, boolean small) {
    byte flags = armorStand.getEntityData().get(CLIENT_FLAGS);
    flags = small ? (byte) (flags | SMALL_BIT) : (byte) (flags & ~SMALL_BIT);
    armorStand.getEntityData().set(CLIENT_FLAGS, flags);
  }
}
