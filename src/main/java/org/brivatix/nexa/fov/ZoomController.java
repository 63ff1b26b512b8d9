/*
 * Zooms the field of view while the zoom key is held, or while it is toggled on. getModifiedFov is
 * called per frame and eases currentZoom toward a target using the real elapsed time. onScroll
 * changes a multiplier on that target within 0.5 to 4. The state is static and shared by all
 * callers.
 */
package org.brivatix.nexa.fov;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.hooks.keys.KeyBindings;

@Environment(EnvType.CLIENT)
public class ZoomController {

    private static float currentZoom = 1.0f;
    private static float targetZoom = 1.0f;
    private static float scrollModifier = 1.0f;
    private static long lastTime = System.nanoTime();
    private static boolean toggleActive = false;
    private static boolean lastKeyDown = false;

    public static boolean isZooming() {
        class_310 client = class_310.method_1551();
        // No zoom while a screen is open or while method_1569 is false; an open screen also
        // cancels toggle mode.
        if (client == null || client.field_1755 != null || !client.method_1569()) {
            if (client != null && client.field_1755 != null) {
                toggleActive = false;
            }
            return false;
        }
        // A missing key or a non-positive intensity disables zoom and clears the toggle.
        if (KeyBindings.zoomKey == null || ClientConfig.zoomIntensity <= 0.0f) {
            toggleActive = false;
            return false;
        }

        boolean keyDown = KeyBindings.zoomKey.method_1434();
        if (ClientConfig.zoomToggle) {
            // Only a press edge flips the toggle. Edges are tracked per call, and onScroll calls
            // this too.
            if (keyDown && !lastKeyDown) {
                toggleActive = !toggleActive;
            }
            lastKeyDown = keyDown;
            return toggleActive;
        }
        toggleActive = false;
        lastKeyDown = keyDown;
        return keyDown;
    }

    public static double getModifiedFov(double fov, float tickDelta) {
        long now = System.nanoTime();
        // Elapsed time is capped at 0.1 s, so a long pause does not jump straight to the target.
        float deltaSeconds = Math.min(0.1f, (now - lastTime) / 1_000_000_000f);
        lastTime = now;

        boolean zooming = isZooming();
        targetZoom = zooming ? ClientConfig.zoomIntensity * scrollModifier : 1.0f;

        // The duration is floored at 0.05 s, so speed is at most 20. Example: a duration of 0.25
        // gives speed 4, and a 16 ms frame closes 6.4% of the remaining gap.
        float speed = 1.0f / Math.max(0.05f, ClientConfig.zoomDuration);
        currentZoom += (targetZoom - currentZoom) * Math.min(1.0f, deltaSeconds * speed);

        // Once zoom is released and within 0.02 of 1, it snaps to exactly 1 and the scroll
        // multiplier resets.
        if (!zooming && Math.abs(currentZoom - 1.0f) < 0.02f) {
            currentZoom = 1.0f;
            scrollModifier = 1.0f;
        }

        // Zoom of 1.01 or less leaves the FOV unchanged; otherwise 70 at zoom 4 becomes 17.5.
        if (currentZoom <= 1.01f) return fov;
        return fov / currentZoom;
    }

    public static void onScroll(double verticalAmount) {
        if (!ClientConfig.zoomScroll) return;
        if (!isZooming()) return;
        if (verticalAmount > 0.0) {
            // Each scroll notch changes the multiplier by 0.35, clamped to 0.5 to 4.
            scrollModifier = class_3532.method_15363(scrollModifier + 0.35f, 0.5f, 4.0f);
        } else if (verticalAmount < 0.0) {
            scrollModifier = class_3532.method_15363(scrollModifier - 0.35f, 0.5f, 4.0f);
        }
    }

    public static void reset() {
        currentZoom = 1.0f;
        targetZoom = 1.0f;
        scrollModifier = 1.0f;
        toggleActive = false;
        lastKeyDown = false;
    }

    public static float getCurrentZoom() { return currentZoom; }
}
