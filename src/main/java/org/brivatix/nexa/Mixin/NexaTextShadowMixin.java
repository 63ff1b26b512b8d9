/*
 * Turns off the shadow flag of a text-draw call while the open screen's class name starts with
 * org.brivatix.nexa.Screen., unless HudContext.current() is non-null. In every other case the
 * caller's flag passes through unchanged.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.HudManager.HudContext;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_332.class)
public class NexaTextShadowMixin {

    /**
     * Disables text shadows while a Nexa screen is open, unless a HUD context is active.
     */
    @ModifyVariable(
        method = "method_51430(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;IIIZ)I",
        at = @At("HEAD"),
        argsOnly = true,
        require = 1
    )
    private boolean nexa$menuTextShadow(boolean shadow) {
        // A false incoming flag always stays false, so this only ever removes shadows. The prefix
        // test also matches screens in nested packages under that name.
        var screen = class_310.method_1551().field_1755;
        return shadow && (HudContext.current() != null || screen == null
            || !screen.getClass().getName().startsWith("org.brivatix.nexa.Screen."));
    }
}
