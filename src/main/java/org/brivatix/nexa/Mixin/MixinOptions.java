/*
 * Calls KeyBindings.init each time a class_315 constructor returns, after the original constructor
 * body has run. A second instance therefore runs init again.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_315;

import org.brivatix.nexa.hooks.keys.KeyBindings;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public class MixinOptions {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void injectNexaKeys(CallbackInfo ci) {
        KeyBindings.init();
    }
}
