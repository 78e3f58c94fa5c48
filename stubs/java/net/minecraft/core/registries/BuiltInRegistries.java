// Stand-in for Minecraft: the built-in item registry, filled by Items.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    private BuiltInRegistries() {
    }

    public static final class ItemRegistry {
        private final Map<Identifier, Item> byId = new HashMap<>();
        private final Map<Item, Identifier> byItem = new HashMap<>();

        public Item register(Identifier id, Item item) {
            byId.put(id, item);
            byItem.put(item, id);
            return item;
        }

        /**
         * An unregistered item gives null here, whereas Minecraft's defaulted item registry gives
         * the air id.
         */
        public Identifier getKey(Item item) {
            return byItem.get(item);
        }

        /** Unknown ids give air, as vanilla's defaulted registry does. */
        public Item getValue(Identifier id) {
            return byId.getOrDefault(id, Items.AIR);
        }
    }
}
