// Stand-in for Minecraft: codecs for UUIDs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    /**
     * Two longs here; Minecraft's CODEC uses an array of four ints.
     */
    public static final Codec<UUID> CODEC = Codec.LONG.listOf().xmap(
            bits -> new UUID(bits.get(0), bits.get(1)),
            uuid -> List.of(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()));

    private UUIDUtil() {
    }
}
