// Stand-in for Minecraft: a player's 41 slots (36 main with the hotbar first, 4 armor from feet to head, offhand).
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int SLOT_ARMOR = 36;

    /**
     * Nothing here ever changes this, so the main hand is always slot 0, unlike Minecraft.
     */
    private int selected;

    public Inventory() {
        super(41);
    }

    public int getSelectedSlot() {
        return selected;
    }

    /** The slot of an equipment slot: the selected hotbar slot, an armor slot or the offhand. */
    public static int slotOf(EquipmentSlot slot, int selected) {
        return switch (slot) {
            case MAINHAND -> selected;
            case OFFHAND -> SLOT_OFFHAND;
            default -> SLOT_ARMOR + slot.getIndex();
        };
    }

    /**
     * Merges the stack into matching stacks (selected slot, offhand, then the main slots in order), then
     * fills the first empty main slots; the given stack shrinks by what fit.
     */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        int[] order = new int[INVENTORY_SIZE + 1];
        order[0] = selected;
        order[1] = SLOT_OFFHAND;
        for (int i = 0, n = 2; i < INVENTORY_SIZE; i++) {
            if (i != selected) {
                order[n++] = i;
            }
        }
        for (int slot : order) {
            ItemStack existing = getItem(slot);
            if (!stack.isEmpty() && !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (getItem(slot).isEmpty()) {
                ItemStack placed = stack.copy();
                placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                setItem(slot, placed);
                stack.shrink(placed.getCount());
            }
        }
        return stack.getCount() < before;
    }
}
