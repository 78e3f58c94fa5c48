/*
 * Turns a player's death into a grave by carrying one decision across three NeoForge events. The
 * death event records, per player UUID, whether a grave is allowed. The experience-drop event, if
 * it finds that entry, adds the experience to store. The drops event removes the entry and builds
 * the grave, either from the dropped items or, when keepInventory is on and overridden, straight
 * from the inventory. Blacklisted items, and everything a failed grave would have held, go back on
 * the ground. A post-tick hook drives the grave service and the fake-entity tracker.
 */
package com.jalvezo.graves.neoforge;

import com.jalvezo.graves.command.GravesCommand;
import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.entity.FakeEntityTracker;
import com.jalvezo.graves.grave.DeathCapture;
import com.jalvezo.graves.grave.GraveService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** NeoForge event hooks wiring player deaths into {@link DeathCapture} / {@link GraveService}. */
public final class NeoForgeEventHooks {
    /**
     * Decision carried from death to drops: whether a grave may be made and how much experience it
     * should hold.
     */
    private record PendingDeath(boolean allowed, int experience) {
    }

    /**
     * Keyed by player UUID: written at death, replaced at experience drop and removed at drops, so
     * each recorded death is consumed once.
     */
    private static final Map<UUID, PendingDeath> PENDING = new ConcurrentHashMap<>();

    private NeoForgeEventHooks() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        String damageTypeId = damageTypeId(event.getSource());
        // Experience starts at 0 and is only filled in by onExperienceDrop.
        PENDING.put(player.getUUID(), new PendingDeath(DeathCapture.isAllowed(player, damageTypeId), 0));
        // the grave itself is created later, in LivingDropsEvent
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Removing the entry, rather than reading it, means a later drops event with no new death
        // gets a fresh check.
        PendingDeath state = PENDING.remove(player.getUUID());
        // use the decision made at LivingDeathEvent time, checking again only if there is none
        boolean allowed = state != null ? state.allowed() : DeathCapture.isAllowed(player, damageTypeId(event.getSource()));
        if (!allowed) {
            return;
        }
        ServerLevel level = player.level();
        Config config = Config.get();
        boolean keepInventory = DeathCapture.keepInventory(level);
        // With no recorded entry no experience is stored, because experience is only captured in
        // onExperienceDrop.
        int xp = state != null ? state.experience() : 0;

        List<ItemStack> storedItems = List.of();
        // There are three cases. With keepInventory off, items come from the drops. With
        // keepInventory on and overrideKeepInventory set, they come from the inventory. Otherwise
        // nothing is stored and the items follow the game rule.
        if (!keepInventory) {
            if (config.storeItems) {
                List<ItemStack> collected = new ArrayList<>();
                for (ItemEntity itemEntity : event.getDrops()) {
                    collected.add(itemEntity.getItem());
                }
                DeathCapture.ItemSplit split = DeathCapture.splitBlacklisted(collected);
                storedItems = split.stored();
                // Clearing the drops stops the stored items from spawning as well; the blacklisted
                // ones are spawned by hand below.
                event.getDrops().clear();
                // blacklisted items drop on the ground like a vanilla death
                dropOnGround(level, player, split.dropped());
            }
        } else if (config.storeItems && config.overrideKeepInventory) {
            // keepInventory is on, so drops is empty - pull from the inventory directly instead
            DeathCapture.ItemSplit split = DeathCapture.splitBlacklisted(
                    collectAndClearInventory(player));
            storedItems = split.stored();
            dropOnGround(level, player, split.dropped());
        }

        // skip the grave when there is nothing to store
        if (!storedItems.isEmpty() || xp > 0) {
            try {
                GraveService.INSTANCE.spawnGrave(player, storedItems, xp);
            } catch (Exception e) {
                // never lose the items: drop them on the ground instead
                NeoForgeGravesMod.LOGGER.error("Grave creation failed for {}, dropping items on the ground instead",
                        player.getGameProfile().name(), e);
                dropOnGround(level, player, storedItems);
                // The player's experience was already reset and the vanilla drop set to 0, so it
                // is handed back here as orbs.
                if (xp > 0) {
                    ExperienceOrb.award(level, player.position(), xp);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only reads the entry, and onLivingDrops removes it, so experience saved here reaches the
        // grave only if this event fires before the drops event.
        PendingDeath state = PENDING.get(player.getUUID());
        if (state == null || !state.allowed()) {
            return;
        }
        ServerLevel level = player.level();
        Config config = Config.get();
        boolean keepInventory = DeathCapture.keepInventory(level);
        int xp = 0;
        // Experience is taken when storing is on and either keepInventory is off or
        // overrideKeepExperience is set.
        if (config.storeExperience && (!keepInventory || config.overrideKeepExperience)) {
            // Example: 120 points with a fraction of 0.5 stores round(60.0) = 60; with 0.333 it
            // stores round(39.96) = 40. The remainder is gone, since the player is reset and the
            // drop is zeroed.
            xp = Math.round(DeathCapture.getTotalExperience(player) * (float) config.experienceStoredFraction);
            DeathCapture.resetExperience(player);
            event.setDroppedExperience(0);
        }
        // Stored as allowed because the check above already returned for missing or disallowed
        // entries.
        PENDING.put(player.getUUID(), new PendingDeath(true, xp));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        GravesCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick, after the game's own tick work: graves first, then fake
        // entities.
        GraveService.INSTANCE.tick(event.getServer());
        FakeEntityTracker.INSTANCE.tick(event.getServer());
    }

    private static String damageTypeId(DamageSource source) {
        // Yields the namespaced id of the damage type's registry key, or an empty string when the
        // holder has no key.
        return source.typeHolder().unwrapKey().map(key -> key.identifier().toString()).orElse("");
    }

    /** Copies every non-empty inventory stack, then clears the inventory. */
    private static List<ItemStack> collectAndClearInventory(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                // Copies each stack so the stored list stays separate from the slots cleared next.
                items.add(stack.copy());
            }
        }
        inventory.clearContent();
        return items;
    }

    /** Drops items at the player's position. */
    private static void dropOnGround(ServerLevel level, ServerPlayer player, List<ItemStack> items) {
        for (ItemStack stack : items) {
            // Each stack becomes a fresh item entity at the player's exact coordinates.
            level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), stack));
        }
    }
}
