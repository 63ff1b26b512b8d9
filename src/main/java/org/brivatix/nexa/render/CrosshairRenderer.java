/*
 * Draws one crosshair frame around a screen centre from a CrosshairConfig. render resolves the
 * fill colour through getActiveColor, then applies a translation and scale. It then takes one of
 * three paths: a stretched icons-texture draw for the "vanilla" style, a 31×31 per-pixel grid in
 * custom mode, or shapes that drawStyledShape builds from fillRect quads. Each path pairs the
 * method_22903 call at its start with a method_22909 call before it returns. When invertColor is
 * set, the inverting blend from InverseRenderType is used.
 */
package org.brivatix.nexa.render;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.Config.CrosshairConfig;

/**
 * Single-frame crosshair renderer.
 *
 * The vanilla path draws the icons texture via {@link class_332#method_25293}; the other paths
 * emit colored quads via {@code method_51739}. Color invert applies via the custom render type's
 * blend function.
 */
@Environment(EnvType.CLIENT)
public final class CrosshairRenderer {

    /**
     * Static-only holder; the private constructor blocks instantiation.
     */
    private CrosshairRenderer() {
    }

    /**
     * Resolves an opaque ARGB colour by checking three sources in order. First comes the
     * target-based colour, used when dynamicEntityColor is on, client.field_1687 is non-null and
     * field_1692 is a class_1309 passing method_5805. Then comes the rainbow cycle, then the fixed
     * colour. Every return forces the alpha byte to 0xFF, so alpha stored in the config values is
     * dropped.
     */
    public static int getActiveColor(CrosshairConfig config) {
        if (config.dynamicEntityColor) {
            class_310 client = class_310.method_1551();
            if (client.field_1687 != null && client.field_1692 instanceof class_1309 targetLiving && targetLiving.method_5805()) {
                // class_1569 targets are tested before the class_1657 check and always get
                // enemyColor.
                if (targetLiving instanceof class_1569) return config.enemyColor | 0xFF000000;
                if (targetLiving instanceof class_1657 targetPlayer) {
                    // A class_1657 target counts as friendly when client.field_1724 is non-null
                    // and either method_5722 holds for it or it is field_1724 itself; with
                    // field_1724 null, every such target gets enemyColor.
                    boolean friendly = client.field_1724 != null && (client.field_1724.method_5722(targetPlayer) || client.field_1724 == targetPlayer);
                    return friendly ? (config.friendlyColor | 0xFF000000) : (config.enemyColor | 0xFF000000);
                }
                // Any other living target falls back to friendlyColor.
                return config.friendlyColor | 0xFF000000;
            }
        }
        if (config.rainbow) {
            // The hue repeats every 4000 ms; 1000 ms into a cycle it is 1000 / 4000 = 0.25.
            float hue = (float) ((System.currentTimeMillis() % 4000L) / 4000.0);
            // & binds tighter than |, so the alpha byte from HSBtoRGB is cleared before 0xFF000000
            // is set.
            return Color.HSBtoRGB(hue, 0.85f, 1.0f) & 0x00FFFFFF | 0xFF000000;
        }
        // A colour of 0 is read as unset and yields opaque white.
        return config.color == 0 ? 0xFFFFFFFF : (config.color | 0xFF000000);
    }

