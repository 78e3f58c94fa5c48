// Stand-in for Minecraft: a plain container that tells its listeners of every change.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public void addListener(ContainerListener listener) {
        listeners.add(listener);
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    /** Takes up to count items out of a slot, as a menu click does. */
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = items.get(slot);
        ItemStack taken = stack.copy();
        taken.setCount(Math.min(count, stack.getCount()));
        stack.shrink(taken.getCount());
        if (stack.isEmpty()) {
            items.set(slot, ItemStack.EMPTY);
        }
        // Listeners hear of this even when nothing was taken; Minecraft notifies only for a
        // non-empty result.
        setChanged();
        return taken;
    }

    @Override
    public void clearContent() {
        items.clear();
        setChanged();
    }

    public void setChanged() {
        listeners.forEach(listener -> listener.containerChanged(this));
    }
}
