/*
 * Draws the frame rate from method_47599 as one line. Each render rebuilds the text, width and
 * colour, and getWidth returns the width from the last render.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class FpsHud extends HudElement {

    public FpsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/fps_icon.png"));
        this.id = "fps";
        this.name = "FPS Display";
        this.description = "Anlık saniyelik kare hızınızı (FPS) gösterir.";
    }

    private String cachedText = "0 FPS";
    private int cachedWidth = 30;
    private int currentColor = 0xFFFFFFFF;

    private void updateFpsText() {
        int fps = class_310.method_1551().method_47599();
        boolean showLabel = getConfig().getBool("showLabel", true);
        boolean dynamicColor = getConfig().getBool("dynamicColor", false);

        // 144 gives "144 FPS" with showLabel on and "144" with it off.
        cachedText = fps + (showLabel ? " FPS" : "");
        // Falls back to 30 pixels when field_1772 is null.
        cachedWidth = class_310.method_1551().field_1772 != null ? class_310.method_1551().field_1772.method_1727(cachedText) : 30;

        // 60 and above is green, 30 to 59 yellow and below 30 red; rainbowMode or dynamicColor off
        // uses getActiveColor.
        if (dynamicColor && !rainbowMode) {
            if (fps >= 60) currentColor = 0xFF22C55E; // Yeşil
            else if (fps >= 30) currentColor = 0xFFEAB308; // Sarı
            else currentColor = 0xFFEF4444; // Kırmızı
        } else {
            currentColor = getActiveColor();
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateFpsText();
        drawBackground(context, cachedWidth, getHeight());
        drawString(context, cachedText, 0, 0, currentColor);
    }

    @Override
    public int getWidth() { return cachedWidth; }

    /**
     * A single 8-pixel text line.
     */
    @Override
    public int getHeight() { return 8; }
}
