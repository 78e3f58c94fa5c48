package com.jalvezo.graves;

import com.jalvezo.graves.neoforge.NeoForgeGravesMod;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.FMLPaths;

/** Loads the mod and starts a stand-in server the way NeoForge and the game join them. */
public final class TestWorld {
    private TestWorld() {
    }

    public static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("fiwgraves").resolve("config.json");
    }

    /** Constructs the mod as the loader does, reading the config file as it stands. */
    public static void loadMod() {
        new NeoForgeGravesMod(BusBuilder.builder().build());
    }

    /** Loads the mod with a default config, then starts a server on a new world folder with a stone floor at y 63. */
    public static MinecraftServer start(String world) throws IOException {
        // Must come before loadMod, so the mod reads defaults, not a file an earlier run left;
        // deleteIfExists tolerates a missing file.
        Files.deleteIfExists(configFile());
        loadMod();
        return restart(world, true);
    }

    /** Starts a server on the world folder, emptied first when asked. */
    public static MinecraftServer restart(String world, boolean fresh) throws IOException {
        Path dir = FMLPaths.GAMEDIR.get().resolve(world);
        if (fresh && Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse path order lists each entry before its folder, so folders are already
                // empty when Files.delete, which refuses non-empty ones, reaches them.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        MinecraftServer server = new MinecraftServer(dir);
        // A 41 by 41 stone floor, x and z from −20 to 20, relaid on every start; join() stands
        // players on it at y 64.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                server.overworld().setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE);
            }
        }
        return server;
    }

    public static ServerPlayer join(MinecraftServer server, String name, boolean op) {
        // Name-based, so a name gets the same id in every run and after restart().
        UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        player.setPos(0.5, 64, 0.5);
        if (op) {
            server.getPlayerList().op(player.getGameProfile());
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Gives the player 20 diamonds, an iron helmet and 160 experience points (level 10), then kills them. */
    public static void dieWithLoot(ServerPlayer player, String damageType) {
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 20));
        player.getInventory().setItem(1, new ItemStack(Items.IRON_HELMET));
        // Bars of levels 0 to 9 sum to 160 (7 + 9 + … + 25), so this is exactly level 10 with no
        // progress.
        player.giveExperiencePoints(160);
        player.die(DamageSource.of(damageType));
    }

    public static int run(ServerPlayer player, String command) {
        return player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** The chat lines the player received, oldest first. */
    public static List<String> chat(ServerPlayer player) {
        return player.connection.sentPackets().stream()
                .filter(ClientboundSystemChatPacket.class::isInstance)
                .map(p -> ((ClientboundSystemChatPacket) p).content().getString())
                .toList();
    }
}
