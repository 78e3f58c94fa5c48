/*
 * Exposes four synced-data keys of a text display entity as static Mixin accessors: its text
 * component, line width, background color and style flags. Other code can then set those values
 * directly on the entity's data.
 */
package com.jalvezo.graves.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to {@code TextDisplay}'s synced-data accessors. */
@Mixin(Display.TextDisplay.class)
public interface TextDisplayAccessor {
    /**
     * Mixin replaces each static body in this interface; the AssertionError only fires if the
     * accessor was never applied.
     */
    @Accessor("DATA_TEXT_ID")
    static EntityDataAccessor<Component> fiwGraves$getDataTextId() {
        throw new AssertionError();
    }

    @Accessor("DATA_LINE_WIDTH_ID")
    static EntityDataAccessor<Integer> fiwGraves$getDataLineWidthId() {
        throw new AssertionError();
    }

    @Accessor("DATA_BACKGROUND_COLOR_ID")
    static EntityDataAccessor<Integer> fiwGraves$getDataBackgroundColorId() {
        throw new AssertionError();
    }

    @Accessor("DATA_STYLE_FLAGS_ID")
    static EntityDataAccessor<Byte> fiwGraves$getDataStyleFlagsId() {
        throw new AssertionError();
    }
}
