package com.jalvezo.graves.entity;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.text.Messages;
import com.jalvezo.graves.util.TimeUtils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds the text lines rendered above a grave: owner title, epitaph, contents summary, and time remaining
 * (omitted when despawn is disabled).
 */
final class HologramText {
  private static final int MUTED = 0x8A8A8A; // grey for secondary lines
  private static final String[] EPITAPHS = {
    "Here lie your belongings.",
    "Gone, but not looted yet.",
    "Everything you dropped, in one spot.",
    "Grab your stuff before it fades.",
    "A quiet resting place for your loot.",
    "Dust to dust, items to inventory.",
    "You were here. So was your gear.",
  };

  private HologramText() {}

  /** The display lines for {@code grave}, from the purple title down to the optional countdown. */
  static List<Component> build(Grave grave) {
    MutableComponent title = Component.literal("⚰ " + grave.ownerName() + "'s Grave")
      .withColor(Messages.ACCENT)
      .withStyle(ChatFormatting.BOLD);

    MutableComponent epitaph = Component.literal(epitaphFor(grave))
      .withColor(MUTED)
      .withStyle(ChatFormatting.ITALIC);

    // Example: 1 item and 30 xp reads "1 item  •  30 xp"; 2 items reads "2 items".
    int itemCount = grave.remainingItems().size();
    int xp = grave.experience();
    MutableComponent summary = Component.literal(itemCount + (itemCount == 1 ? " item" : " items"))
      .withStyle(ChatFormatting.WHITE)
      .append(Component.literal("  •  ").withColor(MUTED))
      .append(Component.literal(xp + " xp").withColor(Messages.ACCENT));

    int despawnSeconds = Config.get().despawnSeconds;
    // A negative despawnSeconds means despawn is disabled, so no countdown line.
    if (despawnSeconds < 0) {
      return List.of(title, epitaph, summary);
    }
    long elapsedMillis = System.currentTimeMillis() - grave.spawnedAt();
    // The long multiply avoids int overflow for large second counts.
    long despawnMillis = despawnSeconds * 1000L;
    long remainingMillis = despawnMillis - elapsedMillis;
    // Clamped at zero so an overdue grave shows zero instead of a negative time.
    MutableComponent countdown = Component.literal("crumbles in " + TimeUtils.formatDuration(Math.max(0L, remainingMillis)))
      .withColor(MUTED);
    return List.of(title, epitaph, summary, countdown);
  }

  private static String epitaphFor(Grave grave) {
    // Deterministic per grave so the epitaph doesn't flicker each hologram refresh.
    int index = Math.floorMod(grave.id().hashCode(), EPITAPHS.length);
    return EPITAPHS[index];
  }
}
