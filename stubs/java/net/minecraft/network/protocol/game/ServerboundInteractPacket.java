// Stand-in for Minecraft: a player using or attacking an entity, by the entity's id.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final ActionType actionType;
    /** The hand of a use; attacks carry none. */
    private final InteractionHand hand;
    private final Vec3 location;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, ActionType actionType, InteractionHand hand, Vec3 location, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.actionType = actionType;
        this.hand = hand;
        this.location = location;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public static ServerboundInteractPacket createAttackPacket(int entityId, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(entityId, ActionType.ATTACK, null, null, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(int entityId, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(entityId, ActionType.INTERACT, hand, null, usingSecondaryAction);
    }

    public static ServerboundInteractPacket createInteractionPacket(int entityId, boolean usingSecondaryAction, InteractionHand hand, Vec3 location) {
        return new ServerboundInteractPacket(entityId, ActionType.INTERACT_AT, hand, location, usingSecondaryAction);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Vec3 getLocation() {
        return location;
    }

    public boolean isUsingSecondaryAction() {
        return usingSecondaryAction;
    }

    public enum ActionType {
        INTERACT,
        ATTACK,
        INTERACT_AT
    }
}
