/*
 * Loads UI theme values from config/nexa-ui.json under the client's run directory. The file is
 * copied from the bundled theme.json on first run, and older files are migrated step by step by
 * raising themeVersion. value is the basic lookup; argb, color and number parse on top of it and
 * cache their results in maps that reload clears. Each getter loads lazily while values is null,
 * and setEnabled writes the whole object back to disk. If loading fails, values becomes an empty
 * object and every lookup returns its fallback.
 */
package org.brivatix.nexa.Screen.Widget;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class ThemeConfig {
    /**
     * Null until the first reload and an empty object after a failed one.
     */
    private static JsonObject values;
    /**
     * Parsed results are cached per key until the next reload.
     */
    private static final Map<String, Integer> colors = new HashMap<>();
    private static final Map<String, Integer> numbers = new HashMap<>();

    /**
     * These are the values shipped before themeVersion 2. A key that still equals one of them,
     * ignoring case, counts as unedited and is replaced by the bundled default, while edited
     * values stay.
     */
    private static final Map<String, String> previousDefaults = Map.ofEntries(
            Map.entry("background", "#F1F7F3"), Map.entry("panel", "#FFFFFF"),
            Map.entry("surface", "#F6FAF7"), Map.entry("hover", "#E5F4EA"),
            Map.entry("border", "#C9DED0"), Map.entry("accent", "#168B50"),
            Map.entry("text", "#183B2A"), Map.entry("muted", "#587363"),
            Map.entry("success", "#168B50"), Map.entry("danger", "#BA3B50"),
            Map.entry("input", "#FFFFFF"), Map.entry("icon", "#257749"),
            Map.entry("toggleOff", "#BDCEC2"), Map.entry("overlayTop", "#78F2FFF6"),
            Map.entry("overlayBottom", "#B3F5FBF7"), Map.entry("radius", "6"),
            Map.entry("animationSpeed", "12"), Map.entry("buttonHeight", "26")
    );
    private ThemeConfig() {}

    public static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("config/nexa-ui.json");
    }

    public static void reload() {
        colors.clear();
        numbers.clear();
        try {
            Path file = file();
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                try (InputStream in = ThemeConfig.class.getResourceAsStream("/assets/nexa/ui/theme.json")) {
                    Files.copy(in, file);
                }
            }
            values = JsonParser.parseString(Files.readString(file)).getAsJsonObject();

            // The migration steps run in order and each saves the file, so a file with no
            // themeVersion passes through 2, 3 and 6 in a single reload.
            if (!values.has("themeVersion") || values.get("themeVersion").getAsInt() < 2) {
                try (InputStream in = ThemeConfig.class.getResourceAsStream("/assets/nexa/ui/theme.json")) {
                    JsonObject defaults = JsonParser.parseReader(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, String> old : previousDefaults.entrySet()) {
                        String key = old.getKey();
                        // A value that is not a plain string throws here, which sends the whole
                        // reload to the catch and leaves an empty theme.
                        if (values.has(key) && values.get(key).getAsString().equalsIgnoreCase(old.getValue())) {
                            values.add(key, defaults.get(key).deepCopy());
                        }
                    }
                    values.addProperty("themeVersion", 2);
                    Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(values));
                }
            }

            if (values.get("themeVersion").getAsInt() < 3) {
                // Sets pvpBoost to false even if the file already had a value.
                values.addProperty("pvpBoost", false);
                values.addProperty("themeVersion", 3);
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(values));
            }

            if (values.get("themeVersion").getAsInt() < 6) {
                try (InputStream in = ThemeConfig.class.getResourceAsStream("/assets/nexa/ui/theme.json")) {
                    JsonObject defaults = JsonParser.parseReader(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                    // Each color is replaced when it is missing or still equals a former default,
                    // e.g. background "#101216"; any other value is kept.
                    if (!values.has("background") || values.get("background").getAsString().equalsIgnoreCase("#101216")) values.add("background", defaults.get("background"));
                    if (!values.has("panel") || values.get("panel").getAsString().equalsIgnoreCase("#15181f")) values.add("panel", defaults.get("panel"));
                    if (!values.has("surface") || values.get("surface").getAsString().equalsIgnoreCase("#1b1e27")) values.add("surface", defaults.get("surface"));
                    if (!values.has("hover") || values.get("hover").getAsString().equalsIgnoreCase("#252936")) values.add("hover", defaults.get("hover"));
                    if (!values.has("border") || values.get("border").getAsString().equalsIgnoreCase("#282c38")) values.add("border", defaults.get("border"));
                    if (!values.has("borderLight") || values.get("borderLight").getAsString().equalsIgnoreCase("#383e4e")) values.add("borderLight", defaults.get("borderLight"));
                    if (!values.has("muted") || values.get("muted").getAsString().equalsIgnoreCase("#94a3b8")) values.add("muted", defaults.get("muted"));
                    if (!values.has("input") || values.get("input").getAsString().equalsIgnoreCase("#181b23")) values.add("input", defaults.get("input"));
                    if (!values.has("toggleOff") || values.get("toggleOff").getAsString().equalsIgnoreCase("#333846")) values.add("toggleOff", defaults.get("toggleOff"));
                    if (!values.has("accent") || values.get("accent").getAsString().equalsIgnoreCase("#22c55e")) values.add("accent", defaults.get("accent"));
                    if (!values.has("accentLight") || values.get("accentLight").getAsString().equalsIgnoreCase("#4ade80")) values.add("accentLight", defaults.get("accentLight"));
                    values.addProperty("themeVersion", 6);
                    Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(values));
                }
            }
            // Removes apiUrl whenever it is present and saves, so the key never survives a reload.
            if (values.has("apiUrl")) {
                values.remove("apiUrl");
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(values));
            }
        } catch (Exception error) {
            // Any I/O or parse failure leaves an empty object, so later getters fall back instead
            // of reloading again.
            values = new JsonObject();
            System.err.println("[Nexa UI] Theme: " + error.getMessage());
        }
    }

    public static String value(String key, String fallback) {
        if (values == null) reload();
        // Returns fallback when the key is absent or its value cannot be read as a string, such as
        // an object or array.
        try { return values.has(key) ? values.get(key).getAsString() : fallback; } catch (Exception ignored) { return fallback; }
    }

    public static boolean enabled(String key, boolean fallback) {
        // Anything other than "true", ignoring case, reads as false, e.g. "yes".
        return Boolean.parseBoolean(value(key, Boolean.toString(fallback)));
    }

    public static void setEnabled(String key, boolean enabled) {
        if (values == null) reload();
        // Saved to disk at once; the color and number caches are not touched.
        values.addProperty(key, enabled);
        try { Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(values)); }
        catch (Exception error) { System.err.println("[Nexa UI] Theme: " + error.getMessage()); }
    }

    public static int color(String key, int fallback) {
        // Forces full opacity, e.g. "#80FF0000" becomes 0xFFFF0000.
        return argb(key, fallback) | 0xFF000000;
    }

    public static int argb(String key, int fallback) {
        if (values == null) reload();
        Integer cached = colors.get(key);
        if (cached != null) return cached;
        try {
            // "#1A2B3C" gives 0xFF1A2B3C, and an 8-digit value like "#78F2FFF6" keeps its alpha;
            // parsing as long lets alpha above 7F fit. A missing or bad value throws, so it
            // returns fallback, which is never cached.
            String hex = value(key, "").replace("#", "");
            int parsed = (int) Long.parseLong(hex, 16);
            if (hex.length() == 6) parsed |= 0xFF000000;
            colors.put(key, parsed);
            return parsed;
        } catch (Exception ignored) { return fallback; }
    }

    public static int number(String key, int fallback, int min, int max) {
        if (values == null) reload();
        try {
            // If parsing throws, computeIfAbsent stores nothing and fallback is returned
            // unclamped. The clamp runs after the cache, so callers may use different ranges: a
            // stored "40" with range 0 to 20 gives 20.
            int parsed = numbers.computeIfAbsent(key, name -> Integer.parseInt(value(name, "")));
            return Math.max(min, Math.min(max, parsed));
        } catch (Exception ignored) { return fallback; }
    }
}
