/*
 * Answers the platform queries for NeoForge. It returns a fixed loader name, takes the config
 * folder from FMLPaths and checks mod ids against the loader's ModList.
 */
package com.jalvezo.graves.neoforge;

import com.jalvezo.graves.platform.PlatformHelper;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/** The NeoForge {@link PlatformHelper}: the loader's config folder and mod list. */
public class NeoForgePlatformHelper implements PlatformHelper {
    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isModLoaded(String id) {
        return ModList.get().isLoaded(id);
    }
}
