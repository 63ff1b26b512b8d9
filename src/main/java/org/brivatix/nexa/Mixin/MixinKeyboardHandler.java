/*
 * Lets InputHandler consume key events before class_309 processes them. When onKey returns true
 * for the key and action, the original method_1466 is cancelled; otherwise it runs as usual.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;

import org.brivatix.nexa.api.InputHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class MixinKeyboardHandler {
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void nexa$onKeyPress(long window, int key, int scanCode, int action, int modifiers,
            CallbackInfo ci) {
        // Only key and action reach InputHandler; window, scan code and modifiers are ignored
        // here.
        if (InputHandler.onKey(key, action))
            ci.cancel();
    }
}
