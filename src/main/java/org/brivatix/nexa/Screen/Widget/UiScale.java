/*
 * Sizes the mod's own screens against a virtual area at least 800x500. baseScale is the smaller of
 * the GUI scale and the factor that fits 800x500 into the window. width and height give the
 * virtual size, and scale gives the ratio to the normal GUI scale. begin and end store that ratio
 * so scissor can convert coordinates during a pass.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public final class UiScale {
    private static float renderingScale = 1f;

    private UiScale() {
    }

    public static boolean applies(class_437 screen) {
        // Only classes whose names start with org.brivatix.nexa.Screen. qualify, excluding
        // HudEditorScreen; null never does.
        return screen != null
                && !(screen instanceof HudEditorScreen)
                && screen.getClass().getName().startsWith("org.brivatix.nexa.Screen.");
    }

    private static double baseScale() {
        class_1041 window = class_310.method_1551().method_22683();
        // Example: a 1920x1080 window at GUI scale 3 gives min(3, 2.4, 2.16) = 2.16, so width() is
        // ceil(888.9) = 889 and height() is 500.
        return Math.min(window.method_4495(), Math.min(window.method_4489() / 800.0, window.method_4506() / 500.0));
    }

    public static int width() {
        return (int) Math.ceil(class_310.method_1551().method_22683().method_4489() / baseScale());
    }

    public static int height() {
        return (int) Math.ceil(class_310.method_1551().method_22683().method_4506() / baseScale());
    }

    public static float scale(class_437 screen) {
        // Continuing the example, 2.16 / 3 gives 0.72; screens that do not apply get 1.
        return applies(screen) ? (float) (baseScale() / class_310.method_1551().method_22683().method_4495()) : 1f;
    }

    public static void begin(class_437 screen) {
        renderingScale = scale(screen);
    }

    public static void end() {
        renderingScale = 1f;
    }

    public static int scissor(int value) {
        // Multiplies by the scale stored by begin, or 1 after end or before any begin.
        return Math.round(value * renderingScale);
    }
}
