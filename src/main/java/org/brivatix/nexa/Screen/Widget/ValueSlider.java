/*
 * A horizontal slider holding a value clamped to [0, 1]. A primary click inside the widget, or a
 * drag, maps the mouse x to a value. That value rebuilds the message through messageFactory and is
 * passed to onValueChange. Rendering splits the message at its last space, drawing the part before
 * on the left and the part after right-aligned. For example, "Volume 75%" shows "Volume" and
 * "75%".
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class ValueSlider extends class_339 {
    private double value;
    /**
     * Protected so subclasses can replace the callback after construction, as ColorSlider does.
     */
    protected Consumer<Double> onValueChange;
    private Function<Double, class_2561> messageFactory;
    private boolean warm;
    public ValueSlider warm() { this.warm = true; return this; }

    public ValueSlider(int x, int y, int width, int height,
                       Function<Double, class_2561> messageFactory,
                       double initialValue, Consumer<Double> onValueChange) {
        super(x, y, width, height, messageFactory.apply(initialValue));
        this.messageFactory = messageFactory;
        this.value = class_3532.method_15350(initialValue, 0.0, 1.0);
        this.onValueChange = onValueChange;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = method_49606();

        int barHeight = 4;
        String full = method_25369().getString();
        String label = full;
        String valueText = "";
        int space = full.lastIndexOf(" ");
        // With no space, or only one at index 0, the whole message is the label and no value text
        // is drawn.
        if (space > 0) {
            label = full.substring(0, space);
            valueText = full.substring(space + 1);
        }
        class_327 tr = class_310.method_1551().field_1772;
        int labelY = this.method_46427();
        int barY = this.method_46427() + this.field_22759 - barHeight - 1;
        int w = this.field_22758;
        int x = this.method_46426();

        context.method_51439(tr, UiRenderer.label(label), x, labelY, warm ? 0xFFB4B9BC : UiRenderer.color("text", 0xFFF3F4F8), false);
        if (!valueText.isEmpty()) {
            int valueWidth = tr.method_1727(valueText);
            context.method_51433(tr, valueText, x + w - valueWidth, labelY, warm ? 0xFF929799 : UiRenderer.color("muted", 0xFF94A3B8), false);
        }
        int track = warm ? 0xFF25292D : 0xFF282C38;
        UiRenderer.rounded(context, x, barY, w, barHeight, barHeight / 2, track);
        // Example: value 0.25 on a 200 px bar fills 50 px. At zero, no fill is drawn.
        int fillWidth = (int) (value * w);
        if (fillWidth > 0) {
            UiRenderer.rounded(context, x, barY, fillWidth, barHeight, barHeight / 2, warm ? 0xFFFF7416 : UiRenderer.color("accent", 0xFF22C55E));
        }
        int knobSize = 5;
        // The knob travels width minus 10 px. On a 100 px bar, value 0.5 puts it at x+45.
        int knobX = x + (int) (value * Math.max(1, w - knobSize * 2));
        UiRenderer.rounded(context, knobX, barY + (barHeight / 2) - knobSize, knobSize * 2, knobSize * 2, knobSize, warm ? 0xFFFF7416 : (hovered ? 0xFFFFFFFF : 0xFFE2E8F0));
    }

    /**
     * Example: x 10, width 100, mouse at 35 gives 0.25. Positions outside the bar clamp to 0 or 1.
     * The callback fires even when the value does not change.
     */
    private void updateValue(double mouseX) {        value = class_3532.method_15350((mouseX - this.method_46426()) / this.field_22758, 0.0, 1.0);
        method_25355(messageFactory.apply(value));
        if (onValueChange != null) {
            onValueChange.accept(value);
        }
    }
        @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 inside the bounds is handled. Other clicks return false.
        if (button == 0 && method_25405(mouseX, mouseY)) {
            updateValue(mouseX);
            return true;
        }
        return false;
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Each drag event sets the value from the current mouse x before the superclass handles
        // it.
        updateValue(mouseX);
        super.method_25349(mouseX, mouseY, deltaX, deltaY);
    }

    public double getValue() {
        return value;
    }    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
