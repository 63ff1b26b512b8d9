/*
 * Turns numeric key codes from an imported JSON object into key bindings, and saves or restores
 * three bindings by their key names. An import starts with beginImport(), which clears the shared
 * warning list. Each apply() that cannot decode its value adds a warning and keeps the current
 * binding, and warnings() hands back a copy of what has built up. capture() and restore() use the
 * key-name form instead of numeric codes.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class KeybindingConfig {
  /**
   * Shared by all apply() calls and kept until the next beginImport().
   */
  private static final List<String> warnings = new ArrayList<>();

  public static void beginImport() {
    warnings.clear();
  }

  public static List<String> warnings() {
    return List.copyOf(warnings);
  }

  public static void warning(String message) {
    warnings.add(message);
  }

  private KeybindingConfig() {}

  public static class_3675.class_306 decode(String value) {
    // Only one to six digits pass, so signs, spaces and an empty string return null.
    if (value == null || !value.matches("\\d{1,6}")) {
      return null;
    }
    int code;
    try {
      code = Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
      return null;
    }
    // Both 0 and 100000 yield field_16237 rather than null, so they count as a successful decode.
    if (code == 0 || code == 100000) {
      return class_3675.field_16237;
    }
    // Eight codes map to indexes 0 to 7 of field_1672; for example 100003 gives index 2.
    if (code >= 100_001 && code <= 100_008) {
      return class_3675.class_307.field_1672.method_1447(code - 100_001);
    }
    // Digit and uppercase letter codes pass through unchanged, for example 65 stays 65. Other
    // codes go through the table, and unlisted ones give -1 and so null.
    int glfw = (code >= '0' && code <= '9') || (code >= 'A' && code <= 'Z') ? code : switch (code) {
      case 8 -> 259;
      case 9 -> 258;
      case 10 -> 257;
      case 16 -> 340;
      case 17 -> 341;
      case 18 -> 342;
      case 19 -> 284;
      case 20 -> 280;
      case 27 -> 256;
      case 32, 44, 45, 46, 47, 59, 61, 91, 92, 93 -> code;
      case 192 -> 96;
      case 222 -> 39;
      case 10010 -> 335;
      case 10016 -> 344;
      case 10017 -> 345;
      case 10018 -> 346;
      case 10524 -> 347;
      case 10061 -> 336;
      case 524 -> 343;
      case 525 -> 348;
      case 144 -> 282;
      case 145 -> 281;
      case 154 -> 283;
      case 155 -> 260;
      case 127 -> 261;
      case 39 -> 262;
      case 37 -> 263;
      case 38 -> 265;
      case 40 -> 264;
      case 33 -> 266;
      case 34 -> 267;
      case 36 -> 268;
      case 35 -> 269;
      case 112 -> 290;
      case 113 -> 291;
      case 114 -> 292;
      case 115 -> 293;
      case 116 -> 294;
      case 117 -> 295;
      case 118 -> 296;
      case 119 -> 297;
      case 120 -> 298;
      case 121 -> 299;
      case 122 -> 300;
      case 123 -> 301;
      case 96 -> 320;
      case 97 -> 321;
      case 98 -> 322;
      case 99 -> 323;
      case 100 -> 324;
      case 101 -> 325;
      case 102 -> 326;
      case 103 -> 327;
      case 104 -> 328;
      case 105 -> 329;
      case 106 -> 332;
      case 107 -> 334;
      case 109 -> 333;
      case 110 -> 330;
      case 111 -> 331;
      default -> -1;
    };
    return glfw < 0 ? null : class_3675.class_307.field_1668.method_1447(glfw);
  }

  /**
   * Does nothing when the key is absent or binding is null. Otherwise a decoded value replaces the
   * binding, method_1426() runs, and the options are saved through method_1640() when field_1690
   * exists.
   */
  public static void apply(JsonObject root, String key, class_304 binding, String label) {
    if (!root.has(key) || binding == null) {
      return;
    }
    // An empty value fails decode and so leads to the warning below.
    var value = decode(JsonReader.text(root, key, "").trim());
    if (value == null) {
      warnings.add(label + ": çoklu veya bilinmeyen tuş biçimi uygulanmadı; mevcut kısayol korundu.");
      return;
    }
    binding.method_1422(value);
    class_304.method_1426();
    if (class_310.method_1551().field_1690 != null) {
      class_310.method_1551().field_1690.method_1640();
    }
  }


  /**
   * Records the key name of each non-null binding under the same names restore() reads back.
   */
  public static JsonObject capture() {
    var keys = new JsonObject();
    if (org.brivatix.nexa.hooks.keys.KeyBindings.freelookKey != null) keys.addProperty("freelook", KeyBindingHelper.getBoundKeyOf(org.brivatix.nexa.hooks.keys.KeyBindings.freelookKey).method_1441());
    if (org.brivatix.nexa.hooks.keys.KeyBindings.snaplookFirst != null) keys.addProperty("snaplookFirst", KeyBindingHelper.getBoundKeyOf(org.brivatix.nexa.hooks.keys.KeyBindings.snaplookFirst).method_1441());
    if (org.brivatix.nexa.hooks.keys.KeyBindings.snaplookSecond != null) keys.addProperty("snaplookSecond", KeyBindingHelper.getBoundKeyOf(org.brivatix.nexa.hooks.keys.KeyBindings.snaplookSecond).method_1441());
    return keys;
  }

  public static void restore(JsonObject keys) {
    if (keys == null) return;
    restoreBinding(keys, "freelook", org.brivatix.nexa.hooks.keys.KeyBindings.freelookKey);
    restoreBinding(keys, "snaplookFirst", org.brivatix.nexa.hooks.keys.KeyBindings.snaplookFirst);
    restoreBinding(keys, "snaplookSecond", org.brivatix.nexa.hooks.keys.KeyBindings.snaplookSecond);
    class_304.method_1426();
  }

  private static void restoreBinding(JsonObject keys, String key, class_304 binding) {
    // Skips non-primitive values, names over 80 characters, and names without the key.keyboard. or
    // key.mouse. prefix. A name that method_15981 rejects with IllegalArgumentException leaves the
    // binding unchanged.
    if (binding == null || !keys.has(key) || !keys.get(key).isJsonPrimitive()) return;
    var name = keys.get(key).getAsString();
    if (name.length() > 80 || (!name.startsWith("key.keyboard.") && !name.startsWith("key.mouse."))) return;
    try { binding.method_1422(class_3675.method_15981(name)); } catch (IllegalArgumentException ignored) {}
  }
}
