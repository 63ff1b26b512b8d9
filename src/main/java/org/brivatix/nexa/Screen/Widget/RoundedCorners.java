/*
 * Draws filled rounded rectangles by combining flat rectangle fills with a tinted quarter-circle
 * texture. drawRounded fills a cross of three rectangles that covers everything except the four
 * radius-by-radius corners. It then tints a white anti-aliased circle with the requested color and
 * stamps one quadrant of it into each corner. ensureTexture builds and registers that 128x128
 * circle once and keeps it in a static field that every call shares.
 */
package org.brivatix.nexa.Screen.Widget;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
final class RoundedCorners {
    private static final class_2960 TEXTURE = new class_2960("nexa", "ui/corners");
    private static class_1043 texture;

    private RoundedCorners() {
    }

    /**
     * Color is packed ARGB. Radius must be at most half of width and height, which
     * UiRenderer.rounded enforces; otherwise the three fills get negative extents. Example: a
     * 100x40 box with radius 6 gets a central 88x40 band plus two 6x28 side strips.
     */
    static void drawRounded(class_332 graphics, int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) return;
        if (radius <= 0) {
            graphics.method_25294(x, y, x + width, y + height, color);
            return;
        }

        ensureTexture();
        graphics.method_25294(x + radius, y, x + width - radius, y + height, color);
        graphics.method_25294(x, y + radius, x + radius, y + height - radius, color);
        graphics.method_25294(x + width - radius, y + radius, x + width, y + height - radius, color);

        // Splits the ARGB color into shader color floats so the white circle takes the fill color,
        // e.g. 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha about 0.5.
        graphics.method_51422((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, (color >>> 24) / 255f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Each corner samples a 64x64 quadrant of the 128x128 image and scales it to radius by
        // radius; u and v offsets of 0 or 64 choose the top-left, top-right, bottom-left or
        // bottom-right quarter.
        graphics.method_25293(TEXTURE, x, y, radius, radius, 0, 0, 64, 64, 128, 128);
        graphics.method_25293(TEXTURE, x + width - radius, y, radius, radius, 64, 0, 64, 64, 128, 128);
        graphics.method_25293(TEXTURE, x, y + height - radius, radius, radius, 0, 64, 64, 64, 128, 128);
        graphics.method_25293(TEXTURE, x + width - radius, y + height - radius, radius, radius, 64, 64, 64, 64, 128, 128);
        // Resets the shader color so later draws are not tinted by this call's color.
        graphics.method_51422(1f, 1f, 1f, 1f);
    }

    private static void ensureTexture() {
        // The circle is built and registered on first use only; later calls reuse it.
        if (texture != null) return;
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D painter = image.createGraphics();
        painter.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        painter.setColor(Color.WHITE);
        painter.fill(new Ellipse2D.Float(0, 0, 128, 128));
        painter.dispose();

        // Copies the AWT pixels one by one into the native image that becomes the GPU texture.
        class_1011 nativeImage = new class_1011(128, 128, false);
        for (int row = 0; row < 128; row++) {
            for (int column = 0; column < 128; column++) nativeImage.method_4305(column, row, image.getRGB(column, row));
        }
        texture = new class_1043(nativeImage);
        class_310.method_1551().method_1531().method_4616(TEXTURE, texture);
        texture.method_4527(true, false);
    }
}
