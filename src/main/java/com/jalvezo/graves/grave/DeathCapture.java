package com.jalvezo.graves.grave;

import com.jalvezo.graves.config.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Helpers that decide <em>whether</em> a death produces a grave
 * and <em>what</em> goes into it. Rules come from {@link Config}.
 */
public final class DeathCapture {

    /** Result of {@link #splitBlacklisted}: items stored in the grave vs. dropped to the world. */
    public record ItemSplit(List<ItemStack> stored, List<ItemStack> dropped) {}

    private DeathCapture() {}

    /** True unless the player died in a disabled dimension or to a blacklisted damage type. */
    public static boolean isAllowed(ServerPlayer player, String damageTypeId) {
        Config cfg = Config.get();
        // The dimension is matched by its full id string, so config entries must include the
        // namespace, as in "minecraft:the_nether".
        if (cfg.disabledDimensions.contains(player.level().dimension().identifier().toString())) return false;
        if (cfg.blacklistedDamageTypes.contains(damageTypeId)) return false;
        return true;
    }

    public static boolean keepInventory(ServerLevel level) {
        return level.getGameRules().get(GameRules.KEEP_INVENTORY);
    }

    /** Zeroes the player's total XP so vanilla cannot drop any of it. */
    public static void resetExperience(ServerPlayer player) {
        // All three fields are zeroed together, so the level, the bar progress and the running
        // total cannot disagree afterwards.
        player.totalExperience = 0;
        player.experienceLevel = 0;
        player.experienceProgress = 0f;
    }

    /**
     * The player's total accumulated experience, derived from level and progress.
     */
    public static int getTotalExperience(ServerPlayer player) {
        int level = player.experienceLevel;
        float progress = player.experienceProgress;
        // Progress is the filled fraction of the current level's bar. For example, level 10 with
        // progress 0.5 and 27 XP needed for the next level gives 160 + round(13.5) = 174.
        return experienceAtLevelStart(level) + Math.round(progress * player.getXpNeededForNextLevel());
    }

    /** Total XP required to reach the start of {@code level} (vanilla formula). */
    private static int experienceAtLevelStart(int level) {
        // Worked values: level 10 gives 100 + 60 = 160, level 20 gives 1000 - 810 + 360 = 550, and
        // level 31 truncates 1507.0 to 1507.
        if (level <= 15) return level * level + 6 * level;
        if (level <= 30) return (int) (2.5 * level * level - 40.5 * level + 360.0);
        return (int) (4.5 * level * level - 162.5 * level + 2220.0);
    }

    /**
     * Vanilla's own experience drop, from the dying player's level: 7 XP per
     * level, capped at 100, and nothing for spectators.
     */
    public static int vanillaExperienceReward(ServerPlayer player) {
        if (player.isSpectator()) return 0;
        // For example, level 14 gives 98, while level 20 would give 140 but is capped to 100.
        return Math.min(player.experienceLevel * 7, 100);
    }

    /**
     * Splits the items into what goes into the grave and what must drop to the
     * world, based on {@link Config#blacklistedItems}. Empty stacks are skipped;
     * both halves hold copies.
     */
    public static ItemSplit splitBlacklisted(List<ItemStack> items) {
        List<ItemStack> stored = new ArrayList<>();
        List<ItemStack> dropped = new ArrayList<>();
        for (ItemStack stack : items) {
            // Empty stacks appear in neither list, so the output can be shorter than the input.
            if (stack.isEmpty()) continue;
            if (isBlacklisted(stack)) {
                dropped.add(stack.copy());
            } else {
                stored.add(stack.copy());
            }
        }
        return new ItemSplit(stored, dropped);
    }

    /** Convenience wrapper returning only the stored half of {@link #splitBlacklisted}. */
    public static List<ItemStack> filterBlacklisted(List<ItemStack> items) {
        return splitBlacklisted(items).stored();
    }

    private static boolean isBlacklisted(ItemStack stack) {
        for (Config.BlacklistedItem rule : Config.get().blacklistedItems) {
            // A null field counts as empty. Trimming means a whitespace-only value is also treated
            // as blank.
            String itemId = rule.itemId == null ? "" : rule.itemId.trim();
            String nameContains = rule.nameContains == null ? "" : rule.nameContains.trim();
            if (itemId.isBlank() && nameContains.isBlank()) continue; // empty rule guards nothing

            // Within one rule, every non-blank field must match. Across rules, the first matching
            // rule is enough.
            boolean match = true;
            if (!itemId.isBlank()) {
                match = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(itemId);
            }
            if (match && !nameContains.isBlank()) {
                // This is a case-sensitive substring test against the displayed name, which
                // includes any custom name.
                match = stack.getHoverName().getString().contains(nameContains);
            }
            if (match) return true;
        }
        return false;
    }
}
