/*
 * Supersamples a screen's drawing by rendering into an offscreen color buffer larger than the
 * window, then scaling it back down. begin picks a scale factor, creates or reuses a shared
 * buffer, copies the current main framebuffer into it stretched, and binds it for drawing. end
 * copies the enlarged result back to the main framebuffer with linear filtering and binds the main
 * buffer again. Calls must be paired around the screen's drawing, and factor() and height() report
 * the enlarged values only while a pass is active.
 */
package org.brivatix.nexa.Screen.Widget;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_6367;

import org.lwjgl.opengl.GL30;

@Environment(EnvType.CLIENT)
public final class SmoothText {
    /**
     * Reused across frames and recreated only when its rounded-up allocation size changes; the old
     * one is released first.
     */
    private static class_6367 target;
    private static boolean active;
    private static int renderWidth;
    private static int renderHeight;
    private static double factor = 1.0;

    private SmoothText() {
    }

    public static double factor() {
        return active ? factor : 1.0;
    }

    public static int height(int fallback) {
        return active ? renderHeight : fallback;
    }

    public static void begin(class_437 screen) {
        if (!UiRenderer.smoothText(screen)) return;
        class_310 client = class_310.method_1551();
        class_276 framebuffer = client.method_1522();
        int maximum = Math.min(4_096, RenderSystem.maxSupportedTextureSize());
        // Example: a 1920x1080 framebuffer while client.field_1687 is null gives min(2.0,
        // 4096/1920 ≈ 2.13) = 2.0, so rendering happens at 3840x2160.
        factor = Math.min(client.field_1687 == null ? 2.0 : 1.25, (double) maximum / Math.max(framebuffer.field_1480, framebuffer.field_1477));
        // Factors below 1.1 are not worth a pass. For example, a 4096-wide framebuffer with a 4096
        // limit gives 1.0, so begin returns with active still false.
        if (factor < 1.1) {
            factor = 1.0;
            return;
        }
        renderWidth = (int) Math.round(framebuffer.field_1480 * factor);
        renderHeight = (int) Math.round(framebuffer.field_1477 * factor);
        // Rounds the allocation up to multiples of 64, capped at the maximum, so small window
        // changes can reuse the buffer: 3840x2160 allocates 3840x2176.
        int textureWidth = Math.min(maximum, (renderWidth + 63) / 64 * 64);
        int textureHeight = Math.min(maximum, (renderHeight + 63) / 64 * 64);
        if (target == null || target.field_1482 != textureWidth || target.field_1481 != textureHeight) {
            if (target != null) target.method_1238();
            target = new class_6367(textureWidth, textureHeight, true, class_310.field_1703);
        }
        // The size fields are set to the render area, which can be smaller than the allocation, so
        // later drawing and the blits use only that area.
        target.field_1480 = renderWidth;
        target.field_1477 = renderHeight;
        // A leftover scissor rectangle would clip the framebuffer blit, so scissor is turned off
        // first.
        RenderSystem.disableScissor();
        target.method_1230(class_310.field_1703);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, framebuffer.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, target.field_1476);
        // Seeds the enlarged buffer with the current frame so the screen draws on top of what is
        // already shown.
        GL30.glBlitFramebuffer(0, 0, framebuffer.field_1480, framebuffer.field_1477, 0, 0, renderWidth, renderHeight, GL30.GL_COLOR_BUFFER_BIT, GL30.GL_LINEAR);
        target.method_1235(true);
        active = true;
    }

    public static void end() {
        // Does nothing when begin skipped the pass, so end can be called unconditionally.
        if (!active) return;
        class_276 main = class_310.method_1551().method_1522();
        RenderSystem.disableScissor();
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, target.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, main.field_1476);
        // Downscales from the render area to the full main framebuffer; linear filtering averages
        // the extra pixels.
        GL30.glBlitFramebuffer(0, 0, renderWidth, renderHeight, 0, 0, main.field_1480, main.field_1477, GL30.GL_COLOR_BUFFER_BIT, GL30.GL_LINEAR);
        main.method_1235(true);
        active = false;
    }
}
