/*
 * A switch widget. A press flips enabled and then runs the press action passed to the constructor,
 * so that action can read the new state through isEnabled. The track is at most 32 px wide. It is
 * right-aligned after the label when showLabel is set, and left-aligned with no label otherwise.
 * animationPos eases toward the state each frame and drives both the track colour and the knob
 * position.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class ToggleSwitch extends class_4185 {
    private boolean enabled;
    private float animationPos;
    private boolean showLabel;
    private long lastFrame = System.nanoTime();

    public ToggleSwitch(int x, int y, int width, int height, class_2561 label, boolean initialState, boolean showLabel, class_4185.class_4241 onPress) {
        super(x, y, width, height, label, onPress, class_4185.field_40754);
        this.enabled = initialState;
        this.showLabel = showLabel;
        this.animationPos = initialState ? 1.0f : 0.0f;
    }

    @Override
    public void method_25306() {
        enabled = !enabled;
        // Flipping first means the superclass press handling sees the new state.
        super.method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        float target = enabled ? 1f : 0f;
        long now = System.nanoTime();
        float dt = Math.min(0.05f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;
        animationPos += (target - animationPos) * Math.min(1f, dt * 18f);
        // Label and track are centred on the widget's vertical middle.
        int y = method_46427() + field_22759 / 2;

        // Allow small width for toggles
        int toggleWidth = Math.min(32, field_22758);
        int toggleX = showLabel ? method_46426() + field_22758 - toggleWidth : method_46426();

        if (showLabel) {
            context.method_51439(class_310.method_1551().field_1772, UiRenderer.label(method_25369()), method_46426(), y - 4, UiRenderer.color("text", 0xFFF3F4F8), false);
        }

        // The track is a fixed 16 px tall whatever the widget height.
        int h = 16;
        int top = y - h / 2;
        int offColor = UiRenderer.color("toggleOff", 0xFF333333);
        int onColor = UiRenderer.color("accent", 0xFFFF791F);
        int mixed = UiRenderer.mix(offColor, onColor, animationPos);
        UiRenderer.rounded(context, toggleX, top, toggleWidth, h, h / 2, mixed);

        int knob = h - 4;
        // With the full 32 px width, the 12 px knob moves 16 px, from x+2 to x+18, leaving a 2 px
        // margin on both ends.
        int knobX = toggleX + 2 + (int) (animationPos * (toggleWidth - knob - 4));
        UiRenderer.rounded(context, knobX, top + 2, knob, knob, knob / 2, 0xFFFFFFFF);
    }

    /**
     * Takes effect on the next render.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    private void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x + 1, y, x + width - 1, y + height, color);
        context.method_25294(x, y + 1, x + 1, y + height - 1, color);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    private int interpolateColor(float factor, int color1, int color2) {
        int a = (color1 >> 24) & 0xFF;
        int r = (color1 >> 16) & 0xFF;
        int g = (color1 >> 8) & 0xFF;
        int b = color1 & 0xFF;
        return (int) (a + (((color2 >> 24) & 0xFF) - a) * factor) << 24
                | (int) (r + (((color2 >> 16) & 0xFF) - r) * factor) << 16
                | (int) (g + (((color2 >> 8) & 0xFF) - g) * factor) << 8
                | (int) (b + ((color2 & 0xFF) - b) * factor);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
