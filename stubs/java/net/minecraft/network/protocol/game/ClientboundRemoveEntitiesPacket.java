// Stand-in for Minecraft: removes entities from the client.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(List<Integer> entityIds) implements Packet<ClientGamePacketListener> {
    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this(Arrays.stream(entityIds).boxed().toList());
    }
}
