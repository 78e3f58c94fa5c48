// Stand-in for Minecraft: an armor stand and its client flags (small, arms, no base plate).
package net.minecraft.world.entity.decoration;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_CLIENT_FLAGS = new EntityDataAccessor<>(15);
    private static final int FLAG_SHOW_ARMS = 4;
    private static final int FLAG_NO_BASEPLATE = 8;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData data) {
        super.defineSynchedData(data);
        // Only the client flags are added; Minecraft's armor stand also defines head, body, arm
        // and leg poses.
        data.define(DATA_CLIENT_FLAGS, (byte) 0);
    }

    public void setShowArms(boolean showArms) {
        setFlag(FLAG_SHOW_ARMS, showArms);
    }

    public void setNoBasePlate(boolean noBasePlate) {
        setFlag(FLAG_NO_BASEPLATE, noBasePlate);
    }

    private void setFlag(int bit, boolean value) {
        byte flags = getEntityData().get(DATA_CLIENT_FLAGS);
        getEntityData().set(DATA_CLIENT_FLAGS, (byte) (value ? flags | bit : flags & ~bit));
    }
}
