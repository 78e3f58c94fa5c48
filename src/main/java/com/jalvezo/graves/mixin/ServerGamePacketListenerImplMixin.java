package com.jalvezo.graves.mixin;

import com.jalvezo.graves.entity.FakeEntityTracker;
import com.jalvezo.graves.net.GraveInteractions;
import com.jalvezo.graves.net.InteractionHandReader;

import java.util.UUID;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes clicks on the packet-only grave markers, which vanilla does not know and would ignore, to
 * {@link GraveInteractions}.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
    @Shadow
    public ServerPlayer player;

    /**
     * Runs ahead of vanilla's handler. Ids that belong to no grave return at once and vanilla
     * handles them unchanged.
     */
    @Inject(method = "handleInteract", at = @At("HEAD"), cancellable = true)
    private void fiwGraves$handleGraveInteract(ServerboundInteractPacket packet, CallbackInfo ci) {
        UUID graveId = FakeEntityTracker.INSTANCE.getGraveIdForEntity(((ServerboundInteractPacketAccessor) packet).fiwGraves$getEntityId());
        if (graveId == null) {
            return;
        }
        // Cancelled only once the id is known to be a grave marker.
        ci.cancel();
        // Hand and sneak state are read from the packet now, so the queued task only uses captured
        // values.
        InteractionHand hand = InteractionHandReader.handOf(packet);
        boolean sneaking = packet.isUsingSecondaryAction();
        // The player is captured here, so the task acts on the player who sent this packet.
        ServerPlayer target = player;
        // Vanilla's handler first runs on the network thread; graves are only touched on the server thread.
        target.level().getServer().execute(() -> GraveInteractions.handle(target, graveId, hand, sneaking));
    }
}
