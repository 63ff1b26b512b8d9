/*
 * Suppresses the vanilla sidebar whenever the scoreboard HUD preset is enabled.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.PresetManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides the vanilla sidebar while Nexa's scoreboard HUD is enabled. */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class NexaScoreboardMixin {
    /**
     * The graphics and objective arguments are unused; the decision rests only on
     * PresetManager.isHudEnabled("scoreboard"), checked on each call.
     */
    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$singleScoreboard(class_332 graphics, class_266 objective, CallbackInfo ci) {
        if (PresetManager.isHudEnabled("scoreboard")) ci.cancel();
    }
}
