package com.jalvezo.graves.grave;

import com.jalvezo.graves.command.GravesCommand;
import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.entity.FakeEntityTracker;
import com.jalvezo.graves.entity.GraveMenu;
import com.jalvezo.graves.net.GraveInteractionHandler;
import com.jalvezo.graves.net.GraveInteractions;
import com.jalvezo.graves.text.Messages;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.phys.Vec3;

/**
 * Core grave operations: snapshotting a death into a grave, handling player
 * interaction, and aging graves out on the server tick.
 */
public final class GraveService implements GraveInteractionHandler {

    public static final GraveService INSTANCE = new GraveService();

    /** Maximum interaction distance, squared (7 blocks). */
    private static final double INTERACT_RANGE_SQ = 49.0;

    private GraveService() {
        // Constructing INSTANCE registers it as the interaction handler, so this happens once,
        // when the class initialises.
        GraveInteractions.setHandler(this);
    }

    /**
     * Builds a grave at a resting position near the player's death position from
     * the collected items and stored experience, then enforces the per-player grave cap.
     */
    public Grave spawnGrave(ServerPlayer player, List<ItemStack> items, int experience) {
        MinecraftServer server = player.level().getServer();
        GraveManager manager = GraveManager.get(server);

        Vec3 position = GravePlacement.resolve(player.level(), player.position());
        Grave grave = new Grave(
                UUID.randomUUID(),
                player.getUUID(),
                player.getGameProfile().name(),
                player.level().dimension(),
                position,
                player.getYRot(),
                items,
                experience,
                System.currentTimeMillis());
        manager.addGrave(grave);
        // The world is named as /graves list names it.
        player.sendSystemMessage(Messages.graveSpawned(GravesCommand.dimensionName(grave.dimension()),
                (int) position.x, (int) position.y, (int) position.z));

        // This runs after addGrave so the new grave counts toward the cap. Being the newest, it is
        // evicted last.
        enforceLimit(player, manager);
        return grave;
    }

    /** Culls the oldest owned graves once {@code player} exceeds the configured cap. */
    private void enforceLimit(ServerPlayer player, GraveManager manager) {
        int limit = Config.get().graveLimitPerPlayer;
        if (limit <= 0) return;

        // This is a copy, sorted ascending so index 0 is the oldest.
        List<Grave> owned = new ArrayList<>(manager.getGraves(player.getUUID()));
        owned.sort(Comparator.comparingLong(Grave::spawnedAt));
        while (owned.size() > limit) {
            Grave oldest = owned.remove(0);
            // Evicted graves go to the owner's rollback history.
            manager.removeGrave(oldest, false);
            // This removes the grave's displayed entity along with its record.
            FakeEntityTracker.INSTANCE.forceRemove(player.level().getServer(), oldest.id());
        }
    }

    // ----- Interaction (hit or use) -----

    @Override
    public void onInteract(ServerPlayer player, UUID graveId, InteractionHand hand, boolean sneaking) {
        MinecraftServer server = player.level().getServer();
        GraveManager manager = GraveManager.get(server);
        Grave grave = manager.getGrave(graveId);
        if (grave == null) return;
        // Players out of range are ignored without any message.
        if (player.distanceToSqr(grave.position().x, grave.position().y, grave.position().z) > INTERACT_RANGE_SQ) return;

        Config cfg = Config.get();
        boolean owner = player.getUUID().equals(grave.owner());
        boolean admin = player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);

        if (cfg.ownerOnlyAccess && !owner && !admin) {
            player.sendSystemMessage(Messages.notYourGrave());
            return;
        }

        // Stored experience is handed over as soon as anyone is allowed to open the grave.
        if (grave.experience() > 0) {
            player.giveExperiencePoints(grave.experience());
            grave.takeExperience();
        }

        if (hand == InteractionHand.MAIN_HAND && sneaking && cfg.quickCollectEnabled
                && !player.isSpectator() && (!cfg.quickCollectOwnerOnly || owner)) {
            quickCollect(player, grave, cfg);
        } else {
            // Opening the container directly is the vanilla-like "take items" path.
            GraveMenu.open(player, grave);
        }

