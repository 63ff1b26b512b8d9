/*
 * Lets HudFilters.allowToast veto each toast handed to method_1999.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_368;
import net.minecraft.class_374;

import org.brivatix.nexa.api.HudFilters;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_374.class)
public abstract class NexaToastControlMixin {

    /**
     * When allowToast returns false, cancelling at HEAD skips the target's whole body for that
     * toast. A true result leaves the call untouched.
     */
    @Inject(method = "method_1999", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$toast(final class_368 toast, final CallbackInfo ci) {
        if (!HudFilters.allowToast(toast)) {
            ci.cancel();
        }
    }
}
