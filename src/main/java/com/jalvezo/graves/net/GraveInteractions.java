/*
 * Holds one optional grave-interaction callback and forwards each interaction to it, ignoring
 * calls made while none is set.
 */
package com.jalvezo.graves.net;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

/** Routes grave interactions to the registered handler, if any. */
public final class GraveInteractions {
    /**
     * A single shared slot: each setHandler call replaces the previous handler, and null turns
     * forwarding off.
     */
    private static GraveInteractionHandler handler;

    private GraveInteractions() {
    }

    public static void setHandler(GraveInteractionHandler newHandler) {
        handler = newHandler;
    }

    public static void handle(ServerPlayer player, UUID graveId, InteractionHand hand, boolean sneaking) {
        if (handler != null) {
            handler.onInteract(player, graveId, hand, sneaking);
        }
    }
}
