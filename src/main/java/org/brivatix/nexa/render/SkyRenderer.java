/*
 * Draws an animated sky overlay made of two parts. The first is a translucent dome of 10 rings by
 * 32 segments whose vertices move in and out with a time-based wave. The second is a fixed field
 * of 150 star quads. addWaveVertex sets each dome vertex's position, colour and alpha from the
 * same wave value, mixing the primary and secondary colours. SkyConfig.getInstance supplies the
 * settings, and blending is enabled with depth writes disabled around the drawing.
 */
package org.brivatix.nexa.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.brivatix.nexa.Config.SkyConfig;

@Environment(EnvType.CLIENT)
public class SkyRenderer {
    private static final int SEGMENTS = 32;
    private static final int RINGS = 10;
    /**
     * The dome sits 5 units outside the star radius of 90, but wave offsets of up to
     * 9·waveIntensity can pull dome vertices inside it; with intensity 1 a vertex can reach radius
     * 86.
     */
    private static final float DOME_RADIUS = 95.0f;

    private static final int STAR_COUNT = 150;
    /**
     * Filled once by the static block below and only read afterwards.
     */
    private static final float[][] STARS = new float[STAR_COUNT][4]; // x, y, z, phase

    static {
        // A fixed seed gives the same star layout on every run. Elevation phi lies between 0.05
        // and about 1.46 rad, so stars stay above the horizontal plane and below the zenith. The
        // phase, between 0 and 6.28, offsets each star's twinkle.
        Random rand = new Random(133742L);
        for (int index = 0; index < STAR_COUNT; index++) {
            double theta = rand.nextDouble() * Math.PI * 2.0;
            double phi = rand.nextDouble() * (Math.PI * 0.45) + 0.05; 
            float radius = 90.0f;
            
            STARS[index][0] = (float)(radius * Math.cos(phi) * Math.cos(theta));
            STARS[index][1] = (float)(radius * Math.sin(phi));
            STARS[index][2] = (float)(radius * Math.cos(phi) * Math.sin(theta));
            STARS[index][3] = rand.nextFloat() * 6.28f; 
        }
    }

