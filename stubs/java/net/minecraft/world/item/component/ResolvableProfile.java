// Stand-in for Minecraft: the profile on a player head, resolved (with its textures) or by owner id only.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public record ResolvableProfile(GameProfile profile, UUID id) {
    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile, profile.id());
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(null, id);
    }
}
