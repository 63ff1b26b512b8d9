/*
 * Keeps the motion blur switch and strength as a lazily loaded singleton stored in
 * nexa/motionblur.json under the client's field_1697 directory, and pushes them into the renderer.
 * updateBlur() loads or shuts down a post effect through the accessor interfaces. applyUniforms()
 * then sets the Phosphor uniform of that effect from blurAmount.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_278;
import net.minecraft.class_279;
import net.minecraft.class_283;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.brivatix.nexa.Mixin.accessor.GameRendererAccessor;
import org.brivatix.nexa.Mixin.accessor.PostChainAccessor;

@Environment(EnvType.CLIENT)
public class MotionBlurConfig {

    /**
     * Resolved when the class initializes, so method_1551() must already return a client by then.
     */
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/motionblur.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static MotionBlurConfig INSTANCE;

    public boolean enabled = false;
    public int blurAmount = 5;

    public static MotionBlurConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public void save() {
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    public void updateBlur() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1773 == null)
            return;

        try {
            boolean irisActive = false;
            // Iris is probed by reflection, so this class works without it; any failure, including
            // a missing class, counts as no shader pack in use.
            try {
                Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                Object inst = irisApi.getMethod("getInstance").invoke(null);

                irisActive = Boolean.TRUE.equals(irisApi.getMethod("isShaderPackInUse").invoke(inst));
            } catch (Throwable ignored) {
            }
            // With a shader pack active, the effect is neither loaded nor shut down.
            if (irisActive)
                return;

            if (client.field_1773 instanceof GameRendererAccessor accessor) {

                if (enabled) {

                    // The effect is reloaded on each call while enabled, and the uniforms are then
                    // applied to the freshly loaded chain.
                    accessor.nexa$loadEffect(new class_2960("shaders/post/phosphor.json"));

                    applyUniforms(accessor.nexa$getPostEffect());
                } else {

                    accessor.nexa$shutdownEffect();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void applyUniforms(class_279 postEffect) {
        if (postEffect == null)
            return;
        try {
            if (postEffect instanceof PostChainAccessor) {
                PostChainAccessor accessor = (PostChainAccessor) postEffect;
                // Maps strength linearly, then clamps to 0.02..0.92. A strength of 5 gives 0.41
                // and 10 gives 0.86; 11 would give 0.95 and is clamped to 0.92, and 0 gives 0.02.
                float x = 0.05f + (blurAmount - 1) * 0.09f;
                x = Math.max(0.02f, Math.min(0.92f, x));

                for (class_283 pass : accessor.nexa$getPasses()) {
                    // Passes without a Phosphor uniform are skipped; the others get the same value
                    // in all three components.
                    class_278 uniform = pass.method_1295().method_1275("Phosphor");
                    if (uniform != null) {
                        uniform.method_1249(x, x, x);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing file, a file that parses to null, or any read error leaves default values.
     */
    public static void load() {
        if (!FILE.exists()) {
            INSTANCE = new MotionBlurConfig();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            INSTANCE = GSON.fromJson(reader, MotionBlurConfig.class);
            if (INSTANCE == null) INSTANCE = new MotionBlurConfig();
        } catch (Exception error) {
            INSTANCE = new MotionBlurConfig();
        }
    }
}
