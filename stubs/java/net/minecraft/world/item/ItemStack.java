// Stand-in for Minecraft: a stack of items with its count and data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** Keeps empty stacks, as air with a count of 0, so slot positions survive. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()),
            Codec.INT.fieldOf("count").forGetter(ItemStack::getCount)
    ).apply(inst, (id, count) -> new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count)));

    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(item == null ? Map.of() : item.components());
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Reads the item's default, unlike Minecraft, which reads the stack's max stack size
     * component, so a changed limit on one stack goes unseen here.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** The custom name when set, else the item's name made from its id ("diamond_sword" gives "Diamond Sword"). */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        if (custom != null) {
            return custom;
        }
        // Minecraft uses the item's translated name here; this title made from the id is the
        // stub's own.
        String path = BuiltInRegistries.ITEM.getKey(getItem()).path();
        return Component.literal(Arrays.stream(path.split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
