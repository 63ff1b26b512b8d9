/*
 * Registers the mod's eight key mappings with Fabric and exposes them as static fields for other
 * code to read. init must run before those fields are used, because each stays null until then.
 * The guard flag turns repeat calls into no-ops, so no mapping is registered twice. Three mappings
 * start on C, left Alt and right Shift, and the other five start with no key. All of them share
 * the category "key.categories.nexa".
 */
package org.brivatix.nexa.hooks.keys;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyBindings {
    public static class_304 zoomKey;
    public static class_304 freelookKey;
    public static class_304 nexasettings;

    public static class_304 stopwatchStartStop;
    public static class_304 stopwatchPause;
    public static class_304 stopwatchReset;

    public static class_304 snaplookFirst;
    public static class_304 snaplookSecond;

    /**
     * Set only as the last step of init, after every registration has returned.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;
        // Each mapping gets a translation key, the input type field_1668, a default key code and
        // the shared category.
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.zoom",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "key.categories.nexa"
        ));
        freelookKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.freelook",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_ALT,
                "key.categories.nexa"
        ));
        nexasettings = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                "key.categories.nexa"
        ));

        // Unbound by default
        stopwatchStartStop = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.stopwatch.start_stop",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.nexa"
        ));
        // Like the start/stop mapping, pause and reset use -1, the value of GLFW.GLFW_KEY_UNKNOWN,
        // so no key is bound until the user picks one.
        stopwatchPause = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.stopwatch.pause",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.nexa"
        ));
        stopwatchReset = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.stopwatch.reset",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.nexa"
        ));

        // The two snaplook mappings also start unbound; they differ only in their translation
        // keys.
        snaplookFirst = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.snaplook.first",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.nexa"
        ));
        snaplookSecond = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.nexa.snaplook.second",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.nexa"
        ));

        initialized = true;
    }
}
