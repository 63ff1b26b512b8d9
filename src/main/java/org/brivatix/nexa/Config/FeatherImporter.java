/*
 * Imports a JSON profile exported by another client into the native HUD presets and module
 * configs. importJson does the work: it checks the profile name and decodes the text. A
 * native-format export goes straight to PresetManager. Any other profile has each registry HUD
 * element and each MOD_IDS entry mapped onto HudElement fields, HudConfig extras and per-module
 * config singletons, after which the target preset is saved and activated and report files are
 * written. importPending and importFile first read the JSON from disk. restrictToForeignSource
 * reuses the same key mapping, but only to turn off what the source marks disabled.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.HudManager.PresetManager.HudConfig;
import org.brivatix.nexa.api.RenderController;
import org.brivatix.nexa.hooks.keys.KeyBindings;

/**
 * Static-only utility loaded only in the client environment, with a private constructor so it is
 * never instantiated. All state lives in the shared static fields below, in PresetManager.INSTANCE
 * and in the config singletons it writes.
 */
@Environment(EnvType.CLIENT)
public final class FeatherImporter {
    private FeatherImporter() {}

    /**
     * Status text for the user, overwritten by each importJson call that reaches its end, in
     * either the native-preset branch or the mapped branch. Calls that throw leave the previous
     * message in place.
     */
    private static String lastReport = "";

    public static String lastReport() {
        return lastReport;
    }

    /**
     * Maps the top-level keys of the source profile to native module ids. Insertion order is kept,
     * so the option loop in importJson applies modules in exactly this order. The same keys decide
     * whether a source counts as supported and which top-level objects the report lists as
     * unmapped.
     */
    private static final Map<String, String> MOD_IDS = new LinkedHashMap<>();

    static {
        // Each inner pair is {source key, native id}. A source key appears once, so a later put
        // never silently replaces an earlier one.
        for (String[] p : new String[][]{
            {"zoom", "zoom"}, {"hitbox", "hitbox"}, {"motionBlur", "motionblur"},
            {"timeChanger", "time_changer"}, {"crosshair", "crosshair"}, {"brightness", "fullbright"},
            {"customfog", "fog_color"}, {"blockOverlay", "outline"}, {"animations", "animations"},
            {"backups", "backups"}, {"autohidehud", "auto_hide_hud"}, {"autoperspective", "auto_perspective"},
            {"weatherchanger", "weather_changer"}, {"reconnect", "reconnect"}, {"dropprevention", "drop_prevention"},
            {"shulkertooltips", "shulker_tooltip"}, {"fovChanger", "fov_changer"}, {"autoText", "autotext"},
            {"nametags", "nametags"}, {"tablist", "tablist"}, {"tooltips", "tooltips"}, {"customChat", "custom_chat"},
            {"camera", "camera"}, {"viewModel", "view_model"}, {"perspective", "freelook"},
            {"subtitles", "subtitles"}, {"colorSaturation", "color_saturation"}
        }) MOD_IDS.put(p[0], p[1]);
        // These entries are added after the array loop, so they come last in iteration order.
        MOD_IDS.put("snaplook", "snaplook");
        MOD_IDS.put("inventory", "inventory_tools");
        MOD_IDS.put("customf3", "custom_f3");
        MOD_IDS.put("searchkeybind", "key_search");
        MOD_IDS.put("toastcontrol", "toast_control");
        MOD_IDS.put("hitColor", "hit_color");
    }

