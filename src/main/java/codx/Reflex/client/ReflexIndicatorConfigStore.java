/*
 * Loads and saves ReflexIndicatorConfig as pretty-printed JSON in a fixed file under the CodxLib
 * config directory. When no file exists, load writes the defaults and returns them; an unreadable,
 * unparsable or empty file yields defaults without writing. After parsing, sanitize puts back any
 * null rule or mode and clamps sizes and layers into range, with zero values read as absent. save
 * creates the directory as needed and drops any IOException, so callers get no sign of failure.
 */
package codx.Reflex.client;

import codx.codxlib.api.CodxLib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ReflexIndicatorConfigStore {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Resolved once, when the class is first initialized.
	 */
	private static final Path CONFIG_PATH = CodxLib.configDir().resolve("reflex-indicator-config.json");

	private ReflexIndicatorConfigStore() {
	}

	public static ReflexIndicatorConfig load() {
		// On first run the defaults are written out, so a file exists for the player to edit.
		if (!Files.exists(CONFIG_PATH)) {
			ReflexIndicatorConfig defaults = new ReflexIndicatorConfig();
			save(defaults);
			return defaults;
		}

		try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
			ReflexIndicatorConfig loaded = GSON.fromJson(reader, ReflexIndicatorConfig.class);
			// Gson returns null for an empty file; defaults are returned and the file is left as
			// it is.
			if (loaded == null) {
				return new ReflexIndicatorConfig();
			}
			sanitize(loaded);
			return loaded;
		} catch (IOException | JsonParseException exception) {
			return new ReflexIndicatorConfig();
		}
	}

	public static void save(ReflexIndicatorConfig config) {
		try {
			// Creates the config directory and any missing parents first, because
			// newBufferedWriter fails when the parent directory does not exist.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
				GSON.toJson(config, writer);
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Restores any field that the JSON set to null, then forces sizes into 50..200 and layers into
	 * 1..MAX_LAYER. The colors here repeat the field defaults in ReflexIndicatorConfig, so change
	 * both together.
	 */
	private static void sanitize(ReflexIndicatorConfig config) {
		if (config.worldNoise == null) {
			config.worldNoise = new ReflexIndicatorConfig.Rule(true, 0x55CCFF);
		}
		if (config.entityNoise == null) {
			config.entityNoise = new ReflexIndicatorConfig.Rule(true, 0xFFD35A);
		}
		if (config.otherPlayerNoise == null) {
			config.otherPlayerNoise = new ReflexIndicatorConfig.Rule(true, 0xFFFFFF);
		}
		if (config.worldCombat == null) {
			config.worldCombat = new ReflexIndicatorConfig.Rule(true, 0xFF8844);
		}
		if (config.entityCombat == null) {
			config.entityCombat = new ReflexIndicatorConfig.Rule(true, 0xFF3A3A);
		}
		if (config.otherPlayerCombat == null) {
			config.otherPlayerCombat = new ReflexIndicatorConfig.Rule(true, 0xFF4DF0);
		}
		if (config.nearMiss == null) {
			config.nearMiss = new ReflexIndicatorConfig.Rule(true, 0xFFFFFF);
		}
		if (config.combatLocationMode == null) {
			config.combatLocationMode = CombatIndicatorLocationMode.PAST;
		}
		if (config.nearMissSourceMode == null) {
			config.nearMissSourceMode = NearMissIndicatorSourceMode.PROJECTILE;
		}
		// For example, a width of 300 becomes 200, 30 becomes 50 and 0 becomes 100.
		config.indicatorWidth = clamp(config.indicatorWidth, 50, 200, ReflexIndicatorConfig.DEFAULT_INDICATOR_WIDTH);
		config.indicatorLength = clamp(config.indicatorLength, 50, 200, ReflexIndicatorConfig.DEFAULT_INDICATOR_LENGTH);
		// For example, a layer of 9 becomes 7, -2 becomes 1 and 0 becomes MAX_LAYER.
		config.worldNoiseLayer = clamp(config.worldNoiseLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.entityNoiseLayer = clamp(config.entityNoiseLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.otherPlayerNoiseLayer = clamp(config.otherPlayerNoiseLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.worldCombatLayer = clamp(config.worldCombatLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.entityCombatLayer = clamp(config.entityCombatLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.otherPlayerCombatLayer = clamp(config.otherPlayerCombatLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
		config.nearMissLayer = clamp(config.nearMissLayer, 1, ReflexIndicatorConfig.MAX_LAYER, ReflexIndicatorConfig.MAX_LAYER);
	}

	// A zero value is treated as missing from the file and replaced by the fallback.
	private static int clamp(int value, int min, int max, int fallback) {
		// Checked before clamping, since a zero below min would otherwise turn into min, not the
		// fallback.
		if (value == 0) {
			return fallback;
		}
		return Math.max(min, Math.min(max, value));
	}
}
