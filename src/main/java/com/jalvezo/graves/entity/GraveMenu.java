package com.jalvezo.graves.entity;

import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.text.Messages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Opens a grave as a vanilla chest menu over the grave's own container, so items taken from the menu leave the
 * grave.
 */
public final class GraveMenu {
  private GraveMenu() {}

  public static void open(ServerPlayer player, Grave grave) {
    // Compacting first means rows() is read from the compacted container, so the menu size matches
    // what it will show.
    grave.compactIfOverflowing();
    int rows = grave.rows();
    player.openMenu(new SimpleMenuProvider(
      (containerId, inventory, p) -> new ChestMenu(menuType(rows), containerId, inventory, grave.container(), rows),
      Messages.graveTitle(grave.ownerName())));
  }

  /**
   * Any count outside 1 to 5, including zero or a negative, gets the six-row type.
   */
  private static MenuType<ChestMenu> menuType(int rows) {
    return switch (rows) {
      case 1 -> MenuType.GENERIC_9x1;
      case 2 -> MenuType.GENERIC_9x2;
      case 3 -> MenuType.GENERIC_9x3;
      case 4 -> MenuType.GENERIC_9x4;
      case 5 -> MenuType.GENERIC_9x5;
      default -> MenuType.GENERIC_9x6;
    };
  }
}
