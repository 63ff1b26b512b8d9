/*
 * Cancels class_337.method_1796 at its head whenever PresetManager reports the "bossbar" HUD
 * element as enabled, so the vanilla boss bar is skipped. With that element disabled, vanilla
 * rendering runs unchanged.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_337;

import org.brivatix.nexa.HudManager.PresetManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_337.class)
public class BossHealthOverlayMixin {
    @Inject(method = "method_1796", at = @At("HEAD"), cancellable = true)
    private void nexa$hideVanillaBossBar(class_332 ctx, CallbackInfo ci) {
        // Enabling the custom element is what hides the vanilla one, so both are never drawn in
        // the same pass.
        if (PresetManager.isHudEnabled("bossbar")) ci.cancel();
    }
}
