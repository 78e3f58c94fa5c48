// Stand-in for Minecraft: a player using or attacking an entity, by the entity's id.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    /** The hand of a use; attacks carry none. */
    private final InteractionHand hand;
    /** Where a use touched the entity, when the client told it. */
    private final Vec3 location;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, InteractionHand hand, Vec3 location, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.hand = hand;
        this.location = location;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public static ServerboundInteractPacket createAttackPacket(int entityId, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(entityId, null, null, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(int entityId, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(entityId, hand, null, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(int entityId, boolean usingSecondaryAction, InteractionHand hand, Vec3 location) {
        return new ServerboundInteractPacket(entityId, hand, location, usingSecondaryAction);
    }

    /** Tells the handler what the packet does. */
    public void dispatch(Handler handler) {
        if (hand == null) {
            handler.onAttack();
        } else if (location == null) {
            handler.onInteraction(hand);
        } else {
            handler.onInteraction(hand, location);
        }
    }

    public boolean isUsingSecondaryAction() {
        return usingSecondaryAction;
    }

    public interface Handler {
        void onInteraction(InteractionHand hand);

        void onInteraction(InteractionHand hand, Vec3 interactionLocation);

        void onAttack();
    }
}
