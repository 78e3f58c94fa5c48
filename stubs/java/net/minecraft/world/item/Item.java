// Stand-in for Minecraft: an item kind with its stack size and default components.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;

public class Item {
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;

    public Item(int maxStackSize, Map<DataComponentType<?>, Object> components) {
        this.maxStackSize = maxStackSize;
        this.components = components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }
}
