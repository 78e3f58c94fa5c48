// Stand-in for Minecraft: chat colours and formats.
package net.minecraft;

/**
 * Only five of Minecraft's formats exist here.
 */
public enum ChatFormatting {
    WHITE(0xFFFFFF),
    GRAY(0xAAAAAA),
    RED(0xFF5555),
    BOLD(null),
    ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
