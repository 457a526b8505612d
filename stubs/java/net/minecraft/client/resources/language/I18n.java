// Stand-in of Minecraft (not the game itself): English text of translation keys, read from
// assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18n {
    private static final Map<String, String> TEXT = new ConcurrentHashMap<>();

    static {
        load("minecraft");
    }

    public static void load(String namespace) {
        InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in != null) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> TEXT.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static String get(String key, Object... args) {
        return String.format(TEXT.getOrDefault(key, key), args);
    }
}
