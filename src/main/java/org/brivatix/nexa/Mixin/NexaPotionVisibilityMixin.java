/*
 * Lets the potions HUD configuration suppress the vanilla effect display.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;

import org.brivatix.nexa.HudManager.PresetManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class NexaPotionVisibilityMixin {
    /**
     * Cancels method_1765 before it draws anything, but only when both conditions hold: the
     * potions HUD is enabled and its hideVanillaEffects flag is set. A missing flag reads as
     * false, so vanilla still draws.
     */
    @Inject(method = "method_1765", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$hideVanilla(CallbackInfo ci) {
        if (PresetManager.isHudEnabled("potions") && PresetManager.INSTANCE.getConfig("potions").getBool("hideVanillaEffects", false)) {
            ci.cancel();
        }
    }
}
