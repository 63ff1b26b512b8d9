/*
 * Takes over scroll input in class_312 while the zoom key is held: method_1598 is cancelled and
 * the vertical offset goes to ZoomController.onScroll. When zoomKey is null or not held, scrolling
 * reaches the original handler.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.brivatix.nexa.hooks.keys.KeyBindings;
import org.brivatix.nexa.fov.ZoomController;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MixinZoomHandler {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void nexa$interceptScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        // zoomKey may still be null here, for example before KeyBindings.init has run.
        if (KeyBindings.zoomKey == null) {
            return;
        }
        if (!KeyBindings.zoomKey.method_1434()) {
            return;
        }
        ci.cancel();
        // Only yOffset is used, so horizontal scrolling is dropped while the zoom key is held.
        ZoomController.onScroll(yOffset);
    }
}