    /**
     * Once the translation is applied, all shape coordinates below are offsets from the centre in
     * scaled units. A disabled config draws nothing and leaves the matrix stack untouched.
     */
    public static void render(class_332 drawContext, int centerX, int centerY, CrosshairConfig config, float tickDelta) {
        if (!config.enabled) return;
        int activeColor = getActiveColor(config);
        // outlineColor is used exactly as stored, without the forced alpha that the fill colours
        // get.
        int outlineColor = config.outlineColor;

        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_46416(centerX, centerY, 0f);
        // Scaling comes after the translation, so it grows the crosshair around the centre rather
        // than around the screen corner.
        drawContext.method_51448().method_22905(config.scale, config.scale, 1f);
        // The GUI scale from method_4495 is divided out so the size stays fixed in window pixels,
        // and importedSizing doubles that base. Example: GUI scale 3 with importedSizing gives k =
        // 2/3. A non-positive scale skips the correction, so nothing is divided by zero.
        if (config.ignoreGuiScale) {
            float gs = (float) class_310.method_1551().method_22683().method_4495();
            if (gs > 0f) {
                float k = (config.importedSizing ? 2f : 1f) / gs;
                drawContext.method_51448().method_22905(k, k, 1f);
            }
        }

        // This one render type serves every quad in the outline, shape, dot and custom passes.
        class_1921 renderType = config.invertColor ? InverseRenderType.inverted() : class_1921.method_51784();
        // A dotColor of 0 means the dot follows the active colour.
        int dotColor = (config.dotColor == 0) ? activeColor : (config.dotColor | 0xFF000000);

        // This comparison is case-sensitive and runs before the style is lowercased, so only the
        // exact string "vanilla" takes this path.
        if ("vanilla".equals(config.style)) {
            // The size is at least 1. The 15×15 region at the top-left of the 256×256 texture is
            // stretched to this square. Example: size 15 spans -7 to 8, since integer division
            // turns -15/2 into -7.
            int textureSize = Math.max(1, Math.round(config.importedTextureSize));
            drawContext.method_51452();
            // The tint comes from the active colour's RGB bytes scaled to 0..1, with alpha fixed
            // at 1.
            drawContext.method_51422(
                    ((activeColor >> 16) & 0xFF) / 255.0f,
                    ((activeColor >> 8) & 0xFF) / 255.0f,
                    (activeColor & 0xFF) / 255.0f, 1.0f);
            if (config.invertColor) {
                InverseRenderType.beginInverse();
            }
            // The finally block ends the inverting blend even if the draw throws, so later
            // rendering never keeps it.
            try {
                drawContext.method_25293(
                        new class_2960("minecraft", "textures/gui/icons.png"),
                        -textureSize / 2, -textureSize / 2,
                        textureSize, textureSize,
                        0f, 0f,
                        15, 15,
                        256, 256
                );
            } finally {
                if (config.invertColor) {
                    InverseRenderType.endInverse();
                }
            }
            // The tint goes back to white so it does not carry into later draws, and the stack is
            // popped here because this path returns early.
            drawContext.method_51452();
            drawContext.method_51422(1f, 1f, 1f, 1f);
            drawContext.method_51448().method_22909();
            return;
        }

        // Custom mode needs hasCustomPixels as well; without pixels, the generated shapes below
        // are drawn instead.
        if (config.customMode && config.hasCustomPixels()) {
            // Example: importedTextureSize 30 scales the grid by 30 / 15 = 2.
            if (config.importedSizing) {
                // scale imported textures relative to a 15 pixel base size
                drawContext.method_51448().method_22905(config.importedTextureSize / 15f, config.importedTextureSize / 15f, 1f);
            }
            drawCustomPixels(drawContext, config, activeColor, outlineColor, renderType);
            drawContext.method_51448().method_22909();
            return;
        }

        // tickDelta is added before rounding, so the gap can change between frames. Example: gap
        // 2.0 with tickDelta 0.6 rounds to 3.
        int gap = Math.round(config.gap + tickDelta);
        int size = Math.round(config.size);
        // Thickness is at least 1, and half centres each arm on its axis: thick 3 gives half 1, so
        // an arm spans -1 to 2.
        int thick = Math.max(1, Math.round(config.thickness));
        int half = thick / 2;

        // the outline pass draws the same shape, grown by the outline thickness, underneath the main pass
        String style = config.style != null ? config.style.toLowerCase() : "cross";
        if (config.outline) {
            // The outline is at least 1 unit wide, so an enabled outline always shows around the
            // main pass.
            int extra = Math.max(1, Math.round(config.outlineThickness));
            drawStyledShape(drawContext, style, gap, size, thick, half, outlineColor, extra, renderType);
            // The dot outline is the dot square grown by extra on every side. Example: dotSize 3
            // with extra 1 gives d = 5 and dh = 2, covering -2 to 3.
            if (config.showDot || "dot".equals(style)) {
                int dw = Math.max(1, config.dotSize);
                int d = dw + extra * 2;
                int dh = d / 2;
                drawContext.method_51739(renderType, -dh, -dh, -dh + d, -dh + d, outlineColor);
            }
        }

        // extra 0 draws the shape at its exact size over the outline.
        drawStyledShape(drawContext, style, gap, size, thick, half, activeColor, 0, renderType);
        // For the "dot" style, this square is all that appears, since drawStyledShape draws
        // nothing for it. A dotSize below 1 is treated as 1.
        if (config.showDot || "dot".equals(style)) {
            int d = Math.max(1, config.dotSize);
            int dh = d / 2;
            drawContext.method_51739(renderType, -dh, -dh, -dh + d, -dh + d, dotColor);
        }

        drawContext.method_51448().method_22909();
    }

    /**
     * The empty-size check runs before the extra growth, so a zero-length arm gets no outline
     * either. extra pushes every side outward, making the rectangle 2·extra wider and taller.
     */
    private static void fillRect(class_332 drawContext, int x1, int y1, int x2, int y2, int color, int extra, class_1921 rt) {
        // skip rectangles without positive width and height
        if (x2 <= x1 || y2 <= y1) return;
        drawContext.method_51739(rt, x1 - extra, y1 - extra, x2 + extra, y2 + extra, color);
    }

