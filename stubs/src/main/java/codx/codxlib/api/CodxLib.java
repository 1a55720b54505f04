package codx.codxlib.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for CodxLib, the maker's shared library: mod versions and the config folder.
 */
public final class CodxLib {
    private CodxLib() {
    }

    /**
     * The version that the mod's own fabric.mod.json on the classpath gives for that id.
     */
    public static String version(String modId) {
        try {
            for (URL url : Collections.list(CodxLib.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject metadata = JsonParser.parseReader(reader).getAsJsonObject();
                    if (modId.equals(metadata.get("id").getAsString())) {
                        return metadata.get("version").getAsString();
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        throw new IllegalStateException("No metadata on the classpath for mod " + modId);
    }

    /**
     * The game directory's config folder, or the folder the codxlib.configDir property names.
     */
    public static Path configDir() {
        return Path.of(System.getProperty("codxlib.configDir", "config"));
    }
}
