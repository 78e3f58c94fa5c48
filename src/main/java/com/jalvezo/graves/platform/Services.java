/*
 * Finds the running loader's PlatformHelper with ServiceLoader once, during class initialisation,
 * and keeps it in PLATFORM for every later caller.
 */
package com.jalvezo.graves.platform;

import java.util.ServiceLoader;

/** The running loader's services, found with {@link ServiceLoader}. */
public final class Services {
    public static final PlatformHelper PLATFORM = load(PlatformHelper.class);

    private Services() {
    }

    private static <T> T load(Class<T> type) {
        // The first provider found is used; with none, the IllegalStateException aborts class
        // initialisation.
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName() + " found"));
    }
}