    /**
     * Builds one style from rectangles placed relative to the origin, with extra growing each one
     * during the outline pass. Unmatched styles, including "cross", get the default plus shape.
     */
    private static void drawStyledShape(class_332 drawContext, String style, int gap, int size, int thick, int half, int color, int extra, class_1921 rt) {
        switch (style) {
            case "t_cross" -> {
                // left, right and bottom arms, no top arm
                fillRect(drawContext, -gap - size, -half, -gap, -half + thick, color, extra, rt);
                fillRect(drawContext, gap, -half, gap + size, -half + thick, color, extra, rt);
                fillRect(drawContext, -half, gap, -half + thick, gap + size, color, extra, rt);
            }
            case "x_cross" -> {
                // Diagonal x
                for (int t = gap; t <= gap + size; t++) {
                    fillRect(drawContext, -t, -t, -t + thick, -t + thick, color, extra, rt);
                    fillRect(drawContext, t - thick + 1, -t, t + 1, -t + thick, color, extra, rt);
                    fillRect(drawContext, -t, t - thick + 1, -t + thick, t + 1, color, extra, rt);
                    fillRect(drawContext, t - thick + 1, t - thick + 1, t + 1, t + 1, color, extra, rt);
                }
            }
            case "dot" -> {
                // Pure center dot; drawn by the caller
            }
            case "circle" -> {
                // Pixel ring from squared distances. No trig.
                int outerR = gap + size + extra;
                int outerSq = outerR * outerR;
                int innerR = Math.max(0, gap + size - thick - extra);
                int innerSq = innerR * innerR;
                for (int py = -outerR; py <= outerR; py++) {
                    for (int px = -outerR; px <= outerR; px++) {
                        int dist = px * px + py * py;
                        if (dist > outerSq) continue;
                        if (dist < innerSq) continue;
                        drawContext.method_51739(rt, px, py, px + 1, py + 1, color);
                    }
                }
            }
            case "box" -> {
                // reach is the half-side of the square. The side edges are shortened by thick at
                // both ends, so they meet the top and bottom edges without overlapping them.
                int reach = gap + size;
                // Top edge
                fillRect(drawContext, -reach, -reach, reach, -reach + thick, color, extra, rt);
                // Bottom edge
                fillRect(drawContext, -reach, reach - thick, reach, reach, color, extra, rt);
                // Left edge
                fillRect(drawContext, -reach, -reach + thick, -reach + thick, reach - thick, color, extra, rt);
                // Right edge
                fillRect(drawContext, reach - thick, -reach + thick, reach, reach - thick, color, extra, rt);
            }
            case "arrow" -> {
                // Two diagonal arms rising outward from the center
                int len = size + 2;
                for (int t = 0; t < len; t++) {
                    int p = gap + t;
                    int q = -t;
                    fillRect(drawContext, -p,  q, -p + thick, q + thick, color, extra, rt);
                    fillRect(drawContext, p - thick + 1, q, p + 1, q + thick, color, extra, rt);
                }
            }
            default -> {
                // Classic +: NSEW arms
                fillRect(drawContext, -gap - size, -half, -gap, -half + thick, color, extra, rt);
                fillRect(drawContext, gap, -half, gap + size, -half + thick, color, extra, rt);
                fillRect(drawContext, -half, -gap - size, -half + thick, -gap, color, extra, rt);
                fillRect(drawContext, -half, gap, -half + thick, gap + size, color, extra, rt);
            }
        }
    }

    /**
     * Reads a 31×31 grid through getPixel, centred so that cell (15, 15) lands on the origin, and
     * skips cells whose alpha byte is zero. Every outline square is drawn before any fill pixel,
     * so no fill is covered by a neighbour's outline.
     */
    private static void drawCustomPixels(
            class_332 drawContext, CrosshairConfig config, int color, int outlineColor, class_1921 rt) {
        int half = 15;
        int span = 31;

        if (config.outline) {
            for (int py = 0; py < span; py++) {
                for (int px = 0; px < span; px++) {
                    int pixel = config.getPixel(px, py);
                    if ((pixel & 0xFF000000) == 0) continue;
                    int ax = px - half;
                    int ay = py - half;
                    // Outline thickness is clamped to 1..5 here, while the generated shapes only
                    // enforce a minimum of 1.
                    int outThick = Math.max(1, Math.min(5, Math.round(config.outlineThickness)));
                    drawContext.method_51739(rt, ax - outThick, ay - outThick,
                            ax + 1 + outThick, ay + 1 + outThick, outlineColor);
                }
            }
        }

        // Dynamic recoloring: when the resolved `color` differs from the configured
        // color (0 resolves to white), every set pixel takes the resolved color,
        // keeping the texture's shape.
        boolean forceActive = config.dynamicEntityColor
                && color != (config.color == 0 ? 0xFFFFFFFF : config.color | 0xFF000000);

        for (int py = 0; py < span; py++) {
            for (int px = 0; px < span; px++) {
                int pixel = config.getPixel(px, py);
                if ((pixel & 0xFF000000) == 0) continue;
                int ax = px - half;
                int ay = py - half;
                // Unless forced, the stored ARGB pixel is drawn unchanged, so rainbow colour
                // reaches custom pixels only when dynamicEntityColor is also on.
                int drawn = forceActive ? color : pixel;
                drawContext.method_51739(rt, ax, ay, ax + 1, ay + 1, drawn);
            }
        }
    }
}
