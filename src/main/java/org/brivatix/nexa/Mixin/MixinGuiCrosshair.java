/*
 * Hooks class_329 twice. Each method_1753 call first clears HudBounds. When CrosshairConfig is
 * enabled, the vanilla method_1736 is cancelled and CrosshairRenderer draws instead, centred on
 * half of field_2011 and field_2029.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudBounds;
import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.render.CrosshairRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class MixinGuiCrosshair {
    @Shadow private int field_2011;
    @Shadow private int field_2029;

    @Inject(method = "method_1753", at = @At("HEAD"), require = 1)
    private void nexa$beginHudFrame(class_332 context, float tickDelta, CallbackInfo ci) {
        HudBounds.reset();
    }

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void nexa$customCrosshair(class_332 ctx, CallbackInfo ci) {
        CrosshairConfig config = CrosshairConfig.getInstance();
        if (!config.enabled) return;
        // Cancelling before drawing leaves CrosshairRenderer as the only crosshair drawn this
        // frame.
        ci.cancel();

        int centerX = this.field_2011 / 2;
        int centerY = this.field_2029 / 2;
        float bowCharge = 0f;
        class_310 client = class_310.method_1551();
        if (config.dynamicBow && client.field_1724 != null && client.field_1724.method_6115()) {
            // Ticks from method_6048 map to a 0..6 spread: 10 ticks give 0.5 * 6 = 3, and anything
            // from 20 ticks up caps at 6.
            bowCharge = Math.min(1f, client.field_1724.method_6048() / 20f) * 6f;
        }
        CrosshairRenderer.render(ctx, centerX, centerY, config, bowCharge);
    }
}
