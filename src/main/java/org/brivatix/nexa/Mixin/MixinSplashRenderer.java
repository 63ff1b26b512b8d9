/*
 * Cancels method_51453 of class_8519 at its head on every call, so none of its drawing runs; the
 * graphics, width, font and alpha arguments are ignored.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_8519.class)
public class MixinSplashRenderer {
    @Inject(method = "method_51453", at = @At("HEAD"), cancellable = true)
    private void onRender(class_332 guiGraphics, int screenWidth, class_327 font, int alpha,
            CallbackInfo ci) {
        ci.cancel();
    }
}