    /**
     * Reads the pending import file under class_310.method_1551().field_1697 and imports it under
     * the default profile name from the one-argument overload. It returns true only when the
     * import and the rename both succeed.
     */
    public static boolean importPending() {
        Path p = class_310.method_1551().field_1697.toPath().resolve("nexa/pending-feather.json");
        try {
            // Returns false without touching the file when it is missing or larger than 1,000,000
            // bytes. Such a file is left for the next call and is not moved to the failure name.
            if (!Files.isRegularFile(p) || Files.size(p) > 1_000_000L) return false;
            importJson(Files.readString(p));
            // The file is renamed only after importJson returns, so a file that imported is
            // consumed and is not applied again on the next start. REPLACE_EXISTING overwrites the
            // copy from the previous import.
            Files.move(p, p.resolveSibling("last-feather-import.json"), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            System.err.println("[Nexa] Feather import failed: " + e.getMessage());
            // Any exception from reading, decoding, name validation or the import itself moves the
            // file aside under a failure name so it is not retried. A failed rename is swallowed
            // and the method still returns false.
            try { Files.move(p, p.resolveSibling("failed-feather-import.json"), StandardCopyOption.REPLACE_EXISTING); } catch (Exception ignored) {}
            return false;
        }
    }
    /**
     * Uses a fixed profile name, so repeated imports through this overload overwrite the same
     * preset.
     */
    public static int importJson(String raw) { return importJson(raw, "feather-import"); }

    /**
     * Reads and decodes a profile file, then re-serialises the root and passes it to importJson.
     * The IOException from reading is thrown before the profile name is validated. When the
     * crosshair type is drawn, the pixel list is attached to the crosshair object so that
     * applyModuleOptions can use it without searching fixed paths.
     */
    public static int importFile(Path file, String target) throws IOException {
        JsonObject root = ImportJsonUtils.decode(Files.readString(file));
        JsonObject crosshair = JsonReader.object(root, "crosshair");
        // The crosshair object is null when the key is absent, and then no search happens. The
        // type compare ignores case, so "Drawn" also triggers the search.
        if (crosshair != null && JsonReader.text(crosshair, "type", "").equalsIgnoreCase("drawn")) {
            // look for a drawn crosshair file up to three directories above the profile
            Path p = file.toAbsolutePath().getParent();
            // The first pass checks the file's own directory and each pass moves one parent up, so
            // three directories are checked at most. The loop stops early when the root of the
            // path is reached.
            for (int i = 0; p != null && i < 3; i++, p = p.getParent()) {
                Path custom = p.resolve("custom_crosshair.json");
                // Files of 16,384 bytes or more are skipped, which bounds what is read into
                // memory.
                if (Files.isRegularFile(custom) && Files.size(custom) < 16_384L) {
                    // Only a JSON array is accepted, and the first one found wins through break. A
                    // file that fails to parse, or is not an array, is ignored and the search goes
                    // on to the next parent.
                    try { JsonElement e = JsonParser.parseString(Files.readString(custom)); if (e.isJsonArray()) { crosshair.add("__nexa_drawn_crosshair", e); break; } } catch (Exception ignored) {}
                }
            }
        }
        // The array added above is now part of root, so it travels through toString into
        // importJson under the __nexa_drawn_crosshair key.
        return importJson(root.toString(), target);
    }

    /**
     * Returns the number of HUD elements and modules applied. It throws IllegalArgumentException
     * for an invalid profile name, or when the profile holds nothing supported. Both throws happen
     * before any preset is saved, so a rejected import leaves presets untouched.
     */
    public static int importJson(String raw, String target) {
        // Validation comes first, so a bad name throws before the JSON is even decoded.
        if (!ProfileFiles.validName(target)) throw new IllegalArgumentException("Geçersiz profil adı");
        JsonObject root = ImportJsonUtils.decode(raw);
        // A root carrying __nexa_modules is treated as a native export. It is loaded whole by
        // importNativePreset, skipping the mapping, keybinding warnings and report writing. The
        // returned count is the number of registry ids present as top-level keys; for example, a
        // root with three registry HUD keys returns 3.
        if (root.has("__nexa_modules")) {
            PresetManager.INSTANCE.importNativePreset(root, target);
            int mods = (int) PresetManager.INSTANCE.getRegistry().stream().filter(h -> root.has(h.id)).count();
            lastReport = mods + " HUD ve kayıtlı mod ayarları değişmeden yüklendi. Etkin profil: " + target;
            return mods;
        }
        // Runs before any module option can call KeybindingConfig.apply or warning, and before
        // warnings() is read for the report and the status text.
        KeybindingConfig.beginImport();
        PresetManager manager = PresetManager.INSTANCE;
        // JsonReader.hudSources supplies the HUD objects it recognises. The loop then adds any
        // registry id that sits as a top-level object, but never replaces an entry JsonReader
        // already found.
        var hudSources = JsonReader.hudSources(root);
        for (HudElement h : manager.getRegistry()) {
            JsonObject obj = JsonReader.object(root, h.id);
            if (obj != null && !hudSources.containsKey(h.id)) hudSources.put(h.id, obj);
        }
        // Only ids present in the registry count here, so HUD sources with unknown ids alone do
        // not make a profile valid. Any MOD_IDS key holding an object does.
        boolean found = hudSources.keySet().stream().anyMatch(id -> manager.getRegistry().stream().anyMatch(h -> h.id.equals(id)))
                || MOD_IDS.keySet().stream().anyMatch(id -> JsonReader.object(root, id) != null);
        if (!found) throw new IllegalArgumentException("Desteklenen HUD veya mod ayarı bulunamadı");

        // The active preset is saved first so switching to the target does not lose its unsaved
        // state. It is skipped when the active preset is the target, since that preset is about to
        // be overwritten.
        String active = manager.getActivePreset();
        if (!active.equals(target)) manager.savePreset(active);
        // The backup preset is written only once, when no file by that name exists. This keeps the
        // state from before the first import across all later imports.
        if (!Files.exists(class_310.method_1551().field_1697.toPath().resolve("nexa/presets/before-feather-import.json"))) {
            manager.savePreset("before-feather-import");
        }

        // Counts HUD elements that have a source plus MOD_IDS entries present in root. For
        // example, 3 matched HUDs and 2 present modules give 5.
        int applied = 0;
        for (HudElement h : manager.getRegistry()) {
            JsonObject src = hudSources.get(h.id);
            // Registry elements the source does not mention are switched off, so the imported
            // preset shows only the HUDs the profile names.
            if (src == null) {
                h.enabled = false;
                continue;
            }
            PresetManager.HudConfig c = manager.getConfig(h.id);
            // Clearing extra stops keys left by the previously loaded preset from mixing with the
            // imported ones; a null extra is replaced with a new map.
            if (c.extra == null) c.extra = new HashMap<>(); else c.extra.clear();
            // Only primitive values of the nested extra object are copied. Gson turns each into a
            // Double, Boolean or String, and nested objects and arrays are dropped.
            if (JsonReader.object(src, "extra") != null) {
                for (var e : src.getAsJsonObject("extra").entrySet()) {
                    if (e.getValue().isJsonPrimitive()) c.extra.put(e.getKey(), new Gson().fromJson(e.getValue(), Object.class));
                }
            }
            // Both flags must be true. For example, enabled true with hudEnabled1 absent and
            // hudEnabled false gives false. If all three keys are absent, enabled defaults to
            // false and the element is disabled.
            h.enabled = JsonReader.bool(src, "enabled", false) && JsonReader.bool(src, "hudEnabled1", JsonReader.bool(src, "hudEnabled", true));
            // Key priority is hudScale, then scale, then 1, clamped to the range 0.05 to 5. For
            // example, a source scale of 7 becomes 5.
            h.scale = (float) Math.max(0.05, Math.min(5, JsonReader.number(src, "hudScale", JsonReader.number(src, "scale", 1))));
            h.backgroundEnabled = JsonReader.bool(src, "background", JsonReader.bool(src, "backgroundEnabled", true));
            // displayMode decides the background only when there is no background key, so an
            // explicit background flag always wins.
            if (src.has("displayMode") && !src.has("background")) h.backgroundEnabled = JsonReader.text(src, "displayMode", "").equals("background");
            h.bgOpacity = (float) Math.max(0, Math.min(1, JsonReader.number(src, "bgOpacity", 0.5)));
            // When backgroundColor exists, its alpha byte replaces bgOpacity. With the default
            // 0x80070707, the shift gives 0x80 = 128, and 128 / 255 ≈ 0.502.
            if (src.has("backgroundColor")) h.bgOpacity = (JsonReader.color(src, "backgroundColor", 0x80070707) >>> 24) / 255f;
            // The alpha is forced opaque, so a source 0x00FF0000 becomes 0xFFFF0000. Key priority
            // is textColor, then valuesColor, then color, then white.
            h.textColor = JsonReader.color(src, "textColor", JsonReader.color(src, "valuesColor", JsonReader.color(src, "color", 0xFFFFFFFF))) | 0xFF000000;
            // An explicit rainbowMode flag wins. Otherwise rainbow is read from the textColor
            // value, then from valuesColor.
            h.rainbowMode = JsonReader.bool(src, "rainbowMode", JsonReader.rainbow(src, "textColor", JsonReader.rainbow(src, "valuesColor", false)));
            h.textShadow = JsonReader.bool(src, "textShadow", JsonReader.bool(src, "textShadow1", false));
            // The value is clamped to 0 through 2 and then truncated, so 1.9 becomes 1.
            h.textThickness = (int) Math.max(0, Math.min(2, JsonReader.number(src, "textThickness", 0)));
            // The whole source object is kept as a Map, so options with no native field are
            // preserved in the preset.
            c.extra.put("featherSource", new Gson().fromJson(src, Map.class));
            c.extra.put("featherStyle", true);
            // Only the RGB bits are stored here, because the alpha already went into bgOpacity
            // above.
            c.extra.put("backgroundColor", JsonReader.color(src, "backgroundColor", 0x80070707) & 0xFFFFFF);
            c.extra.put("border", JsonReader.bool(src, "border", false));
            c.extra.put("borderColor", JsonReader.color(src, "borderColor", 0xFF000000));
            // Reads the borderThickness1 key, clamps it to 0 through 6 and stores it as a double,
            // not an int.
            c.extra.put("borderThickness", Math.max(0, Math.min(6, JsonReader.number(src, "borderThickness1", 1))));
            // For potions, enableBackground overrides the general background choice made above.
            if (h.id.equals("potions")) h.backgroundEnabled = JsonReader.bool(src, "enableBackground", h.backgroundEnabled);
            // Module options run before the layout. Width and height in applyHudLayout multiply by
            // h.scale, so the scale must already be set from the source.
            applyModuleConfig(h.id, src, c);
            applyHudLayout(h, src);
            applied++;
        }
        // Holds the HUD source ids plus the native id of every mapped module present in root. It
        // is passed to resetAbsentImportedModules before any module options are applied.
        Set<String> imported = new HashSet<>(hudSources.keySet());
        for (var e : MOD_IDS.entrySet()) if (JsonReader.object(root, e.getKey()) != null) imported.add(e.getValue());
        manager.resetAbsentImportedModules(imported);
        // Each present module is reset, enabled or disabled from its own flag (absent means
        // false), then configured. The order follows MOD_IDS.
        for (var e : MOD_IDS.entrySet()) {
            JsonObject src = JsonReader.object(root, e.getKey());
            if (src == null) continue;
            ModuleConfigs.resetForeignModuleOptions(e.getValue());
            manager.setEnabled(e.getValue(), JsonReader.bool(src, "enabled", false));
            applyModuleOptions(e.getValue(), src);
            applied++;
        }
        // The complete source root is stored in the __source_profile config, together with
        // importer version 2. Both are saved with the preset below.
        manager.getConfig("__source_profile").extra.put("original", new Gson().fromJson(root, Map.class));
        manager.getConfig("__source_profile").extra.put("importerVersion", 2);
        ModuleConfigs.importNative(root);
        // The preset is saved only after all HUD and module changes, so it captures them, and only
        // then is it made active.
        manager.saveImportedPreset(target); manager.setActivePreset(target);
        // Stays 0 if report writing fails before the unmapped list is built, so the status text
        // then omits the unmapped note.
        int unmapped = 0;
        // Report writing comes after the preset is saved. Any exception here is only logged and
        // never undoes the import.
        try {
            Path d = class_310.method_1551().field_1697.toPath().resolve("nexa/imports");
            Files.createDirectories(d);
            // The raw root is written to a fixed file name, so each import replaces the previous
            // copy.
            Files.writeString(d.resolve("feather-original.json"), root.toString());
            JsonObject report = new JsonObject();
            report.addProperty("appliedModules", applied);
            JsonArray list = new JsonArray();
            // A top-level object is listed as unmapped when it is not a MOD_IDS key and
            // JsonReader.hudSources finds no HUD source in it when it is wrapped alone under its
            // own key.
            for (var e : root.entrySet()) if (e.getValue().isJsonObject() && !MOD_IDS.containsKey(e.getKey())
                    && JsonReader.hudSources(wrapInObject(e.getKey(), e.getValue())).values().stream().findAny().isEmpty()) list.add(e.getKey());
            report.add("unmappedModules", list); unmapped = list.size();
            report.add("warnings", new Gson().toJsonTree(KeybindingConfig.warnings()));
            // createdAt is whole seconds since the epoch.
            report.addProperty("schema", 1); report.addProperty("target", target); report.addProperty("createdAt", System.currentTimeMillis() / 1000L);
            // For each HUD that had a source, records the computed position, scale and size next
            // to the position fields it came from, so the two can be compared.
            JsonArray layout = new JsonArray();
            for (HudElement h : manager.getRegistry()) {
                JsonObject src = hudSources.get(h.id);
                if (src == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", h.id); item.addProperty("enabled", h.enabled); item.addProperty("x", h.x);
                item.addProperty("y", h.y); item.addProperty("scale", h.scale); item.addProperty("width", h.getWidth());
                item.addProperty("height", h.getHeight());
                JsonObject sourcePosition = new JsonObject();
                // Only primitive values of these keys are copied; an absent or non-primitive key
                // is left out.
                for (String key : new String[]{"hudAnchor", "hudRelativeX", "hudRelativeY", "hudScale", "x", "y", "scale", "enabled"}) {
                    if (src.has(key) && src.get(key).isJsonPrimitive()) sourcePosition.add(key, src.get(key));
                }
                item.add("source", sourcePosition);
                layout.add(item);
            }
            report.add("layout", layout);
            // The GUI size at import time is recorded because applyHudLayout turned relative
            // source coordinates into absolute ones against it.
            report.addProperty("guiWidth", class_310.method_1551().method_22683().method_4486());
            report.addProperty("guiHeight", class_310.method_1551().method_22683().method_4502());
            // After applyModuleOptions has run, the crosshair section lists the resulting native
            // crosshair fields, serialised by Gson, beside the primitive source values.
            if (JsonReader.object(root, "crosshair") != null) {
                JsonObject nexa = new JsonObject();
                JsonObject nativeConfig = new Gson().toJsonTree(CrosshairConfig.getInstance()).getAsJsonObject();
                for (String key : new String[]{"style", "enabled", "customMode", "size", "gap", "thickness", "scale", "color", "showDot", "dotSize", "outline", "outlineThickness", "dotColor", "customPixels"})
                    nexa.add(key, nativeConfig.get(key));
                report.add("crosshair", nexa);
                JsonObject source = new JsonObject();
                for (var e : JsonReader.object(root, "crosshair").entrySet()) if (e.getValue().isJsonPrimitive()) source.add(e.getKey(), e.getValue());
                report.add("sourceCrosshair", source);
            }
            Path history = d.resolve("reports");
            Files.createDirectories(history);
            // Each profile name gets its own history file, named by the 64-hex-digit SHA-256 of
            // the name's UTF-8 bytes, so re-importing into the same profile replaces that file. A
            // deep copy is passed, so the additions made below do not change it.
            RenderController.write(history.resolve(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(target.getBytes(StandardCharsets.UTF_8))) + ".json"), report.deepCopy());
            // Only the main report also embeds the full source root and a note.
            report.remove("source"); report.add("source", root);
            report.addProperty("note", "Kaynak seçenekler korunur; yalnızca Nexa karşılığı bulunan seçenekler uygulanır.");
            // The main report is pretty-printed into a fixed file name and overwritten by every
            // import.
            Files.writeString(d.resolve("feather-report.json"), new GsonBuilder().setPrettyPrinting().create().toJson(report));
        } catch (Exception e) {
            System.err.println("[Nexa] Import report: " + e.getMessage());
        }
        // The message reports the applied count and the target. The unmapped count and the
        // keybinding warnings are appended only when they exist.
        lastReport = applied + " mod/HUD uygulandı. Etkin profil: " + target + ".";
        if (unmapped > 0) lastReport += " " + unmapped + " modülün Nexa karşılığı yok; listesi aktarım raporunda ve kaynak ayarları korunuyor.";
        if (!KeybindingConfig.warnings().isEmpty()) lastReport += " " + String.join(" ", KeybindingConfig.warnings());
        return applied;
    }

    /**
     * Applies the same key mapping as importJson but can only switch things off. Modules whose
     * source enabled flag is false are disabled, and so are HUD sources whose enabled and
     * hudEnabled1 or hudEnabled flags do not both hold. Nothing is enabled and no options are
     * written.
     */
    public static void restrictToForeignSource(JsonObject root) {
        var hudSources = JsonReader.hudSources(root);
        Set<String> imported = new HashSet<>(hudSources.keySet());
        for (var e : MOD_IDS.entrySet()) if (JsonReader.object(root, e.getKey()) != null) imported.add(e.getValue());
        PresetManager manager = PresetManager.INSTANCE;
        manager.resetAbsentImportedModules(imported);
        for (var e : MOD_IDS.entrySet()) {
            JsonObject src = JsonReader.object(root, e.getKey());
            if (src != null && !JsonReader.bool(src, "enabled", false)) manager.setEnabled(e.getValue(), false);
        }
        for (var e : hudSources.entrySet()) {
            if (!(JsonReader.bool(e.getValue(), "enabled", false) && JsonReader.bool(e.getValue(), "hudEnabled1", JsonReader.bool(e.getValue(), "hudEnabled", true)))) manager.setEnabled(e.getKey(), false);
        }
    }

    /**
     * Copies each top-level primitive that is not already in extra, so the keys written in
     * importJson, such as backgroundColor with its alpha removed, keep their values. It then
     * renames generic flags and applies id-specific blocks. Later writes win, so an id block can
     * override a generic rename.
     */
    private static void applyModuleConfig(String id, JsonObject src, HudConfig c) {
        for (var e : src.entrySet()) if (e.getValue().isJsonPrimitive() && !c.extra.containsKey(e.getKey())) c.extra.put(e.getKey(), new Gson().fromJson(e.getValue(), Object.class));
        if (id.equals("armor_bar")) {
            // Missing keys keep the current config value, defaulting to true when the config has
            // none.
            for (String k : new String[]{"materialColor", "protectionGlint", "showMending", "showThorns"}) c.setBool(k, JsonReader.bool(src, k, c.getBool(k, true)));
            c.setBool("showArmorLow", JsonReader.bool(src, "showArmorLow", c.getBool("showArmorLow", false)));
            // Clamped to 0.05 through 1.0. The fallback is the existing numeric value, or 0.10
            // when there is none or it is not a Number.
            c.extra.put("armorLowPercent", Math.max(0.05, Math.min(1.0, JsonReader.number(src, "armorLowPercent", c.extra.get("armorLowPercent") instanceof Number n ? n.doubleValue() : 0.10))));
            for (String k : new String[]{"leatherColor", "goldColor", "diamondColor", "netheriteColor", "allProtectionColor", "fireProtectionColor", "blastProtectionColor", "projectileProtectionColor", "armorLowColor", "mendingColor", "thornsColor"})
                if (src.has(k)) c.extra.put(k, JsonReader.color(src, k, 0xFFFFFFFF));
        }
        // Applies to every HUD id. Each pair is {native key, source key}, and a flag is set only
        // when the source has its key, so absent keys never overwrite existing values.
        for (String[] p : new String[][]{{"renderNoHit", "renderNoHit"}, {"showMilliseconds", "showMilli"}, {"showBiome", "showBiome"},
            {"showFacing", "showDirection"}, {"showDecimals", "showCoordDecimals"}, {"showName", "enableEffectName"},
            {"showAmplifier", "showAmplifier"}, {"blinkWarning", "enableIconBlink"}, {"showRight", "right"},
            {"showLabel", "showCPSText"}, {"skipZero", "skipZero"}, {"displayCoordsInChat", "displayCoordsInChat"},
            {"displayCoordsInDeathScreen", "displayCoordsInDeathScreen"}, {"dynamicColor", "dynamicColor"},
            {"showMax", "showRAM"}, {"showPercent", "ramPercent"}, {"showPlayTime", "showPlayTime"},
            {"showHours", "showHours"}, {"showSeconds", "showSeconds"}}) {
            if (src.has(p[1])) c.setBool(p[0], JsonReader.bool(src, p[1], false));
        }
        // For coords, showFacing and showBiome are always rewritten, overriding the generic
        // renames. showBiome falls back to the biome key.
        if (id.equals("coords")) {
            c.setBool("showFacing", JsonReader.bool(src, "showDirection", true)); c.setBool("showBiome", JsonReader.bool(src, "showBiome", JsonReader.bool(src, "biome", false)));
            for (String k : new String[]{"showCoordinates", "showXZCoordinates", "showYCoordinate", "showCoordPrefix"}) c.setBool(k, JsonReader.bool(src, k, c.getBool(k, true)));
            for (String k : new String[]{"showBlockCoordinates", "showChunkCoordinates", "showChunkCounter", "showAngle"}) c.setBool(k, JsonReader.bool(src, k, c.getBool(k, false)));
            // decimalPlaces is clamped to 0 through 4 and truncated. orientation and alignment
            // change the config only when their keys exist.
            c.setInt("decimalPlaces", (int) Math.max(0, Math.min(4, JsonReader.number(src, "decimalPlaces", c.getInt("decimalPlaces", 2)))));
            c.setBool("vertical", src.has("orientation") ? JsonReader.text(src, "orientation", "vertical").equals("vertical") : c.getBool("vertical", true));
            c.setBool("alignRight", src.has("alignment") ? JsonReader.text(src, "alignment", "left").equals("right") : c.getBool("alignRight", false));
        }
        if (id.equals("reach_display")) {
            // digits is clamped to 0 through 3. Any labelMode other than prefix, suffix or none
            // falls back to suffix.
            c.setInt("digits", (int) Math.max(0, Math.min(3, JsonReader.number(src, "digits", c.getInt("digits", 1)))));
            String mode = JsonReader.text(src, "labelMode", c.getString("labelMode", "suffix")); c.setString("labelMode", Set.of("prefix", "suffix", "none").contains(mode) ? mode : "suffix");
        }
        if (id.equals("block_info")) {
            // indicatorRange is clamped to 1 through 32, so 0 becomes 1 and 50 becomes 32.
            c.setInt("indicatorRange", (int) Math.max(1, Math.min(32, JsonReader.number(src, "indicatorRange", c.getInt("indicatorRange", 12)))));
            c.setBool("showBlockBreakingPercentage", JsonReader.bool(src, "showBlockBreakingPercentage", c.getBool("showBlockBreakingPercentage", true)));
        }
        if (id.equals("keystrokes")) {
            // Any display mode other than "none" enables the part. A missing cpsDisplayMode means
            // none, so CPS is off, while missing jump and clicks modes keep those parts on.
            c.setBool("showCps", !JsonReader.text(src, "cpsDisplayMode", "none").equals("none"));
            c.setBool("showSpace", !JsonReader.text(src, "jumpDisplayMode", "arrows").equals("none"));
            c.setBool("showMouse", !JsonReader.text(src, "clicksDisplayMode", "names").equals("none"));
        }
        // These two generic rules apply to every HUD id. showNumbers is inverted into hideNumbers.
        if (src.has("showNumbers")) c.setBool("hideNumbers", !JsonReader.bool(src, "showNumbers", true));
        if (src.has("displayMode")) c.setBool("horizontal", JsonReader.text(src, "displayMode", "").equals("horizontal"));
        if (id.equals("armor_hud")) {
            // For armor_hud, listMode overrides the horizontal value just set from displayMode.
            c.setBool("horizontal", JsonReader.text(src, "listMode", "vertical").equals("horizontal"));
            boolean damage = JsonReader.bool(src, "showItemDamage", true), percent = JsonReader.text(src, "damageDisplayType", "value").equals("percent");
            // The percent and value displays exclude each other, and both are false when
            // showItemDamage is false.
            c.setBool("showPercent", damage && percent); c.setBool("showDamage", damage && !percent);
            c.setBool("showHeld", JsonReader.bool(src, "showEquippedItem", true)); c.setBool("showOffhand", JsonReader.bool(src, "showOffhandItem", true));
            // Only showDamageOverlay and showItemCount default to true; the other three default to
            // false.
            for (String k : new String[]{"showMaxDamage", "showDamageOverlay", "requireDamageableForHands", "showItemCount", "enableItemName"}) c.setBool(k, JsonReader.bool(src, k, k.equals("showDamageOverlay") || k.equals("showItemCount")));
            c.setInt("spacing", (int) Math.max(0, Math.min(12, JsonReader.number(src, "spacing", 2))));
        }
        if (id.equals("attack_indicator")) {
            for (String k : new String[]{"blockBreaking", "eatingAndDrinking", "itemCooldowns", "rangedWeaponDraw"}) c.setBool(k, JsonReader.bool(src, k, c.getBool(k, true)));
            // The value is lowercased before checking, so "HIGH" is accepted. Key priority is
            // weaponPriority, then weaponPriorityConfig, then the existing value.
            String priority = JsonReader.text(src, "weaponPriority", JsonReader.text(src, "weaponPriorityConfig", c.getString("weaponPriority", "high"))).toLowerCase(Locale.ROOT);
            c.setString("weaponPriority", Set.of("low", "medium", "high").contains(priority) ? priority : "high");
            // Only "ring", compared ignoring case, selects ring. Any other value, including the
            // "default" fallback, gives bar.
            c.setString("indicatorShape", JsonReader.text(src, "indicatorShape", c.getString("indicatorShape", "default")).equalsIgnoreCase("ring") ? "ring" : "bar");
            c.setInt("ringThickness", (int) Math.max(1, Math.min(5, JsonReader.number(src, "ringThickness", c.getInt("ringThickness", 1)))));
            c.setBool("disableNegativeColor", JsonReader.bool(src, "disableNegativeColor", c.getBool("disableNegativeColor", false)));
            // The color and its rainbow flag are both read from colorOverride, falling back to the
            // current config values.
            c.setInt("colorOverride", JsonReader.color(src, "colorOverride", c.getInt("colorOverride", 0xFFFFFFFF))); c.setBool("indicatorRainbow", JsonReader.rainbow(src, "colorOverride", c.getBool("indicatorRainbow", false)));
            c.setBool("colorOverrideEnabled", c.getBool("colorOverrideEnabled", true));
        }
        if (id.equals("horse_stats")) {
            c.setBool("colorStats", JsonReader.bool(src, "colorHorseStats", true));
            // goodSpeed, goodJump and goodHealth are written only when present and are truncated
            // to int.
            for (String k : new String[]{"goodSpeed", "goodJump", "goodHealth"}) if (src.has(k)) c.setInt(k, (int) JsonReader.number(src, k, 0));
        }
        if (id.equals("inventory_grid")) {
            c.setBool("showTitle", JsonReader.bool(src, "showTitle", false)); c.setBool("showHotbar", JsonReader.bool(src, "showHotbar", false));
            // Key priority is inventoryHudOrientation, then orientation, then horizontal. Only the
            // exact text "vertical" gives vertical.
            c.setBool("vertical", JsonReader.text(src, "inventoryHudOrientation", JsonReader.text(src, "orientation", "horizontal")).equals("vertical"));
            c.setBool("slotBorder", JsonReader.bool(src, "inventoryHudSlotBorder", true));
            c.setInt("slotBackgroundColor", JsonReader.color(src, "inventoryHudSlotBackgroundColor", 0xB0151515)); c.setInt("slotBorderColor", JsonReader.color(src, "inventoryHudSlotBorderColor", 0x70333333));
            c.setInt("slotBorderThickness", (int) Math.max(1, Math.min(3, JsonReader.number(src, "inventoryHudSlotBorderThickness", 1))));
        }
        // Only the exact text "24" selects 24-hour format; any other value sets format24h false.
        if (id.equals("realtime")) c.setBool("format24h", JsonReader.text(src, "timeFormat", "24").equals("24"));
        if (id.equals("potions")) {
            // showDuration is always forced on for potions, whatever the source says.
            c.setBool("showDuration", true); c.setBool("hideVanillaEffects", JsonReader.bool(src, "hideVanillaEffects", true)); c.setBool("hideInventoryStatus", JsonReader.bool(src, "hideInventoryStatus", true));
            c.setInt("blinkSeconds", (int) Math.max(0, Math.min(60, JsonReader.number(src, "durationBlinkSeconds", 10)))); c.setInt("durationColor", JsonReader.color(src, "durationColor", 0xFF94A3B8));
        }
        if (id.equals("mouse_strokes")) {
            // width is clamped to 20 through 300 and height to 20 through 200. The marker color
            // comes from mainColor.
            c.setInt("width", (int) Math.max(20, Math.min(300, JsonReader.number(src, "width", 60)))); c.setInt("height", (int) Math.max(20, Math.min(200, JsonReader.number(src, "height", 30))));
            c.extra.put("sensitivity", Math.max(0.1, Math.min(10, JsonReader.number(src, "sensitivity", 1.85)))); c.setInt("markerColor", JsonReader.color(src, "mainColor", 0xFFFFFFFF));
        }
        // Applies to every HUD id; each flag is written only when its key exists in the source.
        for (String k : new String[]{"text", "count", "durability", "enchants", "container", "removePrefix"}) if (src.has(k)) c.setBool(k, JsonReader.bool(src, k, true));
    }

    /**
     * Dispatches on the native module id. Each case writes into a config singleton or ClientConfig
     * statics and saves. Ids without a case, such as backups, are only enabled or disabled by the
     * caller. The compatibility config is fetched once for all cases that use it.
     */
    private static void applyModuleOptions(String id, JsonObject src) {
        CompatibilityConfig compat = CompatibilityConfig.getInstance();
        switch (id) {
            // The zoom intensity is set only when the module is enabled. It is 100 divided by the
            // zoom level, with the level held at 5 or more, and the result clamped to 1.1 through
            // 20. The default 33 gives about 3.03, a level of 5 or less gives 20, and 100 gives
            // 1.0, clamped to 1.1.
            case "zoom" -> { if (JsonReader.bool(src, "enabled", false)) ClientConfig.zoomIntensity = (float) Math.max(1.1, Math.min(20, 100 / Math.max(5, JsonReader.number(src, "startZoomLevel", 33)))); ClientConfig.zoomScroll = JsonReader.bool(src, "scrollZoom", true); ClientConfig.zoomToggle = JsonReader.text(src, "zoomMode", "hold").equals("toggle"); ClientConfig.zoomSensitivityScaling = JsonReader.text(src, "sensitivityMode", "dynamic").equals("dynamic"); ClientConfig.save(); }
            // mainColor sets the base color first, because every category color falls back to it.
            // filterCategories is always switched on.
            case "hitbox" -> { HitboxConfig c = HitboxConfig.getInstance(); c.color = JsonReader.color(src, "mainColor", c.color); c.playerRainbow = JsonReader.rainbow(src, "playerHitboxColor", false); c.monsterRainbow = JsonReader.rainbow(src, "monsterHitboxColor", false); c.animalRainbow = JsonReader.rainbow(src, "animalHitboxColor", false); c.projectileRainbow = JsonReader.rainbow(src, "projectileHitboxColor", false); c.itemRainbow = JsonReader.rainbow(src, "itemDropHitboxColor", false); c.rainbow = JsonReader.rainbow(src, "mainColor", false); c.showEyes = JsonReader.bool(src, "showEyeLevel", true); c.filterCategories = true; c.playerBoxes = JsonReader.bool(src, "playerHitboxes", true); c.monsterBoxes = JsonReader.bool(src, "monsterHitboxes", false); c.animalBoxes = JsonReader.bool(src, "animalHitboxes", false); c.projectileBoxes = JsonReader.bool(src, "projectileHitboxes", false); c.itemBoxes = JsonReader.bool(src, "itemDropHitboxes", false); c.playerColor = JsonReader.color(src, "playerHitboxColor", c.color); c.monsterColor = JsonReader.color(src, "monsterHitboxColor", c.color); c.animalColor = JsonReader.color(src, "animalHitboxColor", c.color); c.projectileColor = JsonReader.color(src, "projectileHitboxColor", c.color); c.itemColor = JsonReader.color(src, "itemDropHitboxColor", c.color); c.eyeColor = JsonReader.color(src, "eyeLevelColor", 0xFFFF0000); c.save(); }
            // The source amount is divided by 10 and clamped to 0 through 10; the default 50 gives
            // 5. updateBlur runs after saving.
            case "motionblur" -> { MotionBlurConfig c = MotionBlurConfig.getInstance(); c.blurAmount = (int) Math.max(0, Math.min(10, JsonReader.number(src, "blurAmount", 50) / 10)); c.save(); c.updateBlur(); }
            // percentage of the day mapped onto 24000 ticks
            case "time_changer" -> { TimeChangerConfig c = TimeChangerConfig.getInstance(); c.fixedTime = (long) (Math.max(0, Math.min(100, JsonReader.number(src, "percentage", 25))) * 240); c.save(); }
            // Maps the source crosshair type onto a native style and translates its sizes. For a
            // drawn type, it loads a pixel list, switching to custom mode or recording a warning
            // when none exists.
            case "crosshair" -> { CrosshairConfig c = CrosshairConfig.getInstance(); String t = JsonReader.text(src, "type", "cross").toLowerCase(Locale.ROOT);
                // square maps to box, default and drawn map to vanilla, and any unknown type falls
                // back to cross. customMode starts off and is turned on only when drawn pixels
                // load.
                c.customMode = false; c.style = switch(t){case "circle"->"circle"; case "square"->"box"; case "arrow"->"arrow"; case "default","drawn"->"vanilla"; default->"cross";};
                c.color = JsonReader.color(src, "color", 0xFFFFFFFF); c.rainbow = JsonReader.rainbow(src, "color", false); float s = clampedNumber(src, "size2", JsonReader.number(src, "size", 5), 0, 50), gap = clampedNumber(src, "gap", 3, 0, 50);
                // With the default size 5 and gap 3, the texture size is 15, size is (15 - 6) / 2
                // = 4.5 and gap is 1.5. For a circle, size is max(1, (15 - 3) / 4 + 0) = 3 and gap
                // is 0. dotSize is the rounded thickness.
                c.importedSizing = true; c.importedTextureSize = s * 3f; c.scale = 1f; c.dynamicBow = !JsonReader.bool(src, "disableDynamic", false); c.size = Math.max(0, (s * 3f - 6f) / 2f); c.gap = gap / 2f; if (t.equals("circle")) { c.size = Math.max(1, (s * 3f - 3f) / 4f + (gap - 3f)); c.gap = 0f; } c.thickness = clampedNumber(src, "thickness", 1, 1, 50); c.dotSize = Math.round(c.thickness); c.showDot = JsonReader.bool(src, "dot", false); c.outline = JsonReader.bool(src, "outline", true);
                c.outlineThickness = clampedNumber(src, "outlineThickness", 1, 1, 50) / 2f; c.outlineColor = JsonReader.color(src, "outlineColor", 0xFF000000); c.dotColor = JsonReader.color(src, "dotColor", 0xFFFFFFFF); c.ignoreGuiScale = JsonReader.bool(src, "ignoreGuiScale", true); c.invertColor = JsonReader.bool(src, "invertColor", true); c.dynamicEntityColor = JsonReader.bool(src, "colorAllyEnemy", false); c.friendlyColor = JsonReader.color(src, "allyColor", 0xFF00FF00); c.enemyColor = JsonReader.color(src, "enemyColor", 0xFFFF0000);
                // Three fixed paths under class_310.method_1551().field_1697 are tried in order.
                // The first regular file under 16,384 bytes that holds a JSON array is used, and
                // read or parse errors skip to the next path.
                if (t.equals("drawn")) { JsonArray custom = null; for (Path p : List.of(class_310.method_1551().field_1697.toPath().resolve("feather/configuration/custom_crosshair.json"), class_310.method_1551().field_1697.toPath().resolve("dawn/configuration/custom_crosshair.json"), class_310.method_1551().field_1697.toPath().resolve("config/dawn/custom_crosshair.json"))) try { if (Files.isRegularFile(p) && Files.size(p) < 16_384L) { JsonElement e = JsonParser.parseString(Files.readString(p)); if (e.isJsonArray()) { custom = e.getAsJsonArray(); break; } } } catch (Exception ignored) {}
                    // An array embedded by importFile takes priority over any file found above.
                    // The pixel at index i lands at column 8 + i % 15 and row 8 + i / 15, so i =
                    // 112 lands at (15, 15). Lists over 225 entries, or no list at all, add a
                    // keybinding warning and keep the vanilla style.
                    if (src.has("__nexa_drawn_crosshair") && src.get("__nexa_drawn_crosshair").isJsonArray()) custom = src.getAsJsonArray("__nexa_drawn_crosshair");
                    // 15x15 source grid placed in the middle of the 31x31 pixel canvas
                    if (custom != null && custom.size() <= 225) { c.customPixels = new int[CrosshairConfig.GRID_SIZE * CrosshairConfig.GRID_SIZE]; for (var e : custom) { try { int i = e.getAsInt(); if (i >= 0 && i < 225) c.setPixel(8 + i % 15, 8 + i / 15, c.color); } catch (Exception ignored) {} } c.customMode = true; c.style = "drawn"; } else KeybindingConfig.warning("Çizilmiş crosshair için custom_crosshair.json gerekli; dosya yok, Minecraft nişangâhı kullanıldı."); }
                // Saving runs for every crosshair type, whether or not drawn pixels loaded.
                c.save(); }
            case "fog_color" -> { FogConfig c = FogConfig.getInstance(); c.color = JsonReader.color(src, "fogColor", c.color); c.fogIntensity = (float) Math.max(0, Math.min(5, JsonReader.number(src, "fogDistMult", 1))); c.save(); }
            // The source thickness is divided by 10 and clamped to 1 through 10, so the default 25
            // gives 2.5.
            case "outline" -> { OutlineConfig c = OutlineConfig.getInstance(); c.fullBlock = JsonReader.bool(src, "fill", false); c.color = JsonReader.color(src, "outlineColor", c.color); c.thickness = (float) Math.max(1, Math.min(10, JsonReader.number(src, "outlineThickness", 25) / 10)); c.save(); }
            // The source value is multiplied by 10 and clamped to 1 through 1200; the default 100
            // gives 1000.
            case "fullbright" -> { FullbrightConfig c = FullbrightConfig.getInstance(); c.brightnessLevel = Math.max(1, Math.min(1200, JsonReader.number(src, "brightnessValue", 100) * 10)); c.save(); }
            case "animations" -> { ClientConfig.modifySwingDuration = JsonReader.bool(src, "modifySwingDuration", false); ClientConfig.swingDurationMultiplier = (float) Math.max(.1, Math.min(5, JsonReader.number(src, "swingDurationMultiplier", 1))); ClientConfig.save(); }
            // The delay is divided by 20 and clamped to 1 through 300, so the default 40 gives 2.
            case "auto_hide_hud" -> { ClientConfig.autoHideHudDelaySeconds = (int) Math.max(1, Math.min(300, JsonReader.number(src, "hideDelay", 40) / 20)); ClientConfig.save(); }
            case "auto_perspective" -> { ClientConfig.autoPerspectiveVehicle = JsonReader.bool(src, "vehicle", false); ClientConfig.autoPerspectiveSwimming = JsonReader.bool(src, "swimming", false); ClientConfig.autoPerspectiveElytra = JsonReader.bool(src, "elytra", false); ClientConfig.save(); }
            // rain sets only the rain level to 1, thunder sets both levels to 1, and any other
            // mode clears both.
            case "weather_changer" -> { String mode = JsonReader.text(src, "weatherMode", "clear"); ClientConfig.weatherRainLevel = mode.equals("rain") || mode.equals("thunder") ? 1 : 0; ClientConfig.weatherThunderLevel = mode.equals("thunder") ? 1 : 0; ClientConfig.save(); }
            case "reconnect" -> { ClientConfig.autoReconnect = JsonReader.bool(src, "autoreconnect", false); ClientConfig.reconnectDelaySeconds = (int) Math.max(1, Math.min(60, JsonReader.number(src, "delay", 5))); ClientConfig.reconnectMaxAttempts = (int) Math.max(1, Math.min(20, JsonReader.number(src, "attempts", 3))); ClientConfig.save(); }
            // These five modifiers are copied as they are, with no clamping.
            case "fov_changer" -> { ClientConfig.fovSprintModifier = (float) JsonReader.number(src,"sprintModifier",0); ClientConfig.fovFlyingModifier = (float) JsonReader.number(src,"flyingModifier",0); ClientConfig.fovSlownessModifier = (float) JsonReader.number(src,"slownessModifier",0); ClientConfig.fovSwiftnessModifier = (float) JsonReader.number(src,"swiftnessModifier",0); ClientConfig.fovBowZoomModifier = (float) JsonReader.number(src,"bowZoomModifier",0); ClientConfig.save(); }
            case "hit_color" -> { HitColorConfig c = HitColorConfig.getInstance(); c.color = JsonReader.color(src, "color", 0xFFFF4444); c.intensity = clampedNumber(src, "intensity", .6, 0, 1); c.save(); }
            // The pickup feed flag is read from a key named itemPickup:hudEnabled1 inside this
            // module's object.
            case "inventory_tools" -> { InventoryToolsConfig c = InventoryToolsConfig.getInstance(); c.search = JsonReader.bool(src, "inventorySearch", false); c.rarityBorders = JsonReader.bool(src, "rarityBorderEnabled", false); c.newItems = JsonReader.bool(src, "itemHighlighterEnabled", false); c.pickupFeed = JsonReader.bool(src, "itemPickup:hudEnabled1", false); c.save(); }
            // Each native flag is the OR of two source flags, and a missing flag counts as true. A
            // native flag therefore turns off only when both of its source flags are explicitly
            // false.
            case "custom_f3" -> { ClientToolsConfig c = ClientToolsConfig.getInstance(); c.debugPosition = JsonReader.bool(src, "showPos", true) || JsonReader.bool(src, "showBlockPos", true); c.debugWorld = JsonReader.bool(src, "showBiome", true) || JsonReader.bool(src, "showDimension", true); c.debugChunks = JsonReader.bool(src, "showChunkInfo", true) || JsonReader.bool(src, "showChunkPos", true); c.debugEntities = JsonReader.bool(src, "showEntityCount", true); c.debugTargets = JsonReader.bool(src, "showBlockHitResult", true) || JsonReader.bool(src, "showEntityHitResult", true); c.debugHardware = JsonReader.bool(src, "showCPU", true) || JsonReader.bool(src, "showGL", true); c.debugMemory = JsonReader.bool(src, "showMemoryUsage", true); c.debugVersion = JsonReader.bool(src, "showMinecraftVersion", true); c.save(); }
            // The master toastsEnabled flag is ANDed into each toast type, so false turns all
            // three off.
            case "toast_control" -> { ClientToolsConfig c = ClientToolsConfig.getInstance(); boolean enabled = JsonReader.bool(src, "toastsEnabled", true); c.advancementToasts = enabled && JsonReader.bool(src, "advancementToastsEnabled", true); c.recipeToasts = enabled && JsonReader.bool(src, "recipeToastsEnabled", true); c.tutorialToasts = enabled && JsonReader.bool(src, "tutorialToastsEnabled", true); c.save(); }
            // The view flags are saved before the two key bindings are applied from keyBind and
            // secondKeyBind.
            case "snaplook" -> { compat.snaplookHold = JsonReader.bool(src, "holdKey", true); compat.snaplookFirstFront = JsonReader.text(src, "viewMode", "third").equalsIgnoreCase("forward"); compat.snaplookSecondFront = JsonReader.text(src, "secondViewMode", "forward").equalsIgnoreCase("forward"); compat.save(); KeybindingConfig.apply(src, "keyBind", KeyBindings.snaplookFirst, "Hızlı Bakış 1"); KeybindingConfig.apply(src, "secondKeyBind", KeyBindings.snaplookSecond, "Hızlı Bakış 2"); }
            // Offsets are clamped to ±2, rotations to ±180 and scales to 0.1 through 3. Each part
            // applies only when its position, rotation or scale flag is set.
            case "view_model" -> { compat.handPosition = JsonReader.bool(src,"position",false); compat.handRotation = JsonReader.bool(src,"rotation",false); compat.handScale = JsonReader.bool(src,"scale",false); compat.handX = clampedNumber(src,"positionX",0,-2,2); compat.handY = clampedNumber(src,"positionY",0,-2,2); compat.handZ = clampedNumber(src,"positionZ",0,-2,2); compat.rotationX = clampedNumber(src,"rotationX",0,-180,180); compat.rotationY = clampedNumber(src,"rotationY",0,-180,180); compat.rotationZ = clampedNumber(src,"rotationZ",0,-180,180); compat.scaleX = clampedNumber(src,"scaleX",1,.1,3); compat.scaleY = clampedNumber(src,"scaleY",1,.1,3); compat.scaleZ = clampedNumber(src,"scaleZ",1,.1,3); compat.save(); }
            // toggleMode is the inverse of returnOnRelease, so the missing default, true, gives
            // hold mode.
            case "freelook" -> { FreelookConfig.toggleMode = !JsonReader.bool(src, "returnOnRelease", true); FreelookConfig.save(); KeybindingConfig.apply(src, "keyPerspective", KeyBindings.freelookKey, "Perspective"); }
            case "nametags" -> { compat.playersOnly = JsonReader.bool(src,"playersOnly",true); compat.includePing = JsonReader.bool(src,"includePing",false); compat.hurtNametag = JsonReader.bool(src,"hurtNametag",false); compat.hurtColor = JsonReader.color(src,"hurtColor",0xFFFF0000); compat.nameSize = (float) Math.max(.5, Math.min(2, JsonReader.number(src,"size",1))); compat.save(); }
            case "camera" -> { compat.cameraDistance = (float) Math.max(1, Math.min(12, JsonReader.number(src,"distance",4))); compat.save(); }
            case "tooltips" -> { compat.durability = JsonReader.bool(src,"tooltipDurability",true); compat.enchantColors = JsonReader.bool(src,"tooltipEnchantmentModifications",false); compat.save(); }
            // Unlimited scrollback maps to a 1000-line history limit; otherwise the limit is 100.
            case "custom_chat" -> { compat.timestamps = JsonReader.bool(src,"addTimeStamps",false); compat.chatSearch = JsonReader.bool(src,"enableChatSearch",false); compat.chatStack = JsonReader.bool(src,"stackMessages",false); compat.chatConsecutive = JsonReader.bool(src,"consecutiveMessagesOnly",true); compat.chatMentions = JsonReader.bool(src,"mentionHighlight",false); compat.chatFilter = ""; compat.chatHistoryLimit = JsonReader.bool(src,"unlimitedScrollback",false) ? 1000 : 100; compat.save(); }
            case "tablist" -> { compat.numericPing = JsonReader.bool(src,"displayPingAsNumber",true); compat.staticPingColor = JsonReader.bool(src,"staticPingColor",false); compat.pingColor = JsonReader.color(src,"pingColor",0xFFFFFFFF); compat.save(); }
            // Hue is clamped to ±180 and brightness to -1 through 1. Saturation and contrast allow
            // -1 through 2.
            case "color_saturation" -> { compat.saturation = clampedNumber(src,"saturation",0,-1,2); compat.brightness = clampedNumber(src,"brightness",0,-1,1); compat.contrast = clampedNumber(src,"contrast",0,-1,2); compat.hue = clampedNumber(src,"hue",0,-180,180); compat.save(); }
            // Ids without a case change no options here.
            default -> {}
        }
    }
    /**
     * Wraps one entry as {key: value} so JsonReader.hudSources can judge a single top-level object
     * on its own.
     */
    private static JsonObject wrapInObject(String key, JsonElement value) { JsonObject o = new JsonObject(); o.add(key, value); return o; }
    /**
     * Reads a number, falls back when the key is missing, clamps and narrows to float. For
     * example, 80 with bounds 0 to 50 gives 50f.
     */
    private static float clampedNumber(JsonObject source, String key, double fallback, double min, double max) { return (float) Math.max(min, Math.min(max, JsonReader.number(source, key, fallback))); }
    /**
     * Turns the source position into absolute h.x and h.y using the current GUI size and the
     * element's scaled size. The anchor defaults to top_left, and the coordinates fall back from
     * hudRelativeX/Y to x/y to 0.
     */
    private static void applyHudLayout(HudElement h, JsonObject src) {
        class_310 client = class_310.method_1551();

        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();

        // Size includes h.scale and is at least 1. For example, width 40 at scale 1.5 gives 60,
        // and a 0-wide element gives 1.
        int width = Math.max(1, (int) (h.getWidth() * h.scale));
        int height = Math.max(1, (int) (h.getHeight() * h.scale));

        int[] position = ImportJsonUtils.position(
                JsonReader.text(src, "hudAnchor", "top_left"),
                JsonReader.number(src, "hudRelativeX", JsonReader.number(src, "x", 0)),
                JsonReader.number(src, "hudRelativeY", JsonReader.number(src, "y", 0)),
                sw,
                sh,
                width,
                height
        );

        h.x = position[0];
        h.y = position[1];

        // The anchor, the relative coordinates and the position just computed are stored only when
        // the source names an anchor. Sources with only x and y write no anchor keys.
        if (src.has("hudAnchor")) {
            HudConfig c = h.getConfig();
            c.setString("anchor", JsonReader.text(src, "hudAnchor", "top_left"));
            c.extra.put("anchorX", JsonReader.number(src, "hudRelativeX", 0));
            c.extra.put("anchorY", JsonReader.number(src, "hudRelativeY", 0));
            c.setInt("anchorLastX", h.x);
            c.setInt("anchorLastY", h.y);
        }
    }
}
