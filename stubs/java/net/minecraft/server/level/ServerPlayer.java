// Stand-in for Minecraft: a connected player; chat, menus and the rest reach the player as packets on the connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /**
     * Operators get level 4 and everyone else 0 here; Minecraft uses the level stored with each
     * operator entry.
     */
    public PermissionSet permissions() {
        return new PermissionSet(server.getPlayerList().isOp(getGameProfile()) ? 4 : 0);
    }

    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissions(), getGameProfile().name());
    }

    /**
     * Unlike Minecraft, the open menu is not closed first, and a null menu from the provider is
     * not handled.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        connection.send(new ClientboundOpenScreenPacket(containerCounter, containerMenu.getType(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    /**
     * The relative flags and resetCamera are ignored and no position packet is sent; Minecraft
     * applies the flags and sends the client its new position.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        if (level != level()) {
            level().removePlayer(this);
            setLevel(level);
            level.addPlayer(this);
        }
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        return true;
    }

    /**
     * Vanilla's death with NeoForge's events: the death event; the inventory becomes drops unless keepInventory;
     * the experience event with vanilla's reward and orbs for what it leaves; the drops event; the drops land.
     */
    public void die(DamageSource source) {
        ServerLevel level = level();
        // Cancelling the death event has no effect here; NeoForge stops the death when it is
        // cancelled.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        boolean keepInventory = level.getGameRules().get(GameRules.KEEP_INVENTORY);
        List<ItemEntity> drops = new ArrayList<>();
        if (!keepInventory) {
            Inventory inventory = getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    drops.add(new ItemEntity(level, getX(), getY(), getZ(), stack));
                }
            }
            inventory.clearContent();
        }
        int reward = keepInventory || isSpectator() ? 0 : Math.min(experienceLevel * 7, 100);
        int experience = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, reward)).getDroppedExperience();
        if (experience > 0) {
            ExperienceOrb.award(level, position(), experience);
        }
        // Cancelling the drops event has no effect here; NeoForge spawns no drops when it is
        // cancelled.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        drops.forEach(level::addFreshEntity);
    }
}
