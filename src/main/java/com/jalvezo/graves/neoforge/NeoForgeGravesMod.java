/*
 * Mod entry point: loads the config, registers the static event hooks on the NeoForge game bus,
 * and logs start-up.
 */
package com.jalvezo.graves.neoforge;

import com.jalvezo.graves.Constants;
import com.jalvezo.graves.config.Config;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** NeoForge mod entry point. */
@Mod("fiwgraves")
public class NeoForgeGravesMod {
    /**
     * Named after the mod; the event hooks also use it to report failed graves.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(Constants.MOD_NAME);

    public NeoForgeGravesMod(IEventBus modBus) {
        // Done before registration so the config is loaded before any hook can run.
        Config.load();
        // Registering the class rather than an instance subscribes its static @SubscribeEvent
        // methods.
        NeoForge.EVENT_BUS.register(NeoForgeEventHooks.class);
        LOGGER.info("{} initializing (NeoForge)", Constants.MOD_NAME);
    }
}
