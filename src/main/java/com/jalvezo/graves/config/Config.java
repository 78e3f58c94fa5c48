/*
 * Holds the mod's settings as one mutable instance that Gson fills from a JSON file in the
 * platform config directory. Callers read fields through get each time, so a reload is seen by
 * later reads. load replaces the instance, normalizes it, then writes it back through save. Keys
 * missing from the file keep their field-initializer defaults, because Gson builds the object with
 * the no-arg constructor.
 */
package com.jalvezo.graves.config;

import com.jalvezo.graves.Constants;
import com.jalvezo.graves.platform.Services;
import com.jalvezo.graves.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config {
	private static final Logger LOGGER = LoggerFactory.getLogger(Constants.MOD_NAME);
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Starts with defaults so get works before the first load.
	 */
	private static Config instance = new Config();

	/**
	 * Graves last 600 s, i.e. 10 minutes; the list command treats any negative value as no expiry.
	 */
	public int despawnSeconds = 600;
	public boolean removeWhenEmptied = true;
	public boolean dropItemsOnExpire = true;
	public boolean quickCollectEnabled = true;
	public boolean quickCollectOwnerOnly = false;
	public boolean equipArmorOnCollect = true;
	public boolean ownerOnlyAccess = false;
	public boolean storeItems = true;
	public boolean storeExperience = true;
	public boolean overrideKeepInventory = false;
	public boolean overrideKeepExperience = false;
	/**
	 * normalize clamps this into [0, 1], e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
	 */
	public double experienceStoredFraction = 1.0d;
	public double markerHeight = -0.6d;
	public double hologramHeight = 0.5d;
	public boolean autoRotateEnabled = false;
	public double autoRotateSpeed = 10.0d;
	public HologramStyle hologram = new HologramStyle();
	public boolean playerGraveTeleport = false;
	public int graveLimitPerPlayer = -1;
	public int rollbackHistoryPerPlayer = 5;
	public int rollbackRetentionMinutes = 1440;
	public int lootBackupRetentionDays = 7;
	public String headTextureOverride = "";
	public List<String> disabledDimensions = new ArrayList<>();
	public List<String> blacklistedDamageTypes = new ArrayList<>();
	public List<BlacklistedItem> blacklistedItems = new ArrayList<>();

	public static Config get() {
		return instance;
	}

	/**
	 * A read or parse failure keeps the current settings (defaults before the first load) and leaves
	 * the file untouched instead of propagating, so the reload command's failure branch is only
	 * reached by exceptions from normalize or save.
	 */
	public static void load() {
		Path path = configPath();
		if (Files.exists(path)) {
			try {
				String content = Files.readString(path);
				Config loaded = GSON.fromJson(content, Config.class);
				// Gson returns null for an empty file or a literal JSON null, so those cases fall
				// back to defaults.
				instance = loaded != null ? loaded : new Config();
			} catch (IOException | RuntimeException e) {
				LOGGER.error("Failed to load {}, keeping the current settings", path, e);
				return;
			}
		} else {
			// With no file, defaults are used and the save below creates the file.
			instance = new Config();
		}
		instance.normalize();
		// Writes the file back after every successful read, creating it on first run and adding keys
		// for newly added fields.
		save();
	}

	// Replaces nulls left by explicit-null JSON values with defaults and clamps the stored XP fraction.
	private void normalize() {
		if (disabledDimensions == null) {
			disabledDimensions = new ArrayList<>();
		}
		if (blacklistedDamageTypes == null) {
			blacklistedDamageTypes = new ArrayList<>();
		}
		if (blacklistedItems == null) {
			blacklistedItems = new ArrayList<>();
		}
		// Drops null array elements, e.g. from a JSON [null], so that the loop below can
		// dereference each entry.
		blacklistedItems.removeIf(Objects::isNull);
		for (BlacklistedItem entry : blacklistedItems) {
			if (entry.itemId == null) {
				entry.itemId = "";
			}
			if (entry.nameContains == null) {
				entry.nameContains = "";
			}
		}
		if (hologram == null) {
			hologram = new HologramStyle();
		}
		if (hologram.backgroundColor == null) {
			hologram.backgroundColor = "00000000";
		}
		if (hologram.alignment == null) {
			hologram.alignment = "CENTER";
		}
		if (hologram.billboard == null) {
			hologram.billboard = "VERTICAL";
		}
		if (headTextureOverride == null) {
			headTextureOverride = "";
		}
		experienceStoredFraction = Math.max(0.0d, Math.min(1.0d, experienceStoredFraction));
	}

	public static void save() {
		try {
			// Serializes whatever instance currently holds. I/O errors are logged and not
			// rethrown.
			FileUtils.writeAtomic(configPath(), GSON.toJson(instance));
		} catch (IOException e) {
			LOGGER.error("Failed to save {}", configPath(), e);
		}
	}

	private static Path configPath() {
		// Resolves to <config dir>/fiwgraves/config.json.
		return Services.PLATFORM.getConfigDir().resolve(Constants.MOD_ID).resolve("config.json");
	}

	/**
	 * Its defaults match the values normalize fills in for null fields.
	 */
	public static class HologramStyle {
		public String backgroundColor = "00000000";
		public String alignment = "CENTER";
		public String billboard = "VERTICAL";
		public boolean seeThrough = false;
		public boolean shadow = true;
	}

	public static class BlacklistedItem {
		public String itemId = "";
		public String nameContains = "";
	}
}
