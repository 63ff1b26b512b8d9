/*
 * Hooks class_757 for two effects. ColorGradeRenderer.render runs just before the
 * class_329.method_1753 call inside method_3192. The FOV returned by method_3196 is passed through
 * FovChanger and then ZoomController.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.brivatix.nexa.fov.FovChanger;
import org.brivatix.nexa.fov.ZoomController;
import org.brivatix.nexa.api.ColorGradeRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class MixinGameRenderer {
    /**
     * This places the grade before class_329.method_1753, the call that MixinGuiCrosshair treats
     * as the start of a HUD frame.
     */
    @Inject(method = "method_3192", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;F)V", shift = At.Shift.BEFORE), require = 1)
    private void nexa$grade(float tickDelta, long frameStartNanos, boolean renderLevel, CallbackInfo ci) {
        ColorGradeRenderer.render(tickDelta);
    }

    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void nexa$applyZoom(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        double fov = cir.getReturnValue();
        double newFov = FovChanger.apply(fov);
        // FovChanger is applied first, so the zoom works on the already changed FOV.
        double zoom = ZoomController.getModifiedFov(newFov, tickDelta);

        // The result is compared with the original value, so when the combined result equals
        // vanilla, cir is left untouched.
        if (zoom != fov) {
            cir.setReturnValue(zoom);
        }
    }
}
