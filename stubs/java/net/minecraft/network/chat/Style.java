// Stand-in for Minecraft: the style of a chat component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean bold, boolean italic, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, clickEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, event);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return withColor(format.getColor());
        }
        return new Style(color, bold || format == ChatFormatting.BOLD, italic || format == ChatFormatting.ITALIC, clickEvent);
    }
}
