/*
 * Pins the client world's time to TimeChangerConfig.fixedTime while the time changer is enabled.
 * Both method_29090 and method_8435 are cancelled at their head after fixedTime is written through
 * method_28104().method_165.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.brivatix.nexa.Config.TimeChangerConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientLevelMixin {
    @Inject(method = "method_29090", at = @At("HEAD"), cancellable = true)
    private void nexa$freezeTime(CallbackInfo ci) {
        applyFixedTime(ci);
    }

    @Inject(method = "method_8435", at = @At("HEAD"), cancellable = true)
    private void nexa$overrideServerTime(long time, CallbackInfo ci) {
        applyFixedTime(ci);
    }

    private void applyFixedTime(CallbackInfo ci) {
        TimeChangerConfig config = TimeChangerConfig.getInstance();
        if (!config.enabled) return;
        ((class_638) (Object) this).method_28104().method_165(config.fixedTime);
        // Cancelling after the write stops the vanilla body from moving the time; the incoming
        // value passed to method_8435 is discarded.
        ci.cancel();
    }
}
