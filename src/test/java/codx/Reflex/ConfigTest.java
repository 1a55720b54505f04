/*
 * Tests the config file round trip through ReflexIndicatorConfigStore.load at the shared config
 * path. A missing file is created with defaults, out-of-range values are clamped, and absent
 * fields keep their defaults. Unreadable content falls back to defaults. Each test writes or
 * deletes the file first, so no test depends on what an earlier one left.
 */
package codx.Reflex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import codx.Reflex.client.CombatIndicatorLocationMode;
import codx.Reflex.client.NearMissIndicatorSourceMode;
import codx.Reflex.client.ReflexIndicatorConfig;
import codx.Reflex.client.ReflexIndicatorConfigStore;
import codx.codxlib.api.CodxLib;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = CodxLib.configDir().resolve("reflex-indicator-config.json");

    @Test
    void missingFileIsWrittenWithDefaults() throws IOException {
        Files.deleteIfExists(FILE);
        assertEquals(100, ReflexIndicatorConfigStore.load().indicatorWidth);
        assertTrue(Files.readString(FILE).contains("\"indicatorWidth\": 100"));
    }

    @Test
    void loadedConfigIsSanitized() throws IOException {
        write("{\"indicatorWidth\": 300, \"indicatorLength\": 20, \"worldNoiseLayer\": 0,"
                + " \"entityNoiseLayer\": -3, \"nearMissLayer\": 9, \"worldNoise\": {\"enabled\": false, \"color\": 1}}");
        ReflexIndicatorConfig config = ReflexIndicatorConfigStore.load();
        // 300 is clamped to 200 and 20 to 50; a layer of 0 or one above the range ends at
        // MAX_LAYER, while -3 ends at 1.
        assertEquals(200, config.indicatorWidth);
        assertEquals(50, config.indicatorLength);
        assertEquals(ReflexIndicatorConfig.MAX_LAYER, config.worldNoiseLayer);
        assertEquals(1, config.entityNoiseLayer);
        assertEquals(ReflexIndicatorConfig.MAX_LAYER, config.nearMissLayer);
        assertEquals(1, config.worldNoise.color);
        // Fields missing from the file, such as the entity combat rule, keep their defaults, and
        // the given colour of 1 is kept as it is.
        assertEquals(0xFF3A3A, config.entityCombat.color);
        assertEquals(CombatIndicatorLocationMode.PAST, config.combatLocationMode);
        assertEquals(NearMissIndicatorSourceMode.PROJECTILE, config.nearMissSourceMode);
    }

    @Test
    void emptyOrMalformedFileGivesDefaults() throws IOException {
        write("");
        assertEquals(0x55CCFF, ReflexIndicatorConfigStore.load().worldNoise.color);
        write("{\"indicatorWidth\": 150,");
        // A file cut off mid-object is dropped as a whole, so the width of 150 it begins with is
        // not used.
        assertEquals(100, ReflexIndicatorConfigStore.load().indicatorWidth);
    }

    private static void write(String json) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
    }
}
