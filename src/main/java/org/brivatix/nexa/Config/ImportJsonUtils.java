/*
 * Turns a pasted profile code into a JsonObject, and separately converts an anchored offset into
 * clamped screen pixels. decode accepts plain JSON, a JSON string that itself holds JSON, or
 * Base64 in the standard or URL-safe alphabet with an optional leading tag. It then unwraps known
 * wrapper objects, marks module presets, and hands the result to JsonReader for preset defaults.
 * position has no state and is unrelated to decode.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ImportJsonUtils {
    private ImportJsonUtils() {
    }

    public static JsonObject decode(String raw) {
        // The size limit is checked on the untrimmed input, so surrounding whitespace counts
        // toward the million characters.
        if (raw == null || raw.isBlank() || raw.length() > 1_000_000) {
            throw new IllegalArgumentException("Profil kodu bo\u015f veya \u00e7ok b\u00fcy\u00fck");
        }
        // Byte order marks are removed wherever they occur, not only at the start.
        String trimmed = raw.strip().replace("\uFEFF", "");
        String jsonText;
        // A leading brace or quote means JSON text; anything else is treated as Base64.
        if (trimmed.startsWith("{") || trimmed.startsWith("\"")) {
            jsonText = trimmed;
        } else {
            // The tag is removed only at the start and without regard to case, and all whitespace
            // is dropped so line-wrapped codes still decode.
            String encoded = trimmed.replaceFirst("(?i)^(feather|dawn|nexa):", "").replaceAll("\\s+", "");
            try {
                // The standard alphabet is tried first; if it rejects the text, the URL-safe
                // alphabet is tried.
                jsonText = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                try {
                    jsonText = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignoredAgain) {
                    throw new IllegalArgumentException("JSON veya Base64 profil kodu gerekli");
                }
            }
        }

        try {
            JsonElement root = JsonParser.parseString(jsonText);
            // This unwraps a single level of string-encoded JSON, as in "{\"a\":1}".
            if (root.isJsonPrimitive() && root.getAsJsonPrimitive().isString()) root = JsonParser.parseString(root.getAsString());
            if (!root.isJsonObject()) throw new IllegalArgumentException();
            JsonObject object = root.getAsJsonObject();
            // The preset check runs on the outer object because the loop below replaces object.
            boolean modulePreset = object.has("info") && object.get("info").isJsonObject()
                    && object.has("settings") && object.get("settings").isJsonObject()
                    && JsonReader.text(object.getAsJsonObject("info"), "type", "").equals("module");

            // Each key is looked up on the current object, so {"profile":{"modules":{...}}}
            // descends two levels; absent or non-object keys are skipped.
            for (String key : new String[]{"profile", "modules", "mods", "settings"}) {
                if (!object.has(key) || !object.get(key).isJsonObject()) continue;
                object = object.getAsJsonObject(key);
            }

            if (modulePreset) {
                object = object.deepCopy();
                object.addProperty("__dawn_module_preset", true);
            }
            return JsonReader.isFeather(object) ? JsonReader.withPresetDefaults(object) : object;
        } catch (Exception ignored) {
            throw new IllegalArgumentException("Profil JSON bi\u00e7imi ge\u00e7ersiz");
        }
    }

    /**
     * A corner ending in "right" or "center" shifts x; one starting in "bottom" or "center" shifts
     * y. With "bottomright", x=y=5, sw=320, sh=240, w=100 and h=20, the result is px=225 and
     * py=225. Each axis is clamped to 0..(screen minus size), or to 0 when the element is larger
     * than the screen.
     */
    public static int[] position(String corner, double x, double y, int sw, int sh, int w, int h) {
        String key = corner.toLowerCase(Locale.ROOT);
        double px = x;
        double py = y;
        if (key.endsWith("right")) {
            px += sw - w;
        } else if (key.endsWith("center")) {
            px += (sw - w) / 2.0D;
        }
        if (key.startsWith("bottom")) {
            py += sh - h;
        } else if (key.startsWith("center")) {
            py += (sh - h) / 2.0D;
        }
        return new int[]{
                (int) Math.max(0, Math.min(Math.max(0, sw - w), Math.round(px))),
                (int) Math.max(0, Math.min(Math.max(0, sh - h), Math.round(py)))
        };
    }
}
