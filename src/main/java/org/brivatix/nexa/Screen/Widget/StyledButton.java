/*
 * Draws a themed, animated push button on the class_4185 base. Chained setters such as primary,
 * crimson or pill set style flags after construction. Each render frame eases a hover amount
 * towards the current hover state and picks fill and stroke from the first matching flag. It then
 * layers focus ring, shadow, border, body and highlight, and places icon and label in one of three
 * layouts: icon-only for narrow buttons, stacked for tall ones, or icon beside label. method_25306
 * records a timestamp that render uses to darken the body briefly.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5250;
import net.minecraft.class_7919;

@Environment(EnvType.CLIENT)
public class StyledButton extends class_4185 {
    /**
     * Set in the constructor from the label text; a null icon makes the layout reserve less space
     * and draw text only.
     */
    private UiIcons.Icon icon;
    private boolean selected;
    private boolean primary;
    private boolean featured;
    private boolean accentButton;
    private boolean crimson;
    private boolean danger;
    private boolean warm;
    private boolean pill;
    private boolean lightPrimary;
    /**
     * System.nanoTime of the last method_25306 call, or 0 if it was never called; read only to
     * time the 120 ms press darkening.
     */
    private long pressedAt;
    /**
     * Set at construction, so the first frame measures time from creation; the per-frame delta is
     * capped anyway.
     */
    private long lastRenderNanos = System.nanoTime();
    /**
     * Eased value from 0 to 1 that blends idle and hover colours.
     */
    private float hoverAmount;

    public StyledButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        // Any later icon(...) call overrides this inferred icon. The width ≤ height + 4 test below
        // matches render's compact, label-less layout, e.g. a 20×20 button.
        this.icon = UiIcons.infer(message.getString());
        // Yalnızca simge gösteren dar düğmelerde etiket ipucu olarak verilir
        if (width <= height + 4) method_47400(class_7919.method_47407(UiRenderer.label(message)));
    }

    /**
     * Setters return this so they can be chained. The flags are independent, but for fill and
     * stroke render honours only the first one set, in the order lightPrimary, crimson, danger,
     * warm, selected, primary, accent.
     */
    public StyledButton icon(UiIcons.Icon icon) {
        this.icon = icon;
        return this;
    }

    public StyledButton selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public StyledButton primary() {
        this.primary = true;
        return this;
    }

    public StyledButton featured() {
        this.featured = true;
        return this;
    }

    public StyledButton accent(boolean accent) {
        this.accentButton = accent;
        return this;
    }

    public StyledButton crimson(boolean crimson) {
        this.crimson = crimson;
        return this;
    }

    public StyledButton danger(boolean danger) {
        this.danger = danger;
        return this;
    }

    public StyledButton warm() {
        this.warm = true;
        return this;
    }

    /**
     * pill replaces the theme radius with half the height, and replaces the drop shadows with a
     * hover glow or a single faint shadow.
     */
    public StyledButton pill(boolean pill) {
        this.pill = pill;
        return this;
    }

    public StyledButton lightPrimary() {
        this.lightPrimary = true;
        return this;
    }

    @Override
    public void method_25306() {
        // Recorded before delegating, so render can darken the body for the next 120 ms.
        pressedAt = System.nanoTime();
        super.method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Hover counts only while field_22763 is true, so with it false the button never eases
        // towards its hover colours.
        boolean hovered = method_25367() && field_22763;
        long now = System.nanoTime();
        // Frame time is capped at 50 ms, so a long pause between frames cannot jump the animation.
        float frameDelta = Math.min(0.05f, (now - lastRenderNanos) / 1_000_000_000f);
        lastRenderNanos = now;
        float animationRate = ThemeConfig.number("animationSpeed", 14, 1, 30);
        // Exponential ease towards 1 or 0. At rate 14 and a 16 ms frame, hoverAmount covers 22.4%
        // of the remaining gap. min(1) prevents overshoot: rate 30 × 50 ms = 1.5 is clamped to 1,
        // which snaps straight to the target.
        hoverAmount += ((hovered ? 1f : 0f) - hoverAmount) * Math.min(1f, frameDelta * animationRate);
        int accent = UiRenderer.color("accent", 0xFF22C55E);
        int surface = UiRenderer.color("surface", 0xFF1C1F28);
        int fill = UiRenderer.mix(surface, UiRenderer.color("hover", 0xFF282C38), hoverAmount);
        int stroke = UiRenderer.mix(UiRenderer.color("border", 0xFF2E3340), UiRenderer.color("borderLight", 0xFF3D4456), hoverAmount);
        // Only the first matching flag changes fill and stroke; with none set, the theme
        // surface/hover and border blends computed above remain.
        if (lightPrimary) {
            fill = UiRenderer.mix(0xFFE8E8E8, 0xFFFFFFFF, hoverAmount);
            stroke = 0xFFFFFFFF;
        } else if (crimson) {
            fill = UiRenderer.mix(0xFFEA580C, 0xFFFF7A1A, hoverAmount);
            stroke = UiRenderer.mix(0xFFFF8D3A, 0xFFFFC081, hoverAmount);
        } else if (danger) {
            fill = UiRenderer.mix(0xEE1C1513, 0xF0382017, hoverAmount);
            stroke = UiRenderer.mix(0x88FF7A22, 0xFFFFA15C, hoverAmount);
        } else if (warm) {
            fill = UiRenderer.mix(0xFA151515, 0xFF252525, hoverAmount);
            stroke = UiRenderer.mix(0xFF303030, 0xFF676767, hoverAmount);
        } else if (selected) {
            fill = UiRenderer.color("hover", 0xFF272B37);
            stroke = UiRenderer.mix(stroke, accent, 0.4f);
        } else if (primary) {
            fill = UiRenderer.mix(surface, accent, hovered ? 0.22f : 0.14f);
            stroke = accent;
        } else if (accentButton) {
            fill = UiRenderer.mix(accent, 0xFFFFFFFF, hovered ? 0.12f : 0f);
            stroke = fill;
        }
        // With field_22763 false, the fill moves halfway towards the background; the press
        // darkening applies only otherwise.
        if (!field_22763) {
            fill = UiRenderer.mix(fill, UiRenderer.color("background", 0xFF101218), 0.5f);
        } else if (pressedAt != 0 && now - pressedAt < 120_000_000L) {
            // Basıldıktan sonraki 120 ms boyunca hafif karartma
            fill = UiRenderer.mix(fill, 0xFF000000, 0.12f);
        }
        // A pill of height 20 gets radius 10, giving fully round ends; other buttons use the theme
        // radius.
        int radius = pill ? field_22759 / 2 : ThemeConfig.number("radius", 6, 0, 16);
        int y = method_46427();
        // Two rings are drawn before the body, a light one 2 px out and a dark one 1 px out. The
        // body later covers their centres, so only a two-tone outline stays visible.
        if (field_22763 && method_25370()) {
            UiRenderer.rounded(context, method_46426() - 2, y - 2, field_22758 + 4, field_22759 + 4, radius + 2, 0xFFC9C9C9);
            UiRenderer.rounded(context, method_46426() - 1, y - 1, field_22758 + 2, field_22759 + 2, radius + 1, 0xFF090909);
        }
        // Non-pill buttons get offset shadows, with a coloured glow on hover for crimson and
        // danger; pills get a light glow on hover or a faint shadow.
        if (!pill) {
            if (crimson) {
                int shadow = UiRenderer.mix(0x30EA580C, 0x66FF7A1A, hoverAmount);
                UiRenderer.rounded(context, method_46426() + 1, y + 1, field_22758 - 2, field_22759, radius, shadow);
                if (hovered) UiRenderer.rounded(context, method_46426() - 1, y - 1, field_22758 + 2, field_22759 + 2, radius + 1, 0x33FF7A1A);
            } else if (danger) {
                int shadow = UiRenderer.mix(0x18000000, 0x35FF7A22, hoverAmount);
                UiRenderer.rounded(context, method_46426() + 1, y + 1, field_22758 - 2, field_22759, radius, shadow);
                if (hovered) UiRenderer.rounded(context, method_46426() - 1, y - 1, field_22758 + 2, field_22759 + 2, radius + 1, 0x25FF7A22);
            } else {
                UiRenderer.rounded(context, method_46426() + 2, y + 2, field_22758 - 4, field_22759, radius, 0x12000000);
                UiRenderer.rounded(context, method_46426() + 1, y + 1, field_22758 - 2, field_22759, radius, 0x18000000);
            }
        } else if (hovered) {
            UiRenderer.rounded(context, method_46426() - 1, y - 1, field_22758 + 2, field_22759 + 2, radius + 1, 0x18FFFFFF);
        } else {
            UiRenderer.rounded(context, method_46426() + 1, y + 1, field_22758 - 2, field_22759, radius, 0x10000000);
        }
        // The stroke is a full rounded rect and the fill sits on it inset by 1 px, leaving a 1 px
        // border; the inner radius shrinks by one to keep the curves parallel.
        UiRenderer.rounded(context, method_46426(), y, field_22758, field_22759, radius, stroke);
        UiRenderer.rounded(context, method_46426() + 1, y + 1, field_22758 - 2, field_22759 - 2, Math.max(0, radius - 1), fill);
        // At least 2 px and at least the radius, so the top highlight and bottom shade lines stay
        // clear of the rounded corners.
        int shineInset = Math.max(2, radius);
        int shine = crimson ? 0x2AFFFFFF : hovered ? 0x18FFFFFF : 0x0EFFFFFF;
        context.method_25294(method_46426() + shineInset, y + 1, method_46426() + field_22758 - shineInset, y + 2, shine);
        int bottomShade = crimson ? 0x20000000 : 0x14000000;
        context.method_25294(method_46426() + shineInset, y + field_22759 - 2, method_46426() + field_22758 - shineInset, y + field_22759 - 1, bottomShade);
        // field_22763 false takes precedence over every style; otherwise the first matching style
        // in this chain picks the text colour.
        int foreground = !field_22763 ? UiRenderer.color("muted", 0xFFA2AABD)
                : lightPrimary ? 0xFF111111
                : crimson ? 0xFFFFFFFF
                : danger ? (hovered ? 0xFFFFFFFF : 0xFFFF9A51)
                : warm ? 0xFFF8F6F3
                : accentButton ? 0xFF0D141E
                : !field_22763 ? UiRenderer.color("muted", 0xFFA2AABD)
                : selected ? 0xFFFFFFFF
                : UiRenderer.color("text", 0xFFF3F4F8);
        // Same threshold as the constructor's tooltip check; compact buttons draw only the icon,
        // and draw nothing more when the icon is null.
        boolean compact = field_22758 <= field_22759 + 4;
        class_5250 label = UiRenderer.label(method_25369());
        // Room reserved beside the label: with an icon, the icon size plus 12 (height 20 gives 12
        // + 12 = 24); without one, 6.
        int iconSpace = icon == null ? 6 : Math.min(18, field_22759 - 8) + 12;
        // Labels wider than the width minus iconSpace are shortened with UiRenderer.fit; compact
        // buttons skip this because they draw no label.
        if (!compact && class_310.method_1551().field_1772.method_27525(label) > field_22758 - iconSpace) {
            label = UiRenderer.label(UiRenderer.fit(method_25369().getString(), Math.max(0, field_22758 - iconSpace)));
        }
        int labelWidth = class_310.method_1551().field_1772.method_27525(label);
        int iconSize = Math.min(18, field_22759 - 8);
        // Yüksek düğmelerde simge üstte, etiket altta ortalanır
        if (field_22759 >= 44) {
            int bigIcon = Math.min(26, field_22759 / 2 - 2);
            int ix = method_46426() + (field_22758 - bigIcon) / 2;
            int iy = y + (field_22759 - bigIcon) / 2 - 8;
            UiIcons.draw(context, icon, ix, iy, bigIcon, lightPrimary || primary || warm || danger ? foreground : UiRenderer.color("icon", 0xFFFFFFFF));
            UiRenderer.center(context, method_25369().getString(), method_46426() + field_22758 / 2, y + field_22759 - 16, foreground);
            return;
        }
        // Icon, 7 px gap and label are centred as one block: width 100, label 40 and icon 12 give
        // a 59 px block starting 20 px from the left edge.
        int contentWidth = compact ? iconSize : icon == null ? labelWidth : labelWidth + iconSize + 7;
        int x = method_46426() + (field_22758 - contentWidth) / 2;
        if (icon != null) {
            int icx = compact ? method_46426() + (field_22758 - iconSize) / 2 : x;
            // Strongly coloured styles, and field_22763 false, reuse the text colour for the icon;
            // plain buttons use the theme icon colour, or white while hovered.
            int iconColor = lightPrimary || primary || crimson || warm || danger || !field_22763 ? foreground : hovered ? 0xFFFFFFFF : UiRenderer.color("icon", 0xFFCBD5E1);
            UiIcons.draw(context, icon, icx, y + (field_22759 - iconSize) / 2, iconSize, iconColor);
            x += compact ? 0 : iconSize + 7;
        }
        // y + (height − 9) / 2 centres a 9 px text line, e.g. 5 px down in a 20 px button.
        if (!compact) context.method_51439(class_310.method_1551().field_1772, label, x, y + (field_22759 - 9) / 2, foreground, false);
    }
}
