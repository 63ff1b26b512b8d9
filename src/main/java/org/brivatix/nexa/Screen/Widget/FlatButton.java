/*
 * A flat button drawn in one of two styles: a tab with an uppercase label and an underline, or a
 * rounded panel with an optional icon, a label and an arrow. The fluent setters change flags that
 * only the render method reads. Each frame, the render method eases a hover amount toward 0 or 1
 * from real elapsed time. That amount blends the panel colour. A keyboard-focus outline is drawn
 * over either style.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class FlatButton extends class_4185 {

    private UiIcons.Icon icon;
    private boolean tab;
    private boolean emphasized;
    private boolean danger;
    private float hover;
    private long lastFrame = System.nanoTime();

    /**
     * The icon is inferred from the message text.
     */
    public FlatButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        this(x, y, width, height, message.getString(), UiIcons.infer(message.getString()), onPress, false, false);
    }

    public FlatButton(int x, int y, int width, int height, String text, UiIcons.Icon icon, class_4185.class_4241 onPress, boolean tab, boolean emphasized) {
        super(x, y, width, height, class_2561.method_43470(text), onPress, field_40754);
        this.icon = icon;
        this.tab = tab;
        this.emphasized = emphasized;
        // The same test as compact in rendering, where the label is not drawn, so the text is
        // offered through method_47400 instead.
        if (width <= height + 4) this.method_47400(class_7919.method_47407(UiRenderer.label(text)));
    }

    public FlatButton icon(UiIcons.Icon value) { icon = value; return this; }
    public FlatButton warm() { return this; }
    public FlatButton primary() { emphasized = true; return this; }
    public FlatButton crimson(boolean value) { emphasized = value; return this; }
    public FlatButton selected(boolean value) { emphasized = value; return this; }
    public FlatButton danger(boolean value) { danger = value; return this; }
    /**
     * Tab style never draws an icon.
     */
    public FlatButton tab() { tab = true; icon = null; return this; }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        long now = System.nanoTime();
        // Elapsed time is capped at 0.05 s, so a long gap between frames cannot jump the
        // animation.
        float dt = Math.min(0.05f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;
        boolean hovering = field_22763 && method_25367();
        // Exponential easing: at 60 fps about 27% of the remaining gap closes per frame. The
        // factor is capped at 1 so it never overshoots.
        hover += ((hovering ? 1f : 0f) - hover) * Math.min(1f, dt * 16f);

        if (tab) {
            if (hovering) UiRenderer.rounded(context, method_46426(), method_46427(), field_22758, field_22759, 2, 0x241D1D1D);
            UiRenderer.center(
                    context,
                    UiRenderer.fit(method_25369().getString().toUpperCase(Locale.forLanguageTag("tr")), field_22758 - 8),
                    method_46426() + field_22758 / 2,
                    method_46427() + (field_22759 - 9) / 2,
                    !field_22763 ? 0xFF626262 : (emphasized || hovering ? 0xFFF4F4F4 : 0xFF929292));
            if (emphasized) context.method_25294(method_46426() + 8, method_46427() + field_22759 - 2, method_46426() + field_22758 - 8, method_46427() + field_22759, 0xFFFF791F);
        } else {
            // Alpha is zero, so a plain panel is invisible at rest and fades in toward the hover
            // colour. An emphasized panel starts from 0xD91B1B1B.
            int panel = 0xFF161616 & 0x00FFFFFF;
            if (emphasized) panel = 0xD91B1B1B;
            int base = UiRenderer.mix(panel, 0xC92A2A2A, hover);
            UiRenderer.rounded(context, method_46426(), method_46427(), field_22758, field_22759, 3, base);
            // A 2 px accent strip on the left edge, inset 6 px top and bottom.
            if (emphasized) context.method_25294(method_46426(), method_46427() + 6, method_46426() + 2, method_46427() + field_22759 - 6, 0xFFFF791F);

            int color = !field_22763 ? 0xFF626262 : danger ? 0xFFFFA56B : (emphasized || hovering ? 0xFFF5F5F5 : 0xFFB4B4B4);
            boolean compact = field_22758 <= field_22759 + 4;
            if (icon != null) UiIcons.draw(context, icon, compact ? method_46426() + (field_22758 - 12) / 2 : method_46426() + 10, method_46427() + (field_22759 - 12) / 2, 12, color);

            // The label starts after the 12 px icon when one is present. Buttons wider than 180 px
            // reserve 20 px on the right for the arrow drawn below.
            int labelLeft = icon == null ? 10 : 32;
            int arrowSpace = field_22758 > 180 ? 20 : 8;
            if (!compact) UiRenderer.text(
                    context,
                    UiRenderer.fit(method_25369().getString(), field_22758 - labelLeft - arrowSpace),
                    method_46426() + labelLeft,
                    method_46427() + (field_22759 - 9) / 2,
                    color);
            if (field_22758 > 180 && (emphasized || hovering)) UiRenderer.text(context, "›", method_46426() + field_22758 - 14, method_46427() + (field_22759 - 9) / 2, emphasized ? 0xFFFF9B57 : color);
        }
        // One-pixel lines on the top and bottom edges, only while field_22763 and method_25370
        // both hold.
        if (field_22763 && method_25370()) {
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, 0xFFC3C3C3);
            context.method_25294(method_46426(), method_46427() + field_22759 - 1, method_46426() + field_22758, method_46427() + field_22759, 0xFFC3C3C3);
        }
    }
}
