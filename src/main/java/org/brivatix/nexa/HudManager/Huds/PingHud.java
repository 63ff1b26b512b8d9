/*
 * Draws one number that is recomputed on every render call, on a background sized to the measured
 * text. render calls updateText first, and updateText refreshes three cached fields (text, pixel
 * width and color) that drawBackground, drawString and getWidth then read, so getWidth reports the
 * width from the latest render. The number is method_2959 of the class_640 entry that method_2871
 * returns for field_1724's method_5667, clamped at zero. It stays 0 when either client reference
 * or that entry is null.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class PingHud extends HudElement {

    public PingHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/ping_icon.png"));
        this.id = "ping";
        this.name = "Ping Display";
        this.description = "Sunucu gecikmesini (Ping / ms) gösterir.";
    }

    /**
     * These starting values cover getWidth calls made before the first render.
     */
    private String cachedText  = "0 ms";
    private int    cachedWidth = 24;
    private int    currentColor = -1;

    /** Called once per frame: updates text, width, and color in a single pass. */
    private void updateText() {
        class_310 client = class_310.method_1551();
        int latency = 0;
        if (client.method_1562() != null && client.field_1724 != null) {
            class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
            if (entry != null) latency = Math.max(0, entry.method_2959());
        }
        boolean showUnit    = getConfig().getBool("showUnit", true);
        boolean dynamicColor = getConfig().getBool("dynamicColor", false);

        cachedText  = latency + (showUnit ? " ms" : "");
        // Keeps the fallback of 24 when field_1772 is null, so the width is never measured from a
        // missing renderer.
        cachedWidth = client.field_1772 != null ? client.field_1772.method_1727(cachedText) : 24;

        // With dynamicColor on and rainbowMode off, the thresholds pick one of three fixed colors:
        // 50 or less, 51 to 120, or above 120. For example, 87 picks the middle color. In every
        // other case getActiveColor decides.
        if (dynamicColor && !rainbowMode) {
            if (latency <= 50)
                currentColor = 0xFF22C55E;
            else if (latency <= 120)
                currentColor = 0xFFEAB308;
            else
                currentColor = 0xFFEF4444;
        } else {
            currentColor = getActiveColor();
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateText();
        drawBackground(context, cachedWidth, getHeight());
        drawString(context, cachedText, 0, 0, currentColor);
    }

    @Override
    public int getWidth() {
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
