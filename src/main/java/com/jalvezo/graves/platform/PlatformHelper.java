package com.jalvezo.graves.platform;

import java.nio.file.Path;

/** Per-loader services. */
public interface PlatformHelper {
    /** Name of the running platform. */
    String getPlatformName();

    /**
     * Directory where the config files are read from.
     */
    Path getConfigDir();

    /**
     * Reports whether a mod with the given id is present.
     */
    boolean isModLoaded(String id);
}
