/*
 * Gives other code the armor stand's synced client-flags data key through a Mixin accessor.
 */
package com.jalvezo.graves.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to {@code ArmorStand.DATA_CLIENT_FLAGS}. */
@Mixin(ArmorStand.class)
public interface ArmorStandAccessor {
    @Accessor("DATA_CLIENT_FLAGS")
    static EntityDataAccessor<Byte> fiwGraves$getDataClientFlags() {
        // Mixin replaces this body when the class loads, so the throw only runs if the accessor
        // was never applied.
        throw new AssertionError();
    }
}
