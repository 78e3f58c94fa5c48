// Stand-in for Minecraft: display entities and the text display's synced data.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private static final EntityDataAccessor<Byte> DATA_BILLBOARD_RENDER_CONSTRAINTS_ID = new EntityDataAccessor<>(15);

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData data) {
        // Only the billboard entry is added; Minecraft's Display also defines interpolation,
        // transformation, view range and shadow entries.
        super.defineSynchedData(data);
        data.define(DATA_BILLBOARD_RENDER_CONSTRAINTS_ID, (byte) BillboardConstraints.FIXED.ordinal());
    }

    public enum BillboardConstraints {
        FIXED,
        VERTICAL,
        HORIZONTAL,
        CENTER
    }

    public static class TextDisplay extends Display {
        private static final EntityDataAccessor<Component> DATA_TEXT_ID = new EntityDataAccessor<>(23);
        private static final EntityDataAccessor<Integer> DATA_LINE_WIDTH_ID = new EntityDataAccessor<>(24);
        private static final EntityDataAccessor<Integer> DATA_BACKGROUND_COLOR_ID = new EntityDataAccessor<>(25);
        private static final EntityDataAccessor<Byte> DATA_STYLE_FLAGS_ID = new EntityDataAccessor<>(27);

        public TextDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        @Override
        protected void defineSynchedData(SynchedEntityData data) {
            super.defineSynchedData(data);
            data.define(DATA_TEXT_ID, Component.empty());
            data.define(DATA_LINE_WIDTH_ID, 200);
            data.define(DATA_BACKGROUND_COLOR_ID, 0x40000000);
            // Id 26, the text opacity in Minecraft, is not defined here.
            data.define(DATA_STYLE_FLAGS_ID, (byte) 0);
        }
    }
}
