package com.jalvezo.graves.entity;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.google.common.collect.HashMultimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Builds the grave head item shown by the fake armor stand. A configured texture override takes precedence;
 * otherwise the head gets an unresolved profile for the grave's recorded owner.
 */
final class GraveHeads {
  private GraveHeads() {}

  /**
   * A blank override uses the owner's unresolved profile; otherwise a resolved profile with a
   * random UUID carries the override texture and the owner's name.
   */
  static ItemStack resolve(Grave grave) {
    ItemStack stack = new ItemStack(Items.PLAYER_HEAD);
    Config config = Config.get();
    if (!config.headTextureOverride.isBlank()) {
      HashMultimap<String, Property> properties = HashMultimap.create();
      properties.put("textures", new Property("textures", config.headTextureOverride));
      // The random UUID is new on each call, so each resolved head gets its own profile id.
      GameProfile profile = new GameProfile(UUID.randomUUID(), grave.ownerName(), new PropertyMap(properties));
      stack.set(DataComponents.PROFILE, ResolvableProfile.createResolved(profile));
    } else {
      // Unresolved, so the client or server looks up the skin for the owner's UUID later.
      stack.set(DataComponents.PROFILE, ResolvableProfile.createUnresolved(grave.owner()));
    }
    return stack;
  }
}
