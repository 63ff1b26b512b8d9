/*
 * Takes and applies snapshots of the client settings, reading and writing public fields by
 * reflection. capture() gathers the instance fields of each module config, the static fields of
 * FreelookConfig and ClientConfig, and the keybindings into one map. When game options exist it
 * also adds chat, subtitle and particle options. apply() reverses this: it first switches off
 * features missing from the snapshot, then writes fields and saves each config. Finally it parks
 * the snapshot in pendingOptions, which applyDeferredOptions() consumes once game options are
 * available.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4066;

@Environment(EnvType.CLIENT)
public final class ModuleConfigs {
  /**
   * Top-level key under which importNative() looks for an embedded snapshot.
   */
  public static final String KEY = "__nexa_modules";
  private static final Gson GSON = new Gson();
  /**
   * Last applied snapshot still waiting for game options; it is cleared as soon as
   * applyDeferredOptions() uses it.
   */
  private static JsonObject pendingOptions;
  private ModuleConfigs() {}

  @SuppressWarnings("unchecked")
  public static Map<String, Object> capture() {
    JsonObject root = new JsonObject();
    for (var entry : modules().entrySet())
      root.add(entry.getKey(), fieldsToJson(entry.getValue().getClass(), entry.getValue(), false));
    root.add("freelook", fieldsToJson(FreelookConfig.class, null, true));
    root.add("nexa", fieldsToJson(ClientConfig.class, null, true));
    root.add("nexaKeybindings", KeybindingConfig.capture());
    class_315 options = class_310.method_1551().field_1690;
    // Without options the map simply lacks these keys, and a later apply() leaves those game
    // options alone.
    if (options != null) {
      var chat = new JsonObject();
      for (var chatOption : CompatibilityConfig.chatOptions().entrySet())
        chat.addProperty(chatOption.getKey(), chatOption.getValue().method_41753());
      root.add("chatOptions", chat);
      root.addProperty("subtitles", options.method_42443().method_41753());
      root.addProperty("particles", options.method_42475().method_41753().name());
    }
    // Converting to a plain Map turns every number into a Double, so an int setting of 5 comes
    // back as 5.0; applyFields() converts it back through the field's declared type.
    return GSON.fromJson(root, Map.class);
  }

  @SuppressWarnings("unchecked")
  public static Map<String, Object> foreignSnapshot(Map<String, Object> modules, JsonObject config) {
    JsonObject root = GSON.toJsonTree(modules).getAsJsonObject();
    root.remove("particles");
    JsonObject subtitles = JsonReader.object(config, "subtitles");
    if (subtitles == null || !subtitles.has("enabled")) root.remove("subtitles");
    JsonObject imported = JsonReader.object(config, "customChat");
    JsonObject chatOptions = JsonReader.object(root, "chatOptions");
    if (chatOptions != null) {
      // Iterates over a copy because removing from the live key set during iteration would throw
      // ConcurrentModificationException.
      for (String option : new ArrayList<>(chatOptions.keySet()))
        if (imported == null || !imported.has(option)) chatOptions.remove(option);
      if (chatOptions.size() == 0) root.remove("chatOptions");
    }
    return GSON.fromJson(root, Map.class);
  }

  /**
   * getFields() also returns inherited public fields. Final fields, and fields whose static-ness
   * differs from statics, are skipped; target is null for static reads. A field that fails to read
   * is left out silently.
   */
  private static JsonObject fieldsToJson(Class<?> type, Object target, boolean statics) {
    JsonObject result = new JsonObject();
    for (var field : type.getFields()) {
      try {
        if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers()) != statics) continue;
        result.add(field.getName(), GSON.toJsonTree(field.get(target)));
      } catch (Exception ignored) {}
    }
    return result;
  }

  /**
   * A null source is a no-op. Absent features are switched off before fields are written, so
   * values present in the source then take over. Each module's save() is invoked reflectively, and
   * a module without one is skipped.
   */
  public static void apply(Map<String, Object> source) {
    if (source == null) return;
    JsonObject root = GSON.toJsonTree(source).getAsJsonObject();
    disableAbsentOptions(root);
    for (var entry : modules().entrySet()) {
      applyFields(entry.getValue().getClass(), entry.getValue(), false, root.get(entry.getKey()));
      try { entry.getValue().getClass().getMethod("save").invoke(entry.getValue()); } catch (Exception ignored) {}
    }
    applyFields(FreelookConfig.class, null, true, root.get("freelook"));
    FreelookConfig.save();
    applyFields(ClientConfig.class, null, true, root.get("nexa"));
    ClientConfig.save();
    pendingOptions = root;
    // If game options don't exist yet, the snapshot stays pending for a later call.
    applyDeferredOptions();
  }

  /**
   * Resets one module to constructor defaults by building a fresh instance and copying its fields
   * onto the live one, so the shared instance is kept; nothing is saved here. Ids differ from
   * modules() keys (fog_color, time_changer, hit_color). Unknown ids do nothing, and a reflective
   * failure becomes IllegalArgumentException.
   */
  public static void resetForeignModuleOptions(String moduleId) {
    Object target = switch (moduleId) {
      case "hitbox" -> HitboxConfig.getInstance();
      case "crosshair" -> CrosshairConfig.getInstance();
      case "outline" -> OutlineConfig.getInstance();
      case "fullbright" -> FullbrightConfig.getInstance();
      case "motionblur" -> MotionBlurConfig.getInstance();
      case "fog_color" -> FogConfig.getInstance();
      case "time_changer" -> TimeChangerConfig.getInstance();
      case "autotext" -> AutoTextConfig.getInstance();
      case "hit_color" -> HitColorConfig.getInstance();
      default -> null;
    };
    if (target == null) return;
    try {
      Object fresh = target.getClass().getDeclaredConstructor().newInstance();
      applyFields(target.getClass(), target, false, fieldsToJson(target.getClass(), fresh, false));
    } catch (ReflectiveOperationException error) {
      throw new IllegalArgumentException("Mod varsayılanları hazırlanamadı: " + moduleId, error);
    }
  }

  /**
   * A module with a boolean enabled field and no "enabled" in its section is switched off, so a
   * snapshot without a "hitbox" section disables hitbox. The listed compatibility, clientTools and
   * nexa flags are cleared the same way, zoomIntensity drops to 0 and freelook turns off.
   * Reflective access errors become IllegalStateException.
   */
  private static void disableAbsentOptions(JsonObject root) {
    for (var entry : modules().entrySet()) {
      var module = JsonReader.object(root, entry.getKey());
      try {
        var enabled = entry.getValue().getClass().getField("enabled");
        if (enabled.getType() == boolean.class && (module == null || !module.has("enabled"))) enabled.setBoolean(entry.getValue(), false); } catch (NoSuchFieldException ignored) {} catch (IllegalAccessException reflectionError) { throw new IllegalStateException(reflectionError); }
    }
    var compatibility = CompatibilityConfig.getInstance();
    var compatibilityObject = JsonReader.object(root, "compatibility");
    for (var field : new String[] {"colorSaturation", "nametags", "tablist", "tooltips", "customChat", "snaplook", "camera", "viewModel"})
      if (compatibilityObject == null || !compatibilityObject.has(field))
        try { CompatibilityConfig.class.getField(field).setBoolean(compatibility, false); } catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
    var tools = ClientToolsConfig.getInstance();
    var toolsObject = JsonReader.object(root, "clientTools");
    for (var field : new String[] {"customF3", "toastControl", "keySearch"})
      if (toolsObject == null || !toolsObject.has(field))
        try { ClientToolsConfig.class.getField(field).setBoolean(tools, false); } catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
    var nexa = JsonReader.object(root, "nexa");
    for (var field : new String[] {"fovChangerEnabled", "animationsEnabled", "backupsEnabled", "autoHideHudEnabled", "autoPerspectiveEnabled", "weatherChangerEnabled", "reconnectEnabled", "dropPreventionEnabled", "enableShulkerTooltip"})
      if (nexa == null || !nexa.has(field))
        try { ClientConfig.class.getField(field).setBoolean(null, false); } catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
    if (nexa == null || !nexa.has("zoomIntensity"))
      ClientConfig.zoomIntensity = 0.0f;
    var freelook = JsonReader.object(root, "freelook");
    if (freelook == null || !freelook.has("enabled")) FreelookConfig.enabled = false;
  }

  public static void applyDeferredOptions() {
    class_315 options = class_310.method_1551().field_1690;
    if (options == null || pendingOptions == null) return;
    var root = pendingOptions;
    // Cleared before use, so the snapshot is applied at most once even if a later step throws.
    pendingOptions = null;
    if (root.has("nexaKeybindings") && root.get("nexaKeybindings").isJsonObject())
      KeybindingConfig.restore(root.getAsJsonObject("nexaKeybindings"));
    if (root.has("subtitles")) options.method_42443().method_41748(root.get("subtitles").getAsBoolean());
    if (root.has("particles")) try {
      options.method_42475().method_41748(class_4066.valueOf(root.get("particles").getAsString()));
    } catch (Exception ignored) {}
    if (root.has("chatOptions") && root.get("chatOptions").isJsonObject())
      for (var chatOption : CompatibilityConfig.chatOptions().entrySet()) try {
        var value = root.getAsJsonObject("chatOptions").get(chatOption.getKey());
        if (value != null) {
          double number = value.getAsDouble();
          // Values are clamped to 0..1, so 1.7 becomes 1 and -0.2 becomes 0; NaN and infinities
          // are skipped.
          if (Double.isFinite(number)) chatOption.getValue().method_41748(Math.max(0, Math.min(1, number)));
        }
      } catch (Exception ignored) {}
    // After the options are set, method_1743().method_1817() runs on field_1705, the options are
    // saved, and the motion blur effect is refreshed from its current config.
    class_310.method_1551().field_1705.method_1743().method_1817();
    options.method_1640();
    MotionBlurConfig.getInstance().updateBlur();
  }

  /**
   * Only fields named in the source object are touched, and a failing field is skipped on its own.
   * Nulls are ignored, and every int[] field needs an array of exactly GRID_SIZE * GRID_SIZE
   * entries. Float and double values must be finite with a magnitude of at most 100000, so
   * 250000.0 is dropped.
   */
  private static void applyFields(Class<?> type, Object target, boolean statics, JsonElement source) {
    if (source == null || !source.isJsonObject()) return;
    var object = source.getAsJsonObject();
    for (var field : type.getFields()) {
      try {
        if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers()) != statics) continue;
        if (!object.has(field.getName())) continue;
        var value = object.get(field.getName());
        if (value.isJsonNull() || (field.getType() == int[].class && (!value.isJsonArray() || value.getAsJsonArray().size() != CrosshairConfig.GRID_SIZE * CrosshairConfig.GRID_SIZE))) continue;
        if (field.getType() == float.class || field.getType() == double.class) { double number = value.getAsDouble(); if (!Double.isFinite(number) || Math.abs(number) > 100_000.0) continue; }
        field.set(target, GSON.fromJson(value, field.getGenericType()));
      } catch (Exception ignored) {}
    }
  }

  /** Applies the module settings stored under the bundle's "extra.modules" section, if present. */
  public static void importNative(JsonObject config) {
    // The settings are looked up under KEY, then extra, then modules; a missing level at any step
    // stops the import.
    var imported = JsonReader.object(config, KEY);
    if (imported == null) return;
    var extra = JsonReader.object(imported, "extra");
    if (extra == null || JsonReader.object(extra, "modules") == null) return;
    apply(GSON.fromJson(extra.get("modules"), Map.class));
  }

  /** Config instances keyed by the name they are exported under, in export order. */
  private static Map<String, Object> modules() {
    // Insertion order fixes the order in which capture() writes and apply() saves; the map keys
    // are the JSON section names.
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("compatibility", CompatibilityConfig.getInstance());
    result.put("clientTools", ClientToolsConfig.getInstance());
    result.put("inventoryTools", InventoryToolsConfig.getInstance());
    result.put("autotext", AutoTextConfig.getInstance());
    result.put("hitbox", HitboxConfig.getInstance());
    result.put("crosshair", CrosshairConfig.getInstance());
    result.put("outline", OutlineConfig.getInstance());
    result.put("fullbright", FullbrightConfig.getInstance());
    result.put("motionblur", MotionBlurConfig.getInstance());
    result.put("fog", FogConfig.getInstance());
    result.put("time", TimeChangerConfig.getInstance());
    result.put("blocks", BlocksConfig.getInstance());
    result.put("sky", SkyConfig.getInstance());
    result.put("hitcolor", HitColorConfig.getInstance());
    return result;
  }
}