    public static void render(class_4587 matrices, Matrix4f projectionMatrix, float deltaTick, class_4184 camera) {
        SkyConfig customConfig = SkyConfig.getInstance();
        if (!customConfig.enabled) {
            return;
        }

        // Milliseconds wrap at 10,000,000 before the float conversion to keep float precision; for
        // example, 12,345,678 ms becomes 2,345.678 s before waveSpeed scaling. The animation time
        // restarts from 0 every 10,000 s.
        float currentTime = (System.currentTimeMillis() % 10000000L) * 0.001f * customConfig.waveSpeed;

        matrices.method_22903();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes stay off so the translucent layers do not hide one another; they are turned
        // back on at the end.
        RenderSystem.depthMask(false);

        RenderSystem.setShader(class_757::method_34540);

        Matrix4f m = matrices.method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_1349();

        // 1. Dome mesh
        if (customConfig.animationMode > 0) { // animation mode 0 draws no dome overlay
            // Only the RGB bytes of the two colours are used, because addWaveVertex computes its
            // own alpha.
            int c1 = customConfig.primaryColor;
            int c2 = customConfig.secondaryColor;
            float r1 = ((c1 >> 16) & 0xFF) / 255.0f;
            float g1 = ((c1 >> 8) & 0xFF) / 255.0f;
            float b1 = (c1 & 0xFF) / 255.0f;
            float r2 = ((c2 >> 16) & 0xFF) / 255.0f;
            float g2 = ((c2 >> 8) & 0xFF) / 255.0f;
            float b2 = (c2 & 0xFF) / 255.0f;

            // Each cell emits six vertices, two triangles sharing the Q2–Q3 edge, so 10 × 32 cells
            // give 1,920 vertices.
            buffer.method_1328(class_293.class_5596.field_27379, class_290.field_1576);
            for (int i = 0; i < RINGS; i++) {
            // Elevation runs from 0 to 0.48π, leaving a small opening around the zenith instead of
            // collapsing the top row into a point.
            float phi1 = (i / (float) RINGS) * (float)(Math.PI * 0.48);
            float phi2 = ((i + 1) / (float) RINGS) * (float)(Math.PI * 0.48);

            for (int j = 0; j < SEGMENTS; j++) {
                float theta1 = (j / (float) SEGMENTS) * (float)(Math.PI * 2.0);
                float theta2 = ((j + 1) / (float) SEGMENTS) * (float)(Math.PI * 2.0);

                // Define corner points using theta/phi
                addWaveVertex(buffer, m, theta1, phi1, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q1
                addWaveVertex(buffer, m, theta2, phi1, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q2
                addWaveVertex(buffer, m, theta1, phi2, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q3

                addWaveVertex(buffer, m, theta2, phi1, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q2
                addWaveVertex(buffer, m, theta2, phi2, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q4
                addWaveVertex(buffer, m, theta1, phi2, currentTime, customConfig, r1, g1, b1, r2, g2, b2); // Q3
            }
        }
        class_286.method_43433(buffer.method_1326());
    }

    // 2. Stars
        if (customConfig.customStars) { 
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
            
            // starRadius is half the quad width: starDensity 2 gives 0.9, a square 1.8 units wide.
            float starRadius = 0.45f * customConfig.starDensity;
            
            for (int index = 0; index < STAR_COUNT; index++) {
                float starX = STARS[index][0];
                float starY = STARS[index][1];
                float starZ = STARS[index][2];
                float phase = STARS[index][3];

                float alphaVal = 0.85f;
                // Twinkle alpha ranges from −0.2 to 1.0. After multiplying by 240 and clamping, a
                // star dims to 10 rather than vanishing and peaks at 240. Without twinkle it stays
                // at 0.85·240 = 204.
                if (customConfig.starTwinkle) {
                    alphaVal = 0.4f + 0.6f * (float) Math.sin(currentTime * 3.5f + phase);
                }
                int a = Math.max(10, Math.min(255, (int)(alphaVal * 240.0f)));
                int ri = 255;
                int gi = 255;
                int bi = 255;

                // Flat horizontal quad for each star
                buffer.method_22918(m, starX - starRadius, starY, starZ - starRadius).method_1336(ri, gi, bi, a).method_1344();
                buffer.method_22918(m, starX + starRadius, starY, starZ - starRadius).method_1336(ri, gi, bi, a).method_1344();
                buffer.method_22918(m, starX + starRadius, starY, starZ + starRadius).method_1336(ri, gi, bi, a).method_1344();
                buffer.method_22918(m, starX - starRadius, starY, starZ + starRadius).method_1336(ri, gi, bi, a).method_1344();
            }
            class_286.method_43433(buffer.method_1326());
        }

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        
        matrices.method_22909();
    }

    /**
     * Builds one dome vertex from a wave value chosen by animationMode. The vertex moves 9 units
     * along its radius per unit of wave, and its colour and alpha follow the same value.
     */
    private static void addWaveVertex(
            class_287 buffer,
            Matrix4f m,
            float theta,
            float phi,
            float t,
            SkyConfig config,
            float r1, float g1, float b1,
            float r2, float g2, float b2
    ) {
        float noise = 0.0f;
        switch (config.animationMode) {
            // The weights 0.45 + 0.35 + 0.2 sum to 1, so the magnitude of noise never exceeds that
            // of waveIntensity.
            case 1:
                noise = ((float) Math.sin(theta * 3.0f * config.waveScale + t * 1.5f) * 0.45f +
                         (float) Math.cos(phi * 4.0f * config.waveScale - t * 1.2f + theta * 1.5f) * 0.35f +
                         (float) Math.sin((theta * 2.0f + phi * 3.0f) * config.waveScale + t * 0.8f) * 0.2f) * config.waveIntensity;
                break;
            // The sin(phi·2.5) factor makes mode 2 zero on the horizon ring, where phi is 0.
            case 2:
                noise = (float) Math.sin(theta * 4.5f * config.waveScale + t * 1.1f) *
                        (float) Math.cos(t * 0.6f + theta * 2.0f) *
                        (float) Math.sin(phi * 2.5f) * config.waveIntensity;
                break;
            // Mode 3 does not use waveScale, and mode 4 below applies it only to theta.
            case 3:
                noise = (float) Math.sin(theta * 2.0f - phi * 2.5f + t * 0.7f) *
                        (float) Math.cos(theta * 3.0f + t * 0.9f) * config.waveIntensity;
                break;
            case 4:
                noise = (float) Math.sin(theta * 5.0f * config.waveScale + t * 2.2f) *
                        (float) Math.cos(phi * 4.0f - t * 1.6f) * config.waveIntensity;
                break;
            case 0:
            default:
                noise = 0.0f;
                break;
        }

        // Example: noise 0.5 gives radius 95 + 4.5 = 99.5.
        float radius = DOME_RADIUS + (noise * 9.0f);

        float x = (float) (radius * Math.cos(phi) * Math.cos(theta));
        float y = (float) (radius * Math.sin(phi));
        float z = (float) (radius * Math.cos(phi) * Math.sin(theta));

        // Transition colour interpolation
        float intensityBlend = Math.max(0.0f, Math.min(1.0f, (noise + 1.0f) * 0.5f));
        float finalR = r1 + (r2 - r1) * intensityBlend;
        float finalG = g1 + (g2 - g1) * intensityBlend;
        float finalB = b1 + (b2 - b1) * intensityBlend;

        // The sine falloff on phi softens the dome edges so
        // the effect fades toward the horizon instead of forming a hard ring.
        float alpha = 0.3f + 0.4f * intensityBlend;
        // Before the falloff, alpha runs from 0.3 to 0.7. At phi = 0 the sine is 0, so the lower
        // clamp keeps bottom-ring vertices at 0.05 instead of fully transparent.
        alpha *= (float) Math.sin(phi);
        alpha = Math.max(0.05f, Math.min(0.75f, alpha));

        // The blended channels already lie in 0..1, so casting their ×255 values gives bytes
        // within 0..255 without further clamping.
        buffer.method_22918(m, x, y, z)
                .method_1336((int) (finalR * 255.0f), (int) (finalG * 255.0f), (int) (finalB * 255.0f), (int) (alpha * 255.0f))
                .method_1344();
    }
}
