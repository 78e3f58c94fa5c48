/*
 * Drives the /graves command tree and its /fiwgraves alias on a test server that setup starts
 * before each test, with an ordinary player, Alex, and a gamemaster, Op. Each test runs commands
 * as one of them and checks the chat lines a command added, the command behind a clickable [warp]
 * link, the player's position after a teleport, or the graves and backups the GraveManager holds
 * afterwards. Config values are changed straight on Config.get() partway through a test, so one
 * test can cover both the refused case and the allowed case.
 */
package com.jalvezo.graves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private MinecraftServer server;
    private ServerPlayer alex;
    private ServerPlayer op;
    private GraveManager manager;

    @BeforeEach
    void start() throws Exception {
        server = TestWorld.start("commands");
        alex = TestWorld.join(server, "Alex", false);
        op = TestWorld.join(server, "Op", true);
        manager = GraveManager.get(server);
    }

    /** Runs the command and returns the chat lines it produced. */
    private static List<String> answer(ServerPlayer player, String command) {
        // The chat length is taken before the command runs so that only the lines this command
        // added are returned; subList is a view over the list read afterwards.
        int before = TestWorld.chat(player).size();
        TestWorld.run(player, command);
        List<String> chat = TestWorld.chat(player);
        return chat.subList(before, chat.size());
    }

    private static String warpCommand(ServerPlayer player) {
        // Only the newest packet sent is read, and the cast assumes it is a system chat line; the
        // run-command click event on that line's first sibling is the command the [warp] link
        // would send.
        List<?> sent = player.connection.sentPackets();
        Component line = ((ClientboundSystemChatPacket) sent.get(sent.size() - 1)).content();
        return ((ClickEvent.RunCommand) line.getSiblings().get(0).getStyle().clickEvent()).command();
    }

    @Test
    void helpShowsTheTeleportLineOnlyWhereTeleportingIsAllowed() {
        // Bare /graves and /graves help must print the same six lines. For Alex, who may not
        // teleport, index 2 is the list usage line; for the gamemaster the same index holds the tp
        // line.
        List<String> help = answer(alex, "/graves");
        assertEquals(help, answer(alex, "/graves help"));
        assertEquals(6, help.size());
        assertEquals("  /graves list [player]  list active graves", help.get(2));
        // The alias forwards to the /graves tree, so its help names /graves.
        assertEquals("  /graves tp [index]  warp to your latest grave (or the nth one)", answer(op, "/fiwgraves help").get(2));
    }

    @Test
    void listShowsEachGraveWithWarpLinksForThoseWhoMayTeleport() {
        assertEquals(List.of("No active graves."), answer(alex, "/graves list"));
        TestWorld.dieWithLoot(alex, "generic");

        List<String> list = answer(alex, "/fiwgraves list");
        assertEquals("⚰ Alex's graves:", list.get(0));
        // The time left starts at the default 600 seconds and shows as 10m 0s, or as 9m 50s to 9m
        // 59s if up to ten seconds pass before the list is built.
        assertTrue(list.get(1).matches("#0 Overworld 0, 64, 0  \\((10m 0s|9m 5\\ds)\\)"), list.get(1));
        // The gamemaster may list another player's graves, and each line gets a [warp] link whose
        // command names the owner and the grave's index.
        assertTrue(answer(op, "/graves list Alex").get(1).startsWith("[warp] #0 Overworld 0, 64, 0  ("));
        assertEquals("/graves tp Alex 0", warpCommand(op));
        // With player teleport on, Alex gets his own link, which carries no player name;
        // despawnSeconds -1 is shown as "no expiry".
        Config.get().playerGraveTeleport = true;
        Config.get().despawnSeconds = -1;
        assertEquals("[warp] #0 Overworld 0, 64, 0  (no expiry)", answer(alex, "/graves list").get(1));
        assertEquals("/graves tp 0", warpCommand(alex));
        // An ordinary player asking for someone else's list gets the unknown-command reply, not a
        // permission message.
        assertEquals(List.of("Unknown or incomplete command"), answer(alex, "/graves list Op"));
    }

    @Test
    void tpTakesThePlayerToTheirLatestOrNthGraveWhereAllowed() {
        // A hand-built grave whose spawn time is one second in the future, so it counts as the
        // latest even though the death grave is added after it. Plain tp picks it, and index 1
        // picks the death grave.
        Grave latestBySpawnTime = new Grave(java.util.UUID.randomUUID(), alex.getUUID(), "Alex", server.overworld().dimension(),
                new Vec3(5.5, 64, 5.5), 90f, List.of(), 10, System.currentTimeMillis() + 1000);
        manager.addGrave(latestBySpawnTime);
        TestWorld.dieWithLoot(alex, "generic");
        // Player teleport is off here, so Alex is refused even though he has two graves.
        assertEquals(List.of("Grave teleporting is disabled here — you'll have to make the walk."), answer(alex, "/graves tp"));

        Config.get().playerGraveTeleport = true;
        alex.teleportTo(server.overworld(), 30, 64, 30, Set.of(), 0, 0, false);
        TestWorld.run(alex, "/graves tp");
        // The player lands half a block above the stored grave height of 64 and faces the stored
        // yaw of 90.
        assertEquals(new Vec3(5.5, 64.5, 5.5), alex.position());
        assertEquals(90f, alex.getYRot());
        TestWorld.run(alex, "/graves tp 1");
        assertEquals(new Vec3(0.5, 64.5, 0.5), alex.position());
        // Index 2 lies past the two graves, and the reply is the same one given to a player with
        // no graves.
        assertEquals(List.of("You don't have any graves right now."), answer(alex, "/graves tp 2"));

        // The gamemaster's tp by name and index still works with player teleport switched off.
        Config.get().playerGraveTeleport = false;
        TestWorld.run(op, "/graves tp Alex 0");
        assertEquals(new Vec3(5.5, 64.5, 5.5), op.position());
    }

    @Test
    void rollbackRemakesALostGraveAtThePlayerOnceAndRestoreKeepsTheBackup() {
        assertEquals(List.of("No recoverable graves in that player's history."), answer(op, "/graves rollback Alex"));
        assertEquals(List.of("No backed-up graves in that player's history."), answer(op, "/graves restore Alex 0"));
        assertEquals(List.of("Unknown or incomplete command"), answer(alex, "/graves rollback Alex"));
        // despawnSeconds 0 with dropItemsOnExpire off makes the death grave expire on the next
        // tick into rollback history, which gives rollback something to remake. The value is then
        // put back to 600 so the remade grave does not expire as well.
        Config.get().despawnSeconds = 0;
        Config.get().dropItemsOnExpire = false;
        TestWorld.dieWithLoot(alex, "generic");
        server.tickServer();
        Config.get().despawnSeconds = 600;
        alex.teleportTo(server.overworld(), 3.5, 64, 3.5, Set.of(), 0, 0, false);

        // The grave is remade at Alex's current spot, 3.5, 64, 3.5, not where he died, and keeps
        // its 160 experience and two stacks.
        assertEquals(List.of("⚰ Restored a grave for Alex."), answer(op, "/graves rollback Alex"));
        Grave remade = manager.getGraves(alex.getUUID()).get(0);
        assertEquals(new Vec3(3.5, 64, 3.5), remade.position());
        assertEquals(160, remade.experience());
        assertEquals(2, remade.remainingItems().size());
        // The history entry is used up by the first rollback, so asking for index 0 again finds
        // nothing.
        assertEquals(List.of("No recoverable graves in that player's history."), answer(op, "/graves rollback Alex 0"));

        // Restore with no index and restore with index 1 each add a grave, giving three; the third
        // has a fresh id, not the rolled-back grave's.
        assertTrue(answer(op, "/graves restore Alex").get(0).startsWith("⚰ Restored a backed-up grave for Alex"));
        answer(op, "/graves restore Alex 1");
        assertEquals(3, manager.getGraves(alex.getUUID()).size());
        assertNotEquals(remade.id(), manager.getGraves(alex.getUUID()).get(2).id());
        // Backups are read, not used up; each remade grave adds its own.
        assertEquals(4, manager.getBackups(alex.getUUID()).size());
        // An unknown name fails inside the player argument, so the command's own replies are never
        // reached.
        assertEquals(List.of("No player was found"), answer(op, "/graves restore Nobody"));
    }

    @Test
    void reloadReadsTheConfigAgainForGamemastersOnly() throws Exception {
        // The file is changed before Alex's refused reload, so despawnSeconds still being 600
        // afterwards shows his attempt read nothing.
        Files.writeString(TestWorld.configFile(), "{\"despawnSeconds\": 42}");
        assertEquals(List.of("Unknown or incomplete command"), answer(alex, "/graves reload"));
        assertEquals(600, Config.get().despawnSeconds);
        assertEquals(List.of("⚰ Config reloaded."), answer(op, "/fiwgraves reload"));
        assertEquals(42, Config.get().despawnSeconds);
        // A file that no longer parses is left as the admin wrote it, and the settings in force stay.
        Files.writeString(TestWorld.configFile(), "{\"despawnSeconds\": 7,");
        answer(op, "/graves reload");
        assertEquals("{\"despawnSeconds\": 7,", Files.readString(TestWorld.configFile()));
        assertEquals(42, Config.get().despawnSeconds);
    }
}
