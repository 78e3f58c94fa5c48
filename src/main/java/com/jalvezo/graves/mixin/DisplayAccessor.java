/*
 * Gives other code the synced data key that holds a display entity's billboard render constraint
 * byte, through a Mixin accessor.
 */
package com.jalvezo.graves.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to {@code Display.DATA_BILLBOARD_RENDER_CONSTRAINTS_ID}. */
@Mixin(Display.class)
public interface DisplayAccessor {
    @Accessor("DATA_BILLBOARD_RENDER_CONSTRAINTS_ID")
    static EntityDataAccessor<Byte> fiwGraves$getDataBillboardRenderConstraintsId() {
        // Never runs once Mixin has applied the accessor.
        throw new AssertionError();
    }
}
