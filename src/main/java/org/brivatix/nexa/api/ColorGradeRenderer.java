/*
 * Applies a color-grading post-processing chain to the main render target each frame, passing it
 * the saturation, brightness, contrast and hue values from the compatibility config. The chain and
 * the last target size sit in static fields shared by render and close. render builds the chain
 * lazily and resizes it when the target size changes. It closes the chain when the feature is off,
 * no world is loaded, or all four values are zero. Any exception is caught and recorded in error,
 * and rebuilding is then blocked for 30 seconds.
 */
package org.brivatix.nexa.api;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_276;
import net.minecraft.class_279;
import net.minecraft.class_280;
import net.minecraft.class_283;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Mixin.accessor.PostChainAccessor;

@Environment(EnvType.CLIENT)
public final class ColorGradeRenderer {
    /**
     * Null means nothing is loaded: the chain was never built, was closed, or was dropped after a
     * failure.
     */
    private static class_279 chain;
    /**
     * Size the chain was last resized to; close resets it to 0, so a newly built chain is always
     * resized on its first frame.
     */
    private static int width;
    private static int height;
    /**
     * Wall-clock milliseconds before which a null chain is not rebuilt; for example, a failure at
     * time T blocks rebuilding until T + 30000.
     */
    private static long retry;
    /**
     * Set to the empty string after each successful frame and to a message when building or
     * running the chain throws.
     */
    public static String error = "";

    public static void render(float tickDelta) {
        class_310 client = class_310.method_1551();
        CompatibilityConfig config = CompatibilityConfig.getInstance();

        if (!config.colorSaturation || client.field_1687 == null || (
                config.saturation == 0F &&
                        config.brightness == 0F &&
                        config.contrast == 0F &&
                        config.hue == 0F
        )) {
            if (chain != null) close();
            return;
        }

        // After a failed load, wait before trying to build the chain again.
        if (chain == null && System.currentTimeMillis() < retry) return;

        // The projection matrix and vertex sorting are copied before the chain runs, so the
        // finally block can restore them whether the chain succeeded or failed.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        class_8251 sorting = RenderSystem.getVertexSorting();

        try {
            if (chain == null) {
                chain = new class_279(
                        client.method_1531(),
                        client.method_1478(),
                        client.method_1522(),
                        new class_2960("nexa", "shaders/post/color_grade.json")
                );
            }

            class_276 target = client.method_1522();

            if (width != target.field_1482 || height != target.field_1481) {
                width = target.field_1482;
                height = target.field_1481;
                chain.method_1259(width, height);
            }

            for (class_283 pass : ((PostChainAccessor) chain).nexa$getPasses()) {
                class_280 effect = pass.method_1295();
                effect.method_1275("Saturation").method_1251(config.saturation);
                effect.method_1275("Brightness").method_1251(config.brightness);
                effect.method_1275("Contrast").method_1251(config.contrast);
                effect.method_1275("Hue").method_1251(config.hue);
            }

            chain.method_1258(tickDelta);
            target.method_1235(false);
            error = "";
        } catch (Exception exception) {
            exception.printStackTrace();
            error = "Renk filtresi yüklenemedi";
            close();
            retry = System.currentTimeMillis() + 30000L;
        } finally {
            RenderSystem.setProjectionMatrix(projection, sorting);
            // Rebinds the main target in finally, so this also happens after an exception and
            // after close.
            client.method_1522().method_1235(false);
        }
    }

    public static void close() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        height = 0;
        width = 0;
    }
}
