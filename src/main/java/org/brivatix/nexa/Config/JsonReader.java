/*
 * Reads imported HUD and module profiles held as Gson objects: isFeather recognises the format
 * from marker keys, withPresetDefaults fills missing enabled flags and HUD placement on a copy,
 * and hudSources maps each known module to its HUD id with normalised setting names. The small
 * reader helpers return a fallback instead of throwing on missing or malformed values. The IDS
 * table drives both detection and mapping, and HUD_DEFAULTS is read once from a bundled resource
 * when the class loads.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class JsonReader {
	private static final JsonObject HUD_DEFAULTS = loadHudDefaults();

	private static JsonObject loadHudDefaults() {
		// A missing resource makes the reader constructor throw, which lands in the catch; the
		// empty object then means no HUD placement is filled in later.
		try (var input = JsonReader.class.getResourceAsStream("/assets/nexa/compat/hud-defaults.json")) {
			return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}

	private JsonReader() {
	}

	// Imported module id, HUD id and, optionally, the prefix of the module's HUD settings
	private static final String[][] IDS = {{"fps","fps"},{"cps","cps"},{"ping","ping"},{"tps","tps"},{"coordinates","coords"},{"keystrokes","keystrokes"},{"scoreboard","scoreboard"},{"time","realtime"},{"speedMeter","speed"},{"armorStatus","armor_hud"},{"potionEffects","potions"},{"bossBar","bossbar"},{"direction","compass"},{"reachDisplay","reach_display"},{"itemInfo1","itemupdate"},{"deathInfo","death_info"},{"attackIndicator","attack_indicator"},{"mousestrokes","mouse_strokes"},{"inventory","inventory_grid","inventoryHud"},{"saturation","saturation","saturation"},{"shieldstatus","shield_status"},{"blockIndicator","block_info"},{"armorBar","armor_bar"},{"packdisplay","pack_display"},{"serverAddress","server_address"},{"comboDisplay","combo_display"},{"playtime","play_time"},{"itemCounter","item_counter"},{"jumpreset","jump_reset"},{"horses","horse_stats"},{"systemresources","memory"},{"stopwatch1","stopwatch"},{"tnttimer","tnt_timer"},{"itemdespawn","item_despawn"},{"toggleSprint","toggle_sprint"}};

	public static boolean isFeather(JsonObject profile) {
		if (bool(profile, "__dawn_module_preset", false)) return true;
		if (profile.has("**SelectedPresets**")) return true;
		for (var module : profile.entrySet()) {
			if (!module.getValue().isJsonObject()) continue;
			var object = module.getValue().getAsJsonObject();
			// Only rows whose two ids differ count, so {"coordinates": {}} marks the profile but
			// {"fps": {}} does not.
			for (var id : IDS) if (!id[0].equals(id[1]) && module.getKey().equals(id[0])) return true;
			// An enabled stored as a string such as "true" is a marker; a JSON boolean is not.
			if (object.has("enabled") && object.get("enabled").isJsonPrimitive() && object.getAsJsonPrimitive("enabled").isString()) return true;
			if (object.has("**ArbitraryData**") || object.has("hudAnchor") || object.has("hudScale") || object.has("coreModToggleKey")) return true;
			for (var setting : object.entrySet()) if (setting.getKey().contains(":hud") || (setting.getKey().equals("textColor") && setting.getValue().isJsonPrimitive() && setting.getValue().getAsString().contains("/"))) return true;
		}
		return false;
	}

	public static JsonObject withPresetDefaults(JsonObject profile) {
		var result = profile.deepCopy();
		var selected = object(result, "**SelectedPresets**");
		var module = selected == null ? null : object(selected, "module");
		String id = module == null ? "" : text(module, "id", "");
		var enabled = new LinkedHashSet<String>();
		if (Set.of("default", "casual", "fps").contains(id)) {
			enabled.addAll(List.of("animations", "armorBar", "armorStatus", "bossBar", "brightness", "camera", "crosshair", "customChat", "discordRP", "fps", "nametags", "ping", "potionEffects", "reconnect", "saturation", "scoreboard", "screenshot", "subtitles", "tablist", "tooltips"));
			// The casual and fps presets get shulkertooltips instead of the default-only extras;
			// fps then adds four more ids.
			if (id.equals("default")) enabled.addAll(List.of("attackIndicator", "horses", "itemdespawn", "itemInfo1", "toggleSprint", "voice"));
			else enabled.add("shulkertooltips");
			if (id.equals("fps")) enabled.addAll(List.of("itemdespawn", "jumpreset", "tiertagger", "totem"));
			for (var moduleEntry : result.entrySet()) if (moduleEntry.getValue().isJsonObject() && !moduleEntry.getKey().startsWith("**")) {
				var object = moduleEntry.getValue().getAsJsonObject();
				// Existing enabled values are kept; e.g. under casual, a module "fps" without the
				// key gets true and "totem" gets false. Keys starting with ** are skipped as
				// metadata.
				if (!object.has("enabled")) object.addProperty("enabled", enabled.contains(moduleEntry.getKey()));
			}
		}
		for (var hud : HUD_DEFAULTS.entrySet()) {
			// Two default keys are renamed to the imported ids; the lookup below is
			// case-insensitive and takes the first object-valued match.
			String moduleId = hud.getKey().equals("iteminfo") ? "itemInfo1" : hud.getKey().equals("stopwatch") ? "stopwatch1" : hud.getKey();
			JsonObject target = null;
			for (var existing : result.entrySet()) if (existing.getKey().equalsIgnoreCase(moduleId) && existing.getValue().isJsonObject()) { target = existing.getValue().getAsJsonObject(); break; }
			if (target == null) continue;
			var source = hud.getValue().getAsJsonObject();
			// Only placement keys the module lacks are copied from the defaults' anchor/x/y/scale;
			// a key absent from the defaults is stored as JSON null.
			for (String[] key : new String[][]{{"hudAnchor", "anchor"}, {"hudRelativeX", "x"}, {"hudRelativeY", "y"}, {"hudScale", "scale"}}) if (!target.has(key[0])) target.add(key[0], source.get(key[1]));
		}
		return result;
	}

	public static Map<String, JsonObject> hudSources(JsonObject profile) {
		var result = new LinkedHashMap<String, JsonObject>();
		for (var ids : IDS) {
			// If both ids hold objects the HUD-id one wins; rows with neither are left out.
			var source = object(profile, ids[0]);
			var override = object(profile, ids[1]);
			if (override != null) source = override;
			if (source == null) continue;
			var copy = source.deepCopy();
			// Prefix handling runs only when the data came from the imported-id key; for
			// saturation both ids name the same key.
			if (ids.length > 2 && (override == null || ids[0].equals(ids[1]))) {
				String prefix = ids[2] + ":";
				// Iterates a snapshot because the loop adds to the same object; prefixed keys stay
				// and an unprefixed key of the same name is overwritten, e.g. "inventoryHud:scale"
				// also becomes "scale".
				for (var entry : new ArrayList<>(copy.entrySet())) if (entry.getKey().startsWith(prefix)) copy.add(entry.getKey().substring(prefix.length()), entry.getValue());
				if (copy.has(ids[2] + "Background")) copy.add("background", copy.get(ids[2] + "Background"));
				if (copy.has(ids[2] + "Border")) copy.add("border", copy.get(ids[2] + "Border"));
				if (copy.has(ids[2] + "BorderColor")) copy.add("borderColor", copy.get(ids[2] + "BorderColor"));
				if (copy.has(ids[2] + "BorderThickness")) copy.add("borderThickness1", copy.get(ids[2] + "BorderThickness"));
				if (copy.has(ids[2] + "BackgroundColor")) copy.add("backgroundColor", copy.get(ids[2] + "BackgroundColor"));
			}
			// An anchor is derived only when relative coordinates exist without one, e.g. ping
			// with hudRelativeX gets top_right; an existing hudAnchor is never replaced.
			if (!copy.has("hudAnchor") && (copy.has("hudRelativeX") || copy.has("hudRelativeY"))) {
				copy.addProperty("hudAnchor", switch (ids[0]) {
					case "scoreboard", "inventory" -> "center_right";
					case "keystrokes", "itemInfo1", "itemCounter", "saturation" -> "bottom_center";
					case "bossBar", "direction", "mousestrokes" -> "top_center";
					case "potionEffects" -> "center_left";
					case "armorStatus" -> "bottom_right";
					case "ping", "playtime", "blockIndicator", "packdisplay" -> "top_right";
					default -> "top_left";
				});
			}
			result.put(ids[1], copy);
		}
		return result;
	}

	public static JsonObject object(JsonObject object, String key) {
		var value = object.get(key);
		return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
	}

	public static String text(JsonObject object, String key, String fallback) {
		var value = object.get(key);
		return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
	}

	public static boolean bool(JsonObject object, String key, boolean fallback) {
		String value = text(object, key, "");
		// Case-insensitive: "TRUE" gives true, while "yes" or a missing key gives the fallback.
		return value.equalsIgnoreCase("true") ? true : value.equalsIgnoreCase("false") ? false : fallback;
	}

	public static double number(JsonObject object, String key, double fallback) {
		try {
			// A missing key parses "" and throws, giving the fallback; "NaN" and "Infinity" parse
			// but are rejected as non-finite.
			double value = Double.parseDouble(text(object, key, ""));
			return Double.isFinite(value) ? value : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static int color(JsonObject object, String key, int fallback) {
		String value = text(object, key, "");
		String[] parts = value.split("/");
		// A leading true/false counts as a rainbow flag only when there are at least four parts,
		// so "true/1/2" ends in the fallback.
		boolean rainbow = parts.length >= 4 && (parts[0].equalsIgnoreCase("true") || parts[0].equalsIgnoreCase("false"));
		int start = rainbow ? 1 : 0;
		try {
			if (parts.length - start == 3 || parts.length - start == 4) {
				int color = 0;
				// Each channel is clamped to 0–255 and shifted in as R, G, B; e.g.
				// "true/255/0/0/128" starts at part 1 and yields 0x80FF0000, while "10/20/30"
				// gives 0xFF0A141E.
				for (int i = 0; i < 3; i++) color = color << 8 | Math.max(0, Math.min(255, Integer.parseInt(parts[start + i])));
				int alpha = parts.length - start == 4 ? Math.max(0, Math.min(255, Integer.parseInt(parts[start + 3]))) : 255;
				return alpha << 24 | color;
			}
			// A value not in slash form is read as a plain int, e.g. "-1"; an empty value or extra
			// text gives the fallback.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public static boolean rainbow(JsonObject object, String key, boolean fallback) {
		String[] parts = text(object, key, "").split("/");
		// Only 4- or 5-part values with a boolean first part carry the flag, e.g. "true/255/0/0"
		// gives true; anything else returns the fallback.
		return parts.length == 4 || parts.length == 5 ? (parts[0].equalsIgnoreCase("true") || parts[0].equalsIgnoreCase("false") ? Boolean.parseBoolean(parts[0]) : fallback) : fallback;
	}
}
