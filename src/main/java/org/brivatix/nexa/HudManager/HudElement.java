/*
 * Base class for HUD widgets. Subclasses supply render, width and height, while this class holds
 * position, scale, colours and style flags and offers shared drawing helpers. Background and
 * border options come from PresetManager, looked up by id on every call, so id must be set before
 * drawBackground or getConfig runs. drawString adds optional thickness and rainbow colour, and
 * getSettingsScreen opens a HudComponentScreen for the element.
 */
package org.brivatix.nexa.HudManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.HudComponentScreen;

@Environment(EnvType.CLIENT)
public abstract class HudElement {
    public String id;
    public String name;
    public String description;
    public int    x, y;
    public float  scale = 1.0f;
    public boolean enabled = false;

    public boolean backgroundEnabled = true;
    public float   bgOpacity         = 0.78f;

    public int textColor = 0xFFFFFFFF;

    public class_2960 icon;

    public boolean rainbowMode   = false;
    public boolean textShadow    = false;

    public int textThickness = 0;

    public abstract void render(class_332 context, float tickDelta);
    public abstract int  getWidth();
    public abstract int  getHeight();

    /**
     * The box is padded 4 pixels sideways and 2 vertically around (0,0)-(w,h). Alpha comes from
     * bgOpacity and is clamped to 0..255, so 0.78 gives 198.
     */
    protected void drawBackground(class_332 ctx, int w, int h) {
        if (!backgroundEnabled || !shouldShowBackground()) return;
        int a = Math.max(0, Math.min(255, (int) (bgOpacity * 255)));
        final int px = 4, py = 2;
        int bx = -px, by = -py, bw = w + px * 2, bh = h + py * 2;
        if (getConfig().getBool("featherStyle", false)) {
            // The config's own alpha bits are dropped and replaced by the bgOpacity alpha.
            ctx.method_25294(bx, by, bx + bw, by + bh,
                    (a << 24) | (getConfig().getInt("backgroundColor", 0x070707) & 0xFFFFFF));
            if (getConfig().getBool("border", false)) {
                int color = getConfig().getInt("borderColor", 0xFF000000);
                // Thickness is clamped to 1..6. The four strips lie inside the padded box and
                // overlap at the corners.
                int thickness = Math.max(1, Math.min(6, getConfig().getInt("borderThickness", 1)));
                ctx.method_25294(bx, by, bx + bw, by + thickness, color);
                ctx.method_25294(bx, by + bh - thickness, bx + bw, by + bh, color);
                ctx.method_25294(bx, by, bx + thickness, by + bh, color);
                ctx.method_25294(bx + bw - thickness, by, bx + bw, by + bh, color);
            }
            return;
        }
        // The default look is a near-black fill at bgOpacity with a grey outline whose alpha is
        // capped at 112.
        fastPill(ctx, bx, by, bw, bh, (a << 24) | 0x080808, (Math.min(a, 112) << 24) | 0x383838);
    }

    // Rounded rectangle with fill colour c and an outline in o when o has any alpha
    public static void fastPill(class_332 ctx, int x, int y, int w, int h, int c, int o) {
        // The fill is a full-height centre column plus side columns inset by 2 rows and 1-pixel
        // columns inset by 1 row. The outer corner pixels stay empty, which rounds the shape.
        ctx.method_25294(x + 2, y,     x + w - 2, y + h,     c);
        ctx.method_25294(x,     y + 2, x + 2,     y + h - 2, c);
        ctx.method_25294(x + w - 2, y + 2, x + w, y + h - 2, c);
        ctx.method_25294(x + 1, y + 1, x + 2,     y + h - 1, c);
        ctx.method_25294(x + w - 2, y + 1, x + w - 1, y + h - 1, c);
        if ((o & 0xFF000000) != 0) {
            // The outline follows the same shape: four straight edges plus one diagonal pixel per
            // corner.
            ctx.method_25294(x + 2, y,           x + w - 2, y + 1,           o);
            ctx.method_25294(x + 2, y + h - 1,   x + w - 2, y + h,           o);
            ctx.method_25294(x,     y + 2,       x + 1,     y + h - 2,       o);
            ctx.method_25294(x + w - 1, y + 2,   x + w,     y + h - 2,       o);
            ctx.method_25294(x + 1, y + 1,       x + 2,     y + 2,           o);
            ctx.method_25294(x + w - 2, y + 1,   x + w - 1, y + 2,           o);
            ctx.method_25294(x + 1, y + h - 2,   x + 2,     y + h - 1,       o);
            ctx.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1,     o);
        }
    }

    protected boolean shouldShowBackground() { return true; }

    /**
     * Uses a shared default icon; the other constructor lets a subclass supply its own.
     */
    public HudElement() { this.icon = new class_2960("nexa", "textures/gui/modcard/default.png"); }

    public HudElement(class_2960 icon) { this.icon = icon; }

    public int getActiveColor() {
        if (rainbowMode) {
            float speed = 2000.0f;
            // The hue cycles every 2000 ms; at a clock value ending in 1500 it is 0.75. HSBtoRGB
            // returns an opaque colour.
            float hue = ((System.currentTimeMillis() % (int) speed)) / speed;
            return java.awt.Color.HSBtoRGB(hue, 0.8f, 1.0f);
        }
        return textColor;
    }

    public void drawString(class_332 ctx, String text, int x, int y, int color) {
        class_327 tr = class_310.method_1551().field_1772;
        ctx.method_51433(tr, text, x, y, color, textShadow);
        // Thickness 1 adds a copy 1 pixel right, and 2 or more also adds one 1 pixel down. Neither
        // is drawn while HudContext names this element, and values of zero or less add nothing.
        if (textThickness > 0 && HudContext.current() != this) {
            ctx.method_51433(tr, text, x + 1, y, color, textShadow);
            if (textThickness > 1) ctx.method_51433(tr, text, x, y + 1, color, textShadow);
        }
    }

    public void drawString(class_332 ctx, String text, int x, int y) {
        drawString(ctx, text, x, y, getActiveColor());
    }

    public PresetManager.HudConfig getConfig() {
        return PresetManager.INSTANCE.getConfig(id);
    }

    public class_437 getSettingsScreen(class_437 parent) {
        return new HudComponentScreen(parent, this);
    }
}
