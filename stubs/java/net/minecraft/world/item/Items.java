// Stand-in for Minecraft: the items the mod, its tests and the example use.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.Equippable;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item PLAYER_HEAD = register("player_head", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST);

    private Items() {
    }

    /**
     * Items get no default components, unlike Minecraft, where items carry several, such as their
     * max stack size.
     */
    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(maxStackSize, Map.of()));
    }

    private static Item armor(String name, EquipmentSlot slot) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name),
                new Item(1, Map.of(DataComponents.EQUIPPABLE, new Equippable(slot))));
    }
}
