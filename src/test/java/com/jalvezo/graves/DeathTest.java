/*
 * Checks what a player's death does under different config rules: whether a grave is made, which
 * items and how much experience go into it, where it is placed, what falls on the ground and what
 * the owner is told. Each test starts a server with Alex and kills him through
 * TestWorld.dieWithLoot; the assertions show this leaves 20 diamonds, an iron helmet and 160
 * experience. The results are then read from the GraveManager and from the level. onGround is also
 * used by the other test classes to list what lies loose in a level.
 */
package com.jalvezo.graves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;

import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeathTest {
    private MinecraftServer server;
    private ServerPlayer player;
    private GraveManager manager;

    @BeforeEach
    void start() throws Exception {
        server = TestWorld.start("death");
        player = TestWorld.join(server, "Alex", false);
        manager = GraveManager.get(server);
    }

    /** What lies in the level, as "item count" and "xp value" strings. */
    static List<String> onGround(ServerLevel level) {
        // Every entity in the level is described, and describe casts anything that is not an item
        // to ExperienceOrb, so callers rely on the level holding only items and orbs.
        return level.getAllEntities().stream().map(DeathTest::describe).toList();
    }

    private static String describe(Entity entity) {
        // An ItemStack prints as count then item id, which gives strings such as "20
        // minecraft:diamond".
        return entity instanceof ItemEntity item ? item.getItem().toString() : "xp " + ((ExperienceOrb) entity).getValue();
    }

    @Test
    void aDeathPutsItemsAndExperienceIntoOneGraveAtARestingSpotAndTellsTheOwner() {
        // In mid-air with no support below, the grave comes to rest on the first ring's surface.
        player.setPos(0.5, 70, 0.5);
        TestWorld.dieWithLoot(player, "generic");

        Grave grave = manager.getGraves(player.getUUID()).get(0);
        // Both stacks go into the single grave, and all 160 experience goes with them.
        assertEquals(List.of("20 minecraft:diamond", "1 minecraft:iron_helmet"), grave.remainingItems().stream().map(Object::toString).toList());
        assertEquals(160, grave.experience());
        assertEquals(new Vec3(-0.5, 64, -0.5), grave.position());
        // Nothing is left on the ground, the owner's experience is zeroed and the death writes
        // exactly one backup.
        assertEquals(List.of(), onGround(server.overworld()));
        assertEquals(0, player.totalExperience);
        assertEquals(1, manager.getBackups(player.getUUID()).size());
        assertEquals(List.of("⚰ Your things rest at Overworld 0, 64, 0."), TestWorld.chat(player));
    }

    @Test
    void aBlacklistedItemDropsOnTheGround() {
        // A rule that sets only itemId matches the helmet alone, so the diamonds still go into the
        // grave.
        Config.BlacklistedItem rule = new Config.BlacklistedItem();
        rule.itemId = "minecraft:iron_helmet";
        Config.get().blacklistedItems.add(rule);
        TestWorld.dieWithLoot(player, "generic");

        assertEquals(1, manager.getGraves(player.getUUID()).get(0).remainingItems().size());
        assertEquals(List.of("1 minecraft:iron_helmet"), onGround(server.overworld()));
    }

    @Test
    void aDisabledDimensionOrABlacklistedDamageTypeMakesNoGrave() {
        // Two separate reasons to skip the grave: Alex dies in the disabled Nether, and Steve dies
        // in the overworld to the blacklisted lava type.
        Config.get().disabledDimensions.add("minecraft:the_nether");
        Config.get().blacklistedDamageTypes.add("minecraft:lava");
        ServerLevel nether = server.getLevel(Level.NETHER);
        player.teleportTo(nether, 0.5, 64, 0.5, Set.of(), 0, 0, false);
        TestWorld.dieWithLoot(player, "generic");
        ServerPlayer other = TestWorld.join(server, "Steve", false);
        TestWorld.dieWithLoot(other, "lava");

        assertEquals(List.of(), manager.getGraves());
        // Without a grave the death drops as usual: the items plus an orb of 70, not the 160 a
        // grave would have stored.
        assertEquals(List.of("xp 70", "20 minecraft:diamond", "1 minecraft:iron_helmet"), onGround(nether));
        assertEquals(List.of("xp 70", "20 minecraft:diamond", "1 minecraft:iron_helmet"), onGround(server.overworld()));
    }

    @Test
    void keepInventoryKeepsEverythingUnlessTheOverridesAreOn() {
        // With keepInventory on and no overrides there is no grave, and the 20 diamonds in slot 0
        // and level 10 stay with the player.
        server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true, server);
        TestWorld.dieWithLoot(player, "generic");
        assertEquals(List.of(), manager.getGraves());
        assertEquals(20, player.getInventory().getItem(0).getCount());
        assertEquals(10, player.experienceLevel);

        Config.get().overrideKeepInventory = true;
        Config.get().overrideKeepExperience = true;
        // A fraction of 0.5 stores 160 × 0.5 = 80 experience. die is called directly because the
        // kept inventory still holds the loot.
        Config.get().experienceStoredFraction = 0.5;
        player.die(DamageSource.of("generic"));
        Grave grave = manager.getGraves(player.getUUID()).get(0);
        assertEquals(2, grave.remainingItems().size());
        assertEquals(80, grave.experience());
        assertTrue(player.getInventory().isEmpty());
        assertEquals(List.of(), onGround(server.overworld()));
    }

    @Test
    void theGraveLimitMovesTheOldestGraveToRollbackHistory() {
        // With a limit of one, the second death's grave, holding 5 cobblestone, displaces the
        // first grave into rollback history instead of deleting it.
        Config.get().graveLimitPerPlayer = 1;
        TestWorld.dieWithLoot(player, "generic");
        Grave first = manager.getGraves(player.getUUID()).get(0);
        player.getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 5));
        player.die(DamageSource.of("generic"));

        List<Grave> graves = manager.getGraves(player.getUUID());
        assertEquals(1, graves.size());
        assertSame(Items.COBBLESTONE, graves.get(0).remainingItems().get(0).getItem());
        assertEquals(List.of(first), manager.getRollbackHistory(player.getUUID()));
    }
}
