// Stand-in for Minecraft: the server side of the game protocol.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
    void handleInteract(ServerboundInteractPacket packet);
}
