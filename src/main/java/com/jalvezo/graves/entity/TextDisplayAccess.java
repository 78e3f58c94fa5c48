package com.jalvezo.graves.entity;

import com.jalvezo.graves.mixin.DisplayAccessor;
import com.jalvezo.graves.mixin.TextDisplayAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

/**
 * Typed write access to TextDisplay data via the mixin-provided static accessors. Reading is unneeded: the
 * display is fully configured at creation and only its text is rewritten later.
 */
final class TextDisplayAccess {
  // Style flag bits of the text display: shadow, see-through and alignment.
  static final byte STYLE_SHADOW = 0x01;
  /**
   * Bit 0x04 is left unused here; alignment uses 0x08 and 0x10, and neither set means centred.
   */
  static final byte STYLE_SEE_THROUGH = 0x02;
  static final byte STYLE_ALIGN_LEFT = 0x08;
  static final byte STYLE_ALIGN_RIGHT = 0x10;

  private static final EntityDataAccessor<Component> TEXT = TextDisplayAccessor.fiwGraves$getDataTextId();
  private static final EntityDataAccessor<Integer> LINE_WIDTH = TextDisplayAccessor.fiwGraves$getDataLineWidthId();
  private static final EntityDataAccessor<Integer> BACKGROUND_COLOR = TextDisplayAccessor.fiwGraves$getDataBackgroundColorId();
  private static final EntityDataAccessor<Byte> STYLE_FLAGS = TextDisplayAccessor.fiwGraves$getDataStyleFlagsId();
  private static final EntityDataAccessor<Byte> BILLBOARD = DisplayAccessor.fiwGraves$getDataBillboardRenderConstraintsId();

  private TextDisplayAccess() {}

  /**
   * Setters write synced data on an entity never added to the level; the tracker sends the values
   * through data packets.
   */
  static void setText(Display.TextDisplay display, Component text) {
    display.getEntityData().set(TEXT, text);
  }

  static void setLineWidth(Display.TextDisplay display, int lineWidth) {
    display.getEntityData().set(LINE_WIDTH, lineWidth);
  }

  static void setBackgroundColor(Display.TextDisplay display, int argb) {
    display.getEntityData().set(BACKGROUND_COLOR, argb);
  }

  static void setStyleFlags(Display.TextDisplay display, byte flags) {
    display.getEntityData().set(STYLE_FLAGS, flags);
  }

  static void setBillboard(Display display, Display.BillboardConstraints billboard) {
    // Stored as the enum ordinal byte, so this depends on the order of BillboardConstraints
    // constants.
    display.getEntityData().set(BILLBOARD, (byte) billboard.ordinal());
  }
}
