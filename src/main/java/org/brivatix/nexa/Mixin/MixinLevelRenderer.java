/*
 * Hooks class_761 in two places. method_22712 is replaced by an outline drawn in the colour from
 * OutlineConfig, using the shape of the block state at the targeted position and the shadowed
 * static method_3291. SkyRenderer.render is called each time method_3257 finishes.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.brivatix.nexa.Config.OutlineConfig;
import org.brivatix.nexa.render.SkyRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class MixinLevelRenderer {

    /**
     * Shadowed level field; it is used to resolve the block shape and is checked for null first.
     */
    @Shadow
    private class_638 field_4085;

    /**
     * The empty body is a placeholder; calls go to the shadowed method_3291 of class_761.
     */
    @Shadow
    private static void method_3291(class_4587 poseStack, class_4588 buffer, class_265 shape, double x,
            double y, double z, float r, float g, float b, float a) {
    }

    @Inject(method = "method_22712", at = @At("HEAD"), cancellable = true)
    private void nexa$customHitOutline(
            class_4587 poseStack,
            class_4588 buffer,
            class_1297 entity,
            double camX, double camY, double camZ,
            class_2338 blockPos,
            class_2680 state,
            CallbackInfo ci) {
        OutlineConfig cfg = OutlineConfig.getInstance();
        // With outlines disabled, the hook returns without cancelling, so the original outline
        // code draws instead.
        if (!cfg.enabled)
            return;
        if (this.field_4085 == null)
            return;

        // Channels from 0 to 255 are scaled to 0 to 1; for example, a red of 255 gives 1.0 and 51
        // gives 0.2.
        float r = cfg.getRed() / 255.0f;
        float g = cfg.getGreen() / 255.0f;
        float b = cfg.getBlue() / 255.0f;
        float a = cfg.getAlpha() / 255.0f;
        // Alpha has a floor of 0.2, so an alpha of 25 (about 0.098) is raised to 0.2 and the
        // outline cannot vanish.
        if (a < 0.2f)
            a = 0.2f;

        class_265 shape = state.method_26172(this.field_4085, blockPos,
                class_3726.method_16195(entity));
        // The shape is offset by block position minus camera position, so a block at x 10 seen
        // from camera x 8.5 is drawn at 1.5.
        method_3291(
                poseStack,
                buffer,
                shape,
                blockPos.method_10263() - camX,
                blockPos.method_10264() - camY,
                blockPos.method_10260() - camZ,
                r, g, b, a);
        // Cancelling stops the original outline from being drawn as well.
        ci.cancel();
    }

    @Inject(method = "method_3257", at = @At("TAIL"))
    private void nexa$renderCustomSky(
            class_4587 poseStack,
            Matrix4f projectionMatrix,
            float partialTick,
            class_4184 camera,
            boolean forceEnabled,
            Runnable gameRenderPassCallback,
            CallbackInfo ci) {
        // The injection is at TAIL, so this runs after the original method_3257 has rendered.
        SkyRenderer.render(poseStack, projectionMatrix, partialTick, camera);
    }
}
