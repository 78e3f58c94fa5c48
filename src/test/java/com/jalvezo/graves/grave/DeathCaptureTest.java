/*
 * Tests two steps of capturing a death on a world rebuilt before every test. splitBlacklisted
 * sorts a dead player's stacks into kept and dropped by the config's blacklist rules.
 * getTotalExperience turns a level and a progress fraction into experience points. Rules go
 * straight into the live config object, so each split test runs against the fresh config plus the
 * one rule it adds.
 */
package com.jalvezo.graves.grave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalvezo.graves.TestWorld;
import com.jalvezo.graves.config.Config;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DeathCaptureTest {
    private MinecraftServer server;

    @BeforeEach
    void start() throws IOException {
        server = TestWorld.start("capture");
    }

    /** Puts back the defaults that start() wrote, for the classes that run next. */
    @AfterEach
    void restoreConfig() {
        Config.load();
    }

    /**
     * Appends one rule to the in-memory list without saving it; the tests show that an empty field
     * puts no limit on matching, yet a rule with no field set matches nothing.
     */
    private static void block(String itemId, String nameContains) {
        Config.BlacklistedItem rule = new Config.BlacklistedItem();
        rule.itemId = itemId;
        rule.nameContains = nameContains;
        Config.get().blacklistedItems.add(rule);
    }

    private static ItemStack named(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    private static List<String> names(List<ItemStack> stacks) {
        return stacks.stream().map(s -> s.getHoverName().getString()).toList();
    }

    /**
     * Compares hover names in order, so the expected lists also fix that each side keeps the input
     * order.
     */
    private static void assertSplit(List<ItemStack> items, List<String> stored, List<String> dropped) {
        DeathCapture.ItemSplit split = DeathCapture.splitBlacklisted(items);
        assertEquals(stored, names(split.stored()));
        assertEquals(dropped, names(split.dropped()));
    }

    @Test
    void itemIdRuleDropsThatItemAndEmptyStacksAreSkipped() {
        block("minecraft:diamond", "");
        // ItemStack.EMPTY is in neither list: empty stacks are skipped, not stored or dropped.
        assertSplit(List.of(new ItemStack(Items.DIAMOND), ItemStack.EMPTY, new ItemStack(Items.COBBLESTONE)),
                List.of("Cobblestone"), List.of("Diamond"));
    }

    @Test
    void nameRuleMatchesTheHoverNameWhichIsTheCustomNameWhenSet() {
        block("", "Sword");
        // Only hover names count: the plain sword drops as Diamond Sword and renamed cobblestone
        // as Sword Rock, while a sword renamed Blade is kept.
        assertSplit(List.of(new ItemStack(Items.DIAMOND_SWORD), named(Items.COBBLESTONE, "Sword Rock"),
                named(Items.DIAMOND_SWORD, "Blade")), List.of("Blade"), List.of("Diamond Sword", "Sword Rock"));
    }

    @Test
    void ruleWithBothFieldsNeedsBothToMatch() {
        block("minecraft:diamond_sword", "Soul");
        // Soul Edge matches both fields; the unnamed sword fails the name part and Soul Gem fails
        // the id part, so both are kept.
        assertSplit(List.of(named(Items.DIAMOND_SWORD, "Soul Edge"), new ItemStack(Items.DIAMOND_SWORD),
                named(Items.DIAMOND, "Soul Gem")), List.of("Diamond Sword", "Soul Gem"), List.of("Soul Edge"));
    }

    @Test
    void blankRuleBlocksNothing() {
        block(null, " ");
        assertSplit(List.of(new ItemStack(Items.DIAMOND)), List.of("Diamond"), List.of());
    }

    // Vanilla: sum of the bars of the levels below, plus progress times the current bar.
    @ParameterizedTest
    @CsvSource({"10, 0.25, 167", "20, 0.5, 581", "35, 0.25, 2084"})
    void totalExperienceFollowsVanillaInEachLevelBand(int level, float progress, int total) {
        ServerPlayer player = TestWorld.join(server, "Alex", false);
        // The three rows fall in the three vanilla bar bands: 2L+7 below level 16, 5L−38 from 16
        // to 30 and 9L−158 from 31.
        player.experienceLevel = level;
        player.experienceProgress = progress;
        // For level 10 at 0.25, the bars of levels 0 to 9 add to 160 and a quarter of the level-10
        // bar of 27 is 6.75, so 166.75 is expected as 167.
        assertEquals(total, DeathCapture.getTotalExperience(player));
    }
}
