/*
 * A slider whose position picks a colour and reports it as a packed ARGB integer. The first tenth
 * of the range is greyscale from black to white, and the rest is the hue wheel at full saturation
 * and brightness. The constructor hands the superclass a no-op callback and then puts
 * onColorChanged in the inherited onValueChange field. As a result, each value the superclass
 * reports is turned into a colour before the caller's consumer sees it. valueForColor maps a
 * colour back to a slider position.
 */
package org.brivatix.nexa.Screen.Widget;

import java.awt.Color;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class ColorSlider extends ValueSlider {
    private final Consumer<Double> originalCallback;
    private String label = "Yazı Rengi";
    public ColorSlider label(String value) { this.label = value; return this; }

    /**
     * Inverse of onColorChanged. Greys (saturation below 0.01) map to brightness times 0.1, capped
     * just below 0.1 so white stays in the grey range. Other colours map to 0.1 plus hue times
     * 0.9. Examples: black gives 0.0 and pure red gives 0.1.
     */
    public static double valueForColor(int color) {
        float[] hsb = java.awt.Color.RGBtoHSB((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, null);
        return hsb[1] < 0.01 ? Math.min(Math.nextDown(0.1D), hsb[2] * 0.1D) : 0.1D + hsb[0] * 0.9D;
    }

    public ColorSlider(int x, int y, int width, int height, double initialValue, Consumer<Double> onValueChange) {
        super(x, y, width, height, 
                value -> class_2561.method_43470("Yazı Rengi"),
                initialValue, value -> {});

        this.originalCallback = onValueChange;
        this.onValueChange = this::onColorChanged;  // Use super's field directly
    }

    /**
     * Value 0.05 gives brightness 0.5, which is grey 0xFF808080. Value 0.55 gives hue 0.5, which
     * is 0xFF00FFFF. HSBtoRGB sets alpha to 0xFF, so the int is negative and the consumer must
     * cast the double back to int.
     */
    private void onColorChanged(Double value) {
        int color;
        if (value < 0.1) {
            // Grayscale range
            float brightness = (float) (value / 0.1);
            color = Color.HSBtoRGB(0, 0, brightness);
        } else {
            // Color range
            float hue = (float) ((value - 0.1) / 0.9);
            color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
        }
        originalCallback.accept((double) color);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = method_49606();
        class_327 tr = class_310.method_1551().field_1772;
        int labelY = method_46427();
        int barY = method_46427() + this.field_22759 - 4 - 1;
        int w = this.field_22758;
        int x = method_46426();

        context.method_51439(tr, UiRenderer.label(label), x, labelY, UiRenderer.color("text", 0xFFF3F4F8), false);

        int barHeight = 4;
        // Maintain the split: first 10% grayscale, remaining 90% full spectrum
        int boundary = Math.max(4, (int) (w * 0.1));
        // grayscale part
        for (int i = 0; i < boundary; i++) {
            float b = (float) i / (float) boundary;
            int v = (int) (b * 255.0f);
            int gray = 0xFF000000 | (v << 16) | (v << 8) | v;
            context.method_25294(x + i, barY, x + i + 1, barY + barHeight, gray);
        }
        // color spectrum part
        int remaining = w - boundary;
        for (int i = 0; i < remaining; i++) {
            float hue = (float) i / (float) remaining;
            int color = Color.HSBtoRGB(hue, 1.0f, 1.0f);
            context.method_25294(x + boundary + i, barY, x + boundary + i + 1, barY + barHeight, 0xFF000000 | (color));
        }
        int knobSize = 5;
        // The knob travels width minus 10 px, matching the 10 px knob.
        int knobX = x + (int) (getValue() * Math.max(1, w - knobSize * 2));
        UiRenderer.rounded(context, knobX, barY + (barHeight / 2) - knobSize,
                knobSize * 2, knobSize * 2, knobSize, hovered ? 0xFFFFFFFF : 0xFFE2E8F0);
    }
}
