package com.jalvezo.graves.net;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

/** Callback invoked when a player interacts with a grave. */
public interface GraveInteractionHandler {
    /** @param sneaking whether the player was sneaking */
    void onInteract(ServerPlayer player, UUID graveId, InteractionHand hand, boolean sneaking);
}
