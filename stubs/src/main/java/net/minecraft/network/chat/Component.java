package net.minecraft.network.chat;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for a chat text. Translatable texts take their English from every
 * {@code assets/<namespace>/lang/en_us.json} on the classpath, filling {@code %s} from the
 * arguments; an unknown key shows itself.
 */
public final class Component {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return new Component("");
    }

    /**
     * The text is fixed here, in English, when the component is made, while the game resolves
     * translatable text against the chosen language when it is shown.
     */
    public static Component translatable(String key, Object... args) {
        Object[] plainArgs = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return new Component(String.format(LANGUAGE.getOrDefault(key, key), plainArgs));
    }

    public String getString() {
        return this.text;
    }

    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        try {
            for (URL root : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                URI uri = root.toURI();
                Path assets = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath("assets") : Path.of(uri);
                List<Path> langFiles;
                try (Stream<Path> namespaces = Files.list(assets)) {
                    langFiles = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList();
                }
                for (Path langFile : langFiles) {
                    language.putAll(new Gson().fromJson(Files.readString(langFile), new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot read the language files", exception);
        }
        return language;
    }
}