        // This can remove the grave at once if quick collect just emptied it.
        checkDespawn(server, manager, grave);
    }

    /**
     * Dumps every stored item into the player's inventory (overflow drops nearby).
     * With armor equipping enabled, empty armor slots take matching pieces first.
     */
    private void quickCollect(ServerPlayer player, Grave grave, Config cfg) {
        // The list is copied but the stacks are shared. add() below mutates the stack, and the
        // slot is then cleared.
        List<ItemStack> items = new ArrayList<>(grave.container().getItems());
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;

            if (cfg.equipArmorOnCollect) {
                Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
                if (equippable != null
                        && equippable.slot().getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                        && player.getItemBySlot(equippable.slot()).isEmpty()) {
                    // The slot receives a copy, and the grave slot is emptied right after, so the
                    // item is not duplicated.
                    player.setItemSlot(equippable.slot(), stack.copy());
                    grave.container().setItem(i, ItemStack.EMPTY);
                    continue;
                }
            }

            // add() shrinks the stack by what fit. Any remainder is dropped at the player.
            player.getInventory().add(stack);
            if (!stack.isEmpty()) player.drop(stack, false);
            grave.container().setItem(i, ItemStack.EMPTY);
        }
    }

    // ----- Server tick: timed despawn and removal of emptied graves -----

    public void tick(MinecraftServer server) {
        GraveManager manager = GraveManager.get(server);

        int despawnSeconds = Config.get().despawnSeconds;
        long now = System.currentTimeMillis();

        // Timed expiry: copy so removal does not disturb iteration.
        for (Grave grave : List.copyOf(manager.getGraves())) {
            // A negative despawnSeconds disables expiry, and 0 expires the grave on the next tick.
            // For example, 300 seconds is 300,000 ms.
            boolean expired = despawnSeconds >= 0
                    && now - grave.spawnedAt() >= despawnSeconds * 1000L;
            if (expired) {
                despawnByTimer(server, manager, grave);
            } else {
                checkDespawn(server, manager, grave);
            }
        }

        // Drop backups and rollback snapshots older than their configured retention.
        manager.pruneRollbackHistory();
        manager.pruneBackups();
    }

    /**
     * Removes a fully emptied grave when {@link Config#removeWhenEmptied} is enabled;
     * otherwise a no-op. No rollback copy is kept.
     */
    private void checkDespawn(MinecraftServer server, GraveManager manager, Grave grave) {
        if (!Config.get().removeWhenEmptied) return;
        if (!grave.isEmpty()) return;
        manager.removeGrave(grave, true);
        FakeEntityTracker.INSTANCE.forceRemove(server, grave.id());
    }

    /**
     * Removes a grave whose lifetime elapsed. Honors {@link Config#dropItemsOnExpire}:
     * when enabled and the grave's level is loaded, stored items are released into
     * the world as item entities (and experience as orbs) and no rollback copy is
     * kept; otherwise the grave is removed with a rollback snapshot.
     */
    private void despawnByTimer(MinecraftServer server, GraveManager manager, Grave grave) {
        boolean released = false;
        if (Config.get().dropItemsOnExpire) {
            ServerLevel level = server.getLevel(grave.dimension());
            if (level != null) {
                // remainingItems returns copies, taken before the container is cleared.
                List<ItemStack> stored = grave.remainingItems();
                int exp = grave.experience();
                // Empty the grave before its contents are dropped into the world.
                grave.container().clearContent();
                grave.takeExperience();

                for (ItemStack item : stored) {
                    level.addFreshEntity(new ItemEntity(level, grave.position().x, grave.position().y,
                            grave.position().z, item));
                }
                if (exp > 0) {
                    ExperienceOrb.award(level, grave.position(), exp);
                }
                // The contents now exist as world entities, so no rollback copy is stored.
                released = true;
            }
        }
        manager.removeGrave(grave, released);
        FakeEntityTracker.INSTANCE.forceRemove(server, grave.id());
    }
}
