/*
 * Changes the clear colour and the fog distances after the vanilla class_758 computations have
 * run. The colour hook converts the packed RGB in FogConfig.color into 0..1 floats. The distance
 * hook first lets BlocksConfig's clear-water option push the fog out to 256 when
 * camera.method_19334() returns field_27886. Only otherwise does it apply FogConfig.fogIntensity.
 */
package org.brivatix.nexa.Mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;
import net.minecraft.class_6854;
import net.minecraft.class_758;

import org.brivatix.nexa.Config.BlocksConfig;
import org.brivatix.nexa.Config.FogConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public abstract class MixinFogRenderer {
    @Inject(method = "method_3210", at = @At("TAIL"))
    private static void nexa$customFogColor(class_4184 camera, float tickDelta, class_638 level, int viewDistance, float darkenWorldAmount, CallbackInfo ci) {
        FogConfig cfg = FogConfig.getInstance();
        // A colour of -1 means no custom colour, so the vanilla clear colour is kept.
        if (!cfg.enabled || cfg.color == -1) return;

        // For example, 0x336699 gives r = 51/255 = 0.2, g = 0.4 and b = 0.6.
        float r = ((cfg.color >> 16) & 0xFF) / 255.0f;
        float g = ((cfg.color >> 8) & 0xFF) / 255.0f;
        float b = (cfg.color & 0xFF) / 255.0f;

        RenderSystem.clearColor(r, g, b, 0.0f);
    }

    @Inject(method = "method_3211", at = @At("TAIL"))
    private static void nexa$customFogDistance(
            class_4184 camera, class_758.class_4596 fogType, float viewDistance, boolean nearBlurry, float renderDistanceFactor, CallbackInfo ci) {
        BlocksConfig waterCfg = BlocksConfig.getInstance();
        if (waterCfg.enabled && waterCfg.clearWater && camera.method_19334() == class_5636.field_27886) {
            RenderSystem.setShaderFogStart(0.0f);
            RenderSystem.setShaderFogEnd(256.0f);
            RenderSystem.setShaderFogShape(class_6854.field_36351);
            // Returning here stops FogConfig from overriding the clear-water values.
            return;
        }

        FogConfig fog = FogConfig.getInstance();
        if (!fog.enabled) return;

        // Intensity is floored at 0.1, so zero or negative settings still give end = viewDistance
        // * 0.1; for example, viewDistance 192 with intensity 0.5 gives start 4.8 and end 96.
        float intensity = Math.max(0.1f, fog.fogIntensity);
        RenderSystem.setShaderFogStart(viewDistance * 0.05f * intensity);
        RenderSystem.setShaderFogEnd(viewDistance * intensity);
    }
}
