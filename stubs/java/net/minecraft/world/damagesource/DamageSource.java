// Stand-in for Minecraft: what killed an entity, over a damage type key.
package net.minecraft.world.damagesource;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private static final Identifier DAMAGE_TYPE_REGISTRY = Identifier.withDefaultNamespace("damage_type");
    private final ResourceKey<DamageType> type;

    public DamageSource(ResourceKey<DamageType> type) {
        this.type = type;
    }

    /** A damage source of the vanilla damage type with this path, such as "lava" or "fall". */
    public static DamageSource of(String path) {
        return new DamageSource(ResourceKey.create(DAMAGE_TYPE_REGISTRY, Identifier.withDefaultNamespace(path)));
    }

    public Holder typeHolder() {
        return new Holder(type);
    }

    /** The registry holder of the damage type. */
    public record Holder(ResourceKey<DamageType> key) {
        public Optional<ResourceKey<DamageType>> unwrapKey() {
            return Optional.ofNullable(key);
        }
    }
}
