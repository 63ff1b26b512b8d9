/*
 * When ClientConfig.useNexaTitleScreen is set, the start of class_442's method_25426 switches the
 * client to a new MainMenuScreen and cancels the rest, so the vanilla setup does not run.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.MainMenuScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_442.class)
public class TitleScreenMixin {

    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void onInit(CallbackInfo ci) {
        if (!ClientConfig.useNexaTitleScreen) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Returns early when a MainMenuScreen is already current, so an existing one is not
        // replaced by a fresh instance.
        if (client.field_1755 instanceof MainMenuScreen) {
            return;
        }

        client.method_1507(new MainMenuScreen());
        ci.cancel();
    }
}
