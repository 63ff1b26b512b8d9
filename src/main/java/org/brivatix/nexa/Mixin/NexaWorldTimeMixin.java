package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2761;
import net.minecraft.class_634;

import org.brivatix.nexa.HudManager.Huds.TpsHud;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class NexaWorldTimeMixin {
    // The server's world time update; at TAIL the handler runs on the client thread only
    @Inject(method = "method_11079", at = @At("TAIL"))
    private void nexa$timeUpdate(class_2761 packet, CallbackInfo ci) {
        // Called after the handler's own work; no packet data is passed on to TpsHud.
        TpsHud.onTimeUpdate();
    }
}
