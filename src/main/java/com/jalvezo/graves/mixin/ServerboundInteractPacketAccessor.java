/*
 * Lets server code read the target entity id carried by an incoming interact packet, through a
 * getter that Mixin generates.
 */
package com.jalvezo.graves.mixin;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the {@code ServerboundInteractPacket#entityId} field. */
@Mixin(ServerboundInteractPacket.class)
public interface ServerboundInteractPacketAccessor {
    @Accessor("entityId")
    int fiwGraves$getEntityId();
}
