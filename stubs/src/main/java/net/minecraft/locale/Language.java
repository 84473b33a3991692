// Stand-in for Minecraft's client Language: en_us translations from the loaded mods' lang files.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public class Language {
    private static final Map<String, String> translations = new HashMap<>();

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path, when there is one. */
    public static void loadNamespace(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This is static here; Minecraft reaches it through Language.getInstance().
     */
    public static String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
