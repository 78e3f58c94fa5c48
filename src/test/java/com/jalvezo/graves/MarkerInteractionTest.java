/*
 * Exercises the markers a grave shows only through packets: an armor stand wearing a player head
 * and a text display used as a hologram. It also checks what clicking on them does. Setup kills
 * Alex, ticks once so the markers are sent to him and records the head's entity id. Tests then
 * read the packets sent to a player's connection, or feed ServerboundInteractPacket into
 * handleInteract as a client would. Taken together, the two removal assertions show the hologram's
 * id is headId + 1, and the experience test clicks that id.
 */
package com.jalvezo.graves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;

import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MarkerInteractionTest {
    private MinecraftServer server;
    private ServerPlayer owner;
    private int headId;

    /** The owner dies with a diamond stack, a helmet and level 10, and the next tick shows the grave. */
    @BeforeEach
    void graveWithMarkers() throws Exception {
        server = TestWorld.start("markers");
        owner = TestWorld.join(server, "Alex", false);
        TestWorld.dieWithLoot(owner, "generic");
        server.tickServer();
        headId = added(owner, EntityType.ARMOR_STAND).id();
    }

    private static ClientboundAddEntityPacket added(ServerPlayer player, EntityType<?> type) {
        // Takes the first add-entity packet of that type and throws if there is none.
        return packets(player, ClientboundAddEntityPacket.class).stream().filter(p -> p.type() == type).findFirst().orElseThrow();
    }

    private static <T> List<T> packets(ServerPlayer player, Class<T> type) {
        // sentPackets holds every packet sent to the player since joining, so filters pick out the
        // kind a test needs.
        List<Packet<?>> sent = player.connection.sentPackets();
        return sent.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The owner's removal packets for this grave's markers (a tracker shared across tests may remove older ones). */
    private List<List<Integer>> removals() {
        return packets(owner, ClientboundRemoveEntitiesPacket.class).stream().map(ClientboundRemoveEntitiesPacket::entityIds)
                .filter(ids -> ids.contains(headId)).toList();
    }

    private Grave grave() {
        return GraveManager.get(server).getGraves(owner.getUUID()).get(0);
    }

    @Test
    void aPlayerInRangeGetsTheHeadAndHologramAndTheirRemovalOnLeaving() {
        int hologramId = added(owner, EntityType.TEXT_DISPLAY).id();
        ClientboundSetEquipmentPacket equipment = packets(owner, ClientboundSetEquipmentPacket.class).get(0);
        assertEquals(headId, equipment.entity());
        assertEquals(EquipmentSlot.HEAD, equipment.slots().get(0).getFirst());
        assertSame(Items.PLAYER_HEAD, equipment.slots().get(0).getSecond().getItem());
        // The hologram's text is the first Component value among the entity data sent for its id.
        String text = packets(owner, ClientboundSetEntityDataPacket.class).stream()
                .filter(p -> p.id() == hologramId)
                .flatMap(p -> p.packedItems().stream())
                .filter(v -> v.value() instanceof net.minecraft.network.chat.Component)
                .map(v -> ((net.minecraft.network.chat.Component) v.value()).getString())
                .findFirst().orElseThrow();
        assertTrue(text.startsWith("⚰ Alex's Grave\n"), text);
        // "2 items" counts stacks, the 20 diamonds and the helmet, not single items; the time left
        // is read as in the list command.
        assertTrue(text.matches("(?s).*\\n2 items  •  160 xp\ncrumbles in (10m 0s|9m 5\\ds)"), text);

        // Sixty blocks away, one tick removes both markers in a single packet.
        owner.teleportTo(server.overworld(), 60.5, 64, 0.5, Set.of(), 0, 0, false);
        server.tickServer();
        assertEquals(List.of(List.of(headId, hologramId)), removals());
    }

    @Test
    void theHeadTurnsEachTickWhenAutoRotateIsOnAndTheTextIsResentEveryTwentyTicks() {
        // Twenty ticks bring one teleport packet each, the twentieth with yaw 200.
        Config.get().autoRotateEnabled = true;
        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        List<ClientboundTeleportEntityPacket> turns = packets(owner, ClientboundTeleportEntityPacket.class);
        assertEquals(20, turns.size());
        assertEquals(200f, turns.get(19).change().yRot());
        // The hologram gets two data packets, one when it is spawned and one resend within the
        // twenty ticks, so the count minus the first is 1.
        assertEquals(1, packets(owner, ClientboundSetEntityDataPacket.class).stream().filter(p -> p.id() == headId + 1).count() - 1);
    }

    @Test
    void quickCollectDropsWhatTheFullInventoryCannotTake() {
        // All 36 main slots are filled, so quick collect, a sneaking use, drops the diamonds. The
        // helmet still goes to the empty head slot.
        for (int slot = 0; slot < 36; slot++) {
            owner.getInventory().setItem(slot, new ItemStack(Items.DIAMOND_SWORD));
        }
        owner.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(headId, true, InteractionHand.MAIN_HAND));
        assertEquals(List.of("20 minecraft:diamond"), DeathTest.onGround(server.overworld()));
        assertSame(Items.IRON_HELMET, owner.getItemBySlot(EquipmentSlot.HEAD).getItem());
    }

    @Test
    void plainUseOpensTheGravesOwnContainerAsAChest() {
        // A use without sneaking opens the chest. Two stacks fit in one row, and taking the
        // diamond stack from the menu's container leaves the grave with one stack, so both share
        // the same container.
        owner.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(headId, false, InteractionHand.MAIN_HAND));

        ClientboundOpenScreenPacket open = packets(owner, ClientboundOpenScreenPacket.class).get(0);
        assertEquals("⚰ Alex's Grave", open.title().getString());
        ChestMenu menu = assertInstanceOf(ChestMenu.class, owner.containerMenu);
        assertEquals(1, menu.getRowCount());
        ((net.minecraft.world.SimpleContainer) menu.getContainer()).removeItem(0, 20);
        assertEquals(1, grave().remainingItems().size());
    }

    @Test
    void sneakingCollectsItemsEquipsArmorAndRemovesTheEmptiedGrave() {
        // A sneaking attack also collects, because an attack counts as the main hand.
        owner.connection.handleInteract(ServerboundInteractPacket.createAttackPacket(headId, true));

        assertEquals(20, owner.getInventory().getItem(0).getCount());
        assertSame(Items.IRON_HELMET, owner.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertEquals(List.of(), GraveManager.get(server).getGraves());
        // Once the grave is empty it is removed, and both markers go in one removal packet.
        assertEquals(List.of(List.of(headId, headId + 1)), removals());
    }

    @Test
    void ownerOnlyAccessRefusesAStrangerButNotAGamemaster() {
        // With owner-only access, the stranger is told no and the grave keeps both stacks. A
        // gamemaster's plain off-hand use still opens the chest.
        Config.get().ownerOnlyAccess = true;
        ServerPlayer stranger = TestWorld.join(server, "Steve", false);
        stranger.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(headId, true, InteractionHand.MAIN_HAND));
        assertEquals(List.of("This grave isn't yours to open."), TestWorld.chat(stranger));
        assertEquals(2, grave().remainingItems().size());

        ServerPlayer admin = TestWorld.join(server, "Op", true);
        admin.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(headId, false, InteractionHand.OFF_HAND));
        assertInstanceOf(ChestMenu.class, admin.containerMenu);
    }

    @Test
    void theStoredExperienceIsHandedOverOnce() {
        assertEquals(0, owner.totalExperience);
        // Clicking the second marker hands over all 160 experience, which is level 10. A second
        // click gives nothing more and leaves the grave at 0.
        ServerboundInteractPacket use = ServerboundInteractPacket.createInteractionPacket(headId + 1, false, InteractionHand.MAIN_HAND);
        owner.connection.handleInteract(use);
        assertEquals(160, owner.totalExperience);
        assertEquals(10, owner.experienceLevel);
        owner.connection.handleInteract(use);
        assertEquals(160, owner.totalExperience);
        assertEquals(0, grave().experience());
    }

    @Test
    void aPlayerFartherThanSevenBlocksIsIgnored() {
        // Eight blocks off along x, the click opens no menu and the grave keeps its experience.
        owner.teleportTo(server.overworld(), 8.5, 64, 0.5, Set.of(), 0, 0, false);
        owner.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(headId, false, InteractionHand.MAIN_HAND));
        assertNull(owner.containerMenu);
        assertEquals(160, grave().experience());
    }
}
