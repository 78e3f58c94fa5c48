package com.jalvezo.graves.net;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/**
 * Learns the hand of an interaction packet through the packet's own dispatch. Kept out of the mixin
 * package, from which no class may be loaded.
 */
public final class InteractionHandReader implements ServerboundInteractPacket.Handler {
    private InteractionHand hand;

    /**
     * Instances exist only inside handOf.
     */
    private InteractionHandReader() {
    }

    /**
     * A fresh reader per packet, so no hand carries over between packets. The result is null only
     * if dispatch calls no handler method.
     */
    public static InteractionHand handOf(ServerboundInteractPacket packet) {
        InteractionHandReader reader = new InteractionHandReader();
        packet.dispatch(reader);
        return reader.hand;
    }

    @Override
    public void onInteraction(InteractionHand hand) {
        this.hand = hand;
    }

    @Override
    public void onInteraction(InteractionHand hand, Vec3 interactionLocation) {
        this.hand = hand;
    }

    @Override
    public void onAttack() {
        // An attack carries no hand; it counts as the main hand.
        hand = InteractionHand.MAIN_HAND;
    }
}
