/*
 * An on/off button labelled "AÇIK" or "KAPALI". Each press flips the state, updates the message
 * and reports the new state to a consumer. Rendering eases animationPos toward 1 or 0 from real
 * elapsed time, and that value blends every colour. warm() switches from a filled pill with
 * centred text to a pill with a sliding knob.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class ToggleButton extends class_4185 {
    private boolean enabled;
    private float animationPos;
    private long lastFrame = System.nanoTime();
    private final Consumer<Boolean> onToggle;
    private boolean warm;
    public ToggleButton warm() { this.warm = true; return this; }

    public ToggleButton(int x, int y, int width, int height, boolean initialState, Consumer<Boolean> onToggle) {
        // The press action given to the superclass is a no-op; method_25306 below does the
        // toggling.
        super(x, y, width, height,
                class_2561.method_43470(initialState ? "AÇIK" : "KAPALI"),
                button -> {}, field_40754);
        this.enabled = initialState;
        // Starting at the end position avoids a slide on the first frame.
        this.animationPos = initialState ? 1.0f : 0.0f;
        this.onToggle = onToggle;
    }

    /**
     * The order is flip, relabel, then notify. onToggle may be null.
     */
    @Override
    public void method_25306() {
        enabled = !enabled;
        method_25355(class_2561.method_43470(enabled ? "AÇIK" : "KAPALI"));
        if (onToggle != null) {
            onToggle.accept(enabled);
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        float dt = Math.min(0.05f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;
        float target = enabled ? 1f : 0f;
        // The same eased step as in FlatButton, with a faster factor of 18.
        animationPos += (target - animationPos) * Math.min(1f, dt * 18f);

        if (warm) {
            int base = method_25367() ? 0xFF494949 : 0xFF333333;
            int activeBase = method_25367() ? UiRenderer.color("accentLight", 0xFFFF9F5A) : UiRenderer.color("accent", 0xFFFF791F);
            int bg = UiRenderer.mix(base, activeBase, animationPos);
            UiRenderer.rounded(context, method_46426(), method_46427(), field_22758, field_22759, field_22759 / 2, bg);
            int knobSize = field_22759 - 4;
            // The knob travels width minus height. Example: width 40, height 20 gives a 16 px knob
            // moving from x+2 to x+22, leaving a 2 px margin on both ends.
            int knobX = method_46426() + 2 + (int) ((field_22758 - field_22759) * animationPos);
            UiRenderer.rounded(context, knobX, method_46427() + 2, knobSize, knobSize, knobSize / 2, UiRenderer.mix(0xFFAAAAAA, 0xFFFFFFFF, animationPos));
            // The warm style draws no text.
            return;
        }
        int radius = field_22759 / 2;
        int offColor = method_25367() ? 0xFF494949 : 0xFF333333;
        int onColor = method_25367() ? UiRenderer.color("accentLight", 0xFFFF9F5A) : UiRenderer.color("accent", 0xFFFF791F);

        // Track color blends from the off color to the on color with the animation
        int mixed = UiRenderer.mix(offColor, onColor, animationPos);
        UiRenderer.rounded(context, method_46426(), method_46427(), field_22758, field_22759, radius, mixed);

        // Text (smoothly fades to white when enabled)
        class_327 tr = class_310.method_1551().field_1772;
        // The text follows the state at once, while its colour fades with the animation.
        String label = enabled ? "AÇIK" : "KAPALI";
        int textWidth = tr.method_1727(label);
        int textColor = UiRenderer.mix(0xFFB0B6C4, 0xFFFFFFFF, animationPos);
        context.method_51433(tr, label,
                method_46426() + (field_22758 - textWidth) / 2,
                method_46427() + (field_22759 - 8) / 2,
                textColor, false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Unlike a press, this does not call onToggle and leaves animationPos unchanged, so the
     * following frames animate to the new state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        method_25355(class_2561.method_43470(this.enabled ? "AÇIK" : "KAPALI"));
    }
}
