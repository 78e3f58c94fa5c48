// Stand-in for NeoForge and the game's server: a short example that loads the mod as the loader would and plays one death.
package example;

import com.jalvezo.graves.neoforge.NeoForgeGravesMod;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.loading.FMLPaths;

public final class GravesExample {
    private GravesExample() {
    }

    public static void main(String[] args) {
        // NeoForge constructs the @Mod class with the mod's event bus; the config goes under the game folder.
        new NeoForgeGravesMod(BusBuilder.builder().build());
        Path world = FMLPaths.GAMEDIR.get().resolve("world");
        MinecraftServer server = new MinecraftServer(world);
        server.overworld().setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE);

        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes(StandardCharsets.UTF_8)), "Alex"));
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 12));
        player.getInventory().setItem(1, new ItemStack(Items.IRON_CHESTPLATE));
        player.giveExperiencePoints(100);
        player.die(DamageSource.of("fall"));

        for (int i = 0; i < 20; i++) {
            server.tickServer();
        }
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/graves list");

        int markerPackets = 0;
        for (Packet<?> packet : player.connection.sentPackets()) {
            if (packet instanceof ClientboundSystemChatPacket chat) {
                System.out.println("chat: " + chat.content().getString());
            } else {
                markerPackets++;
            }
        }
        System.out.println("marker packets: " + markerPackets);
        server.saveEverything();
        System.out.println("saved: " + world.resolve("data").resolve("fiwgraves.json"));
    }
}
