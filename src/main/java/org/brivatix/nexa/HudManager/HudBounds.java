/*
 * Collects the union rectangle of areas added during one pass in shared static state. reset starts
 * a pass, include grows the box, and overlaps tests a rectangle against it with a 3-pixel margin.
 */
package org.brivatix.nexa.HudManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class HudBounds {
    private static int left, top, right, bottom;
    private static boolean present;

    private HudBounds() {
    }

    public static void reset() {
        present = false;
    }

    public static void include(int x1, int y1, int x2, int y2) {
        // Empty or inverted rectangles are ignored, so they never start or widen the box.
        if (x2 <= x1 || y2 <= y1) return;
        if (!present) {
            left = x1; top = y1; right = x2; bottom = y2;
            present = true;
        } else {
            left = Math.min(left, x1);
            top = Math.min(top, y1);
            right = Math.max(right, x2);
            bottom = Math.max(bottom, y2);
        }
    }

    /**
     * The box is grown by 3 pixels on every side, with strict comparisons. For bounds spanning x
     * 10 to 50, a rectangle at x=52 still overlaps because 52 < 53. After reset this returns false
     * until include is called.
     */
    public static boolean overlaps(float x, float y, float width, float height) {
        return present && x < right + 3 && x + width > left - 3
                && y < bottom + 3 && y + height > top - 3;
    }
}
