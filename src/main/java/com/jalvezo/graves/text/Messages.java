/*
 * Builds the mod's chat text from literal components. Headers and highlights use a fixed RGB
 * accent, body text uses the named gray, secondary text uses a fixed muted RGB gray, and errors
 * are red. The methods take ready-made strings and numbers and only join them, so the wording
 * lives here while callers supply the data.
 */
package com.jalvezo.graves.text;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Builds chat messages with the mod's accent color. */
public final class Messages {
    /**
     * RGB value passed to withColor; public so other code can reuse the same accent.
     */
    public static final int ACCENT = 0xB05CE6;
    private static final int MUTED = 0x8A8A8A;

    private Messages() {
    }

    private static MutableComponent accent(String s) {
        return Component.literal(s).withColor(ACCENT);
    }

    /**
     * Uses the named GRAY formatting code, unlike muted, which sets the fixed MUTED RGB value.
     */
    private static MutableComponent gray(String s) {
        return Component.literal(s).withStyle(ChatFormatting.GRAY);
    }

    private static MutableComponent muted(String s) {
        return Component.literal(s).withColor(MUTED);
    }

    public static Component notYourGrave() {
        return Component.literal("This grave isn't yours to open.").withStyle(ChatFormatting.RED);
    }

    /**
     * Example: ("overworld", 10, 64, -5) reads "⚰ Your things rest at overworld 10, 64, -5." with
     * the location in the accent color.
     */
    public static Component graveSpawned(String world, int x, int y, int z) {
        return accent("⚰ ")
                .append(gray("Your things rest at "))
                .append(Component.literal(world + " " + x + ", " + y + ", " + z).withColor(ACCENT))
                .append(gray("."));
    }

    public static Component graveTitle(String ownerName) {
        // The title is the coffin glyph followed by the owner name plus "'s Grave", all in the
        // accent color.
        return accent("⚰ ").append(Component.literal(ownerName + "'s Grave").withColor(ACCENT));
    }

    /**
     * Returns one component per chat line: a title, then one line per subcommand. The tp line only
     * appears when teleportAllowed is true, so the array holds 7 entries, or 6 without it.
     */
    public static Component[] help(String label, boolean teleportAllowed) {
        List<Component> lines = new ArrayList<>();
        lines.add(accent("Fiw Graves").append(muted("  — a place for your things when you're gone")));
        lines.add(helpLine(label, "", "show your graves and this help"));
        if (teleportAllowed) {
            lines.add(helpLine(label, "tp [index]", "warp to your latest grave (or the nth one)"));
        }
        lines.add(helpLine(label, "list [player]", "list active graves"));
        lines.add(helpLine(label, "rollback <player> [index]", "restore a player's lost grave"));
        lines.add(helpLine(label, "restore <player> [index]", "restore from the loot-backup safety net"));
        lines.add(helpLine(label, "reload", "reload the config"));
        return lines.toArray(Component[]::new);
    }

    private static MutableComponent helpLine(String label, String args, String desc) {
        // Example: label "graves" with empty args gives "/graves", and with "tp [index]" gives
        // "/graves tp [index]"; the empty check avoids a trailing space.
        MutableComponent cmd = Component.literal("/" + label + (args.isEmpty() ? "" : " " + args)).withColor(ACCENT);
        return muted("  ").append(cmd).append(muted("  " + desc));
    }

    public static Component listHeader(String ownerName) {
        return accent("⚰ ").append(gray(ownerName + "'s graves:"));
    }

    public static Component listEmpty() {
        return gray("No active graves.");
    }

    /**
     * A null teleportCommand leaves out the clickable link, giving a plain entry line.
     */
    public static Component listEntry(int index, String world, int x, int y, int z, String timeLeft,
                                      String teleportCommand) {
        MutableComponent line = Component.empty();
        if (teleportCommand != null) {
            // Clicking [warp] makes the client run teleportCommand exactly as given.
            line.append(Component.literal("[warp]").withColor(ACCENT)
                    .withStyle(style -> style.withClickEvent(new ClickEvent.RunCommand(teleportCommand))))
                    .append(Component.literal(" "));
        }
        // Example: index 2, "overworld", 10, 64, -5 and "3m" with no command give "#2 overworld
        // 10, 64, -5  (3m)".
        return line
                .append(gray("#" + index + " "))
                .append(Component.literal(world + " " + x + ", " + y + ", " + z).withColor(ACCENT))
                .append(muted("  (" + timeLeft + ")"));
    }

    public static Component noGraves() {
        return gray("You don't have any graves right now.");
    }

    public static Component teleportDisabled() {
        return gray("Grave teleporting is disabled here — you'll have to make the walk.");
    }

    public static Component rollbackNone() {
        return gray("No recoverable graves in that player's history.");
    }

    public static Component rollbackRestored(String ownerName) {
        return accent("⚰ ").append(gray("Restored a grave for ")).append(Component.literal(ownerName).withColor(ACCENT)).append(gray("."));
    }

    public static Component restoreNone() {
        return gray("No backed-up graves in that player's history.");
    }

    public static Component restoreRestored(String ownerName) {
        return accent("⚰ ").append(gray("Restored a backed-up grave for ")).append(Component.literal(ownerName).withColor(ACCENT))
                .append(gray(" — check they haven't already collected the original."));
    }

    public static Component reloadOk() {
        return accent("⚰ ").append(gray("Config reloaded."));
    }

    public static Component reloadFailed(String error) {
        // The error text is shown verbatim after "Reload failed: ", in red like notYourGrave.
        return Component.literal("Reload failed: " + error).withStyle(ChatFormatting.RED);
    }
}
