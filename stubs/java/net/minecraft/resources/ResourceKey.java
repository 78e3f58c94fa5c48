// Stand-in for Minecraft: the key of a registry entry, such as a dimension.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(Identifier registry, Identifier identifier) {
        return new ResourceKey<>(registry, identifier);
    }

    public static <T> Codec<ResourceKey<T>> codec(Identifier registry) {
        return Codec.STRING.xmap(id -> create(registry, Identifier.parse(id)), key -> key.identifier().toString());
    }
}
