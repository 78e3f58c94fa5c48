// Stand-in for Minecraft: a player's connection; keeps every packet sent to the player and handles interactions.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * This only records the packet and never sends it.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    /** Every packet this player has received, oldest first. */
    public List<Packet<?>> sentPackets() {
        return sent;
    }

    @Override
    public void handleInteract(ServerboundInteractPacket packet) {
        // Vanilla ignores ids its level does not know, which the packet-only grave markers are; what using
        // a real entity does is not modelled by this stand-in.
    }
}
