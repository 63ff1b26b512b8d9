/*
 * Overrides time and weather queries on class_1937, but only on class_638 instances; every other
 * instance keeps its vanilla values. Each handler runs at HEAD and sets a return value, which
 * skips the vanilla computation entirely. Time values come from TimeChangerConfig.fixedTime, the
 * same value ClientLevelMixin writes. Weather levels come from static ClientConfig fields.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.TimeChangerConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1937.class)
public abstract class LevelMixin {
    @Inject(method = "method_30274", at = @At("HEAD"), cancellable = true)
    private void nexa$overrideTimeOfDay(float tickDelta, CallbackInfoReturnable<Float> cir) {
        TimeChangerConfig config = TimeChangerConfig.getInstance();
        // The instanceof check is needed because the mixin targets class_1937 itself; without it,
        // other subclasses would be overridden too.
        if (!config.enabled || !((Object) this instanceof class_638)) return;
        // The value is derived from fixedTime through method_8597().method_28528, and tickDelta is
        // ignored because the time does not move.
        cir.setReturnValue(((class_1937) (Object) this).method_8597().method_28528(config.fixedTime));
    }

    @Inject(method = "method_30271", at = @At("HEAD"), cancellable = true)
    private void nexa$overrideDayTime(CallbackInfoReturnable<Long> cir) {
        TimeChangerConfig config = TimeChangerConfig.getInstance();
        if (!config.enabled || !((Object) this instanceof class_638)) return;
        cir.setReturnValue(config.fixedTime);
    }

    @Inject(method = "method_8430", at = @At("HEAD"), cancellable = true)
    private void nexa$overrideRainLevel(float delta, CallbackInfoReturnable<Float> cir) {
        if (!ClientConfig.weatherChangerEnabled || !((Object) this instanceof class_638)) {
            return;
        }
        // Clamped to 0..1, so a configured 1.5 yields 1.0 and -0.2 yields 0.0.
        cir.setReturnValue(class_3532.method_15363(ClientConfig.weatherRainLevel, 0.0F, 1.0F));
    }

    @Inject(method = "method_8478", at = @At("HEAD"), cancellable = true)
    private void nexa$overrideThunderLevel(float delta, CallbackInfoReturnable<Float> cir) {
        if (!ClientConfig.weatherChangerEnabled || !((Object) this instanceof class_638)) {
            return;
        }
        // Thunder is overridden independently of rain, with the same 0..1 clamp.
        cir.setReturnValue(class_3532.method_15363(ClientConfig.weatherThunderLevel, 0.0F, 1.0F));
    }
}
