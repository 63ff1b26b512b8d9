/*
 * Draws a client-side button as an image instead of text, and switches to a second image while the
 * pointer is inside its bounds. Drawing goes through the public static blitFull. It swaps logo
 * paths for a wordmark and reads each texture's real pixel size once, caching it in a shared
 * concurrent map. It letterboxes the wordmark, tints mod-card images from theme colors, and
 * stretches the whole image over the target rectangle.
 */
package org.brivatix.nexa.Screen.Widget;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class TexturedButton extends class_4185 {
    /**
     * Holds {width, height} per texture id; the first lookup wins, so later calls passing
     * different fallback sizes for the same id get the cached values.
     */
    private static final Map<class_2960, int[]> TEXTURE_SIZES = new ConcurrentHashMap<>();
    private final class_2960 texture;
    private final class_2960 hoverTexture;
    private final int textureWidth;
    private final int textureHeight;
    public TexturedButton(
            int x, int y, int width, int height,
            class_2960 texture, class_2960 hoverTexture,
            int textureWidth, int textureHeight,
            class_4185.class_4241 onPress
    ) {
        // The label is an empty text component because the image carries the content.
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
        this.texture = texture;
        this.hoverTexture = hoverTexture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float deltaTicks) {
        // While this flag is false nothing is drawn and the hover flag is left unchanged.
        if (!this.field_22764) {
            return;
        }
        // Recomputed every frame with inclusive left/top and exclusive right/bottom edges, so a
        // 20-wide button at x=10 counts as hovered for x from 10 through 29.
        this.field_22762 = mouseX >= this.method_46426()
                && mouseY >= this.method_46427()
                && mouseX < this.method_46426() + this.field_22758
                && mouseY < this.method_46427() + this.field_22759;
        blitFull(graphics, this.field_22762 ? this.hoverTexture : this.texture,
                this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, this.textureWidth, this.textureHeight);
    }

    public static void blitFull(class_332 graphics, class_2960 texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        // The swap happens before the size lookup, so the cache and the letterboxing below both
        // use the wordmark.
        if (texture.method_12832().startsWith("textures/gui/logo")) {
            texture = UiRenderer.TITLE_WORDMARK;
        }
        int[] sizes = TEXTURE_SIZES.computeIfAbsent(texture, id -> {
            // Read the real pixel size from the PNG IHDR chunk, falling back to the given size
            try (InputStream stream = class_310.method_1551().method_1478().method_14486(id).orElseThrow().method_14482()) {
                byte[] header = stream.readNBytes(24);
                // Offsets 16 and 20 hold width and height as big-endian ints, which is
                // ByteBuffer's default order; a short read, missing resource or read error falls
                // through to the caller's sizes.
                if (header.length == 24 && header[0] == (byte) 0x89 && header[1] == 0x50 && header[2] == 0x4E && header[3] == 0x47) {
                    ByteBuffer buffer = ByteBuffer.wrap(header);
                    return new int[]{buffer.getInt(16), buffer.getInt(20)};
                }
            } catch (Exception ignored) {
            }
            return new int[]{textureWidth, textureHeight};
        });
        if (texture.equals(UiRenderer.TITLE_WORDMARK)) {
            // Fits the image inside the box without changing its aspect ratio and centres it: a
            // 400x80 image in a 200x50 box scales by 0.5 to 200x40 and shifts down 5.
            double scale = Math.min((double) width / sizes[0], (double) height / sizes[1]);
            int scaledWidth = Math.max(1, (int) Math.round(sizes[0] * scale));
            int scaledHeight = Math.max(1, (int) Math.round(sizes[1] * scale));
            x += (width - scaledWidth) / 2;
            y += (height - scaledHeight) / 2;
            width = scaledWidth;
            height = scaledHeight;
        }
        boolean adaptive = texture.method_12832().startsWith("textures/gui/modcard/");
        if (adaptive) {
            int tint = UiRenderer.color(texture.equals(UiRenderer.LOGO) ? "accent" : "icon", 0xffffffff);
            // The tint's alpha byte is ignored and opacity stays full.
            graphics.method_51422((tint >> 16 & 255) / 255f, (tint >> 8 & 255) / 255f, (tint & 255) / 255f, 1f);
        }
        class_310.method_1551().method_1531().method_4619(texture).method_4527(true, false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The source region is the whole image, so it is stretched to width by height.
        graphics.method_25293(texture, x, y, width, height, 0.0f, 0.0f, sizes[0], sizes[1], sizes[0], sizes[1]);
        if (adaptive) {
            // Resets the color to white so later draws on the same graphics object are not tinted.
            graphics.method_51422(1f, 1f, 1f, 1f);
        }
    }
}
