/*
 * Intercepts mouse turning and clicks in class_312. Each turn call in method_1606 is scaled by
 * 0.15 and reported to MouseStrokesHud. It then goes to the FreelookCamera angles while freelook
 * is active, or to the player with zoom scaling otherwise. Presses reach InputHandler only while
 * the client's field_1755 is null.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.HudManager.Huds.MouseStrokesHud;
import org.brivatix.nexa.api.FreelookCamera;
import org.brivatix.nexa.api.FreelookController;
import org.brivatix.nexa.api.InputHandler;
import org.brivatix.nexa.fov.ZoomController;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class MixinMouseHandler {
    @Shadow
    @Final
    private class_310 field_1779;

    @Redirect(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"), require = 1)
    private void nexa$turn(class_746 player, double x, double y) {
        // Example: a raw delta of x 10 and y -4 gives turnX 1.5 and turnY -0.6.
        double turnX = x * 0.15;
        double turnY = y * 0.15;
        // This is recorded for every turn, whether or not freelook takes it.
        MouseStrokesHud.recordMouseTurn(turnX, turnY);
        if (FreelookController.active && player instanceof FreelookCamera camera) {
            // A non-finite sensitivity falls back to 1; finite values are clamped to 0.05..5, so 8
            // becomes 5.
            float scale = Float.isFinite(FreelookConfig.sensitivity)
                    ? class_3532.method_15363(FreelookConfig.sensitivity, 0.05F, 5.0F)
                    : 1.0F;
            // With scale 2 and turnX 1.5, the stored yaw grows by 3. Yaw is left unbounded, while
            // pitch is clamped to -90..90.
            camera.freelook$setCameraYaw(camera.freelook$getCameraYaw()
                    + (float) (turnX * scale));
            camera.freelook$setCameraPitch(class_3532.method_15363(
                    camera.freelook$getCameraPitch() + (float) (turnY * scale),
                    -90.0F,
                    90.0F));
            // Returning here skips method_5872, so the player's own rotation is untouched while
            // freelook is active.
            return;
        }
        float zoom = ZoomController.getCurrentZoom();
        // The raw deltas, not the 0.15-scaled ones, are divided by the zoom. At zoom 4 with
        // scaling on, x 10 becomes 2.5; a zoom at or below 1.05 leaves them unchanged.
        double divisor = zoom > 1.05F && ClientConfig.zoomSensitivityScaling ? zoom : 1.0;
        player.method_5872(x / divisor, y / divisor);
    }

    @Inject(method = "method_1601", at = @At("HEAD"))
    private void onMousePress(long window, int button, int action, int mods, CallbackInfo ci) {
        // Only action 1 is forwarded; other actions pass through untouched.
        if (action != 1)
            return;
        // Clicks while field_1755 is set are left to the original handling.
        if (this.field_1779.field_1755 != null)
            return;
        InputHandler.onMouseClick(button);
    }
}
