/*
 * Notifies PlayerMovement.togglePressed when the sprint binding from the client's options is
 * pressed; vanilla handling continues normally.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4666;

import org.brivatix.nexa.api.PlayerMovement;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Notifies the sprint toggle when the vanilla sprint binding is pressed. */
@Environment(EnvType.CLIENT)
@Mixin(class_4666.class)
public class NexaSprintKeyMixin {
    /**
     * The press is noticed at HEAD and never cancelled. Releases (pressed false) are ignored.
     */
    @Inject(method = "method_23481", at = @At("HEAD"), require = 1)
    private void nexa$sprintPress(boolean pressed, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // The identity check limits this to the one instance held in client.field_1690.field_1867.
        // The null checks cover calls made while the client or its options do not exist.
        if (pressed && client != null && client.field_1690 != null && (Object) this == client.field_1690.field_1867) PlayerMovement.togglePressed();
    }
}
