/*
 * Hooks class_310 in two places. Every method_1507 call is forwarded, with the incoming screen, to
 * WorldTransitionTicker before vanilla handles it. After method_24288 finishes, the window title
 * is replaced.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_155;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientVersion;
import org.brivatix.nexa.api.WorldTransitionTicker;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftTitleMixin {
    @Inject(method = "method_1507", at = @At("HEAD"))
    private void nexa$trackWorldTransition(class_437 screen, CallbackInfo ci) {
        WorldTransitionTicker.onScreen((class_310) (Object) this, screen);
    }

    @Inject(method = "method_24288", at = @At("TAIL"))
    private void nexa$updateTitle(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        // Because this runs at TAIL, it overwrites whatever title vanilla just set with "Nexa
        // Client " plus VERSION, " | Minecraft " and the game version name.
        client.method_22683().method_24286("Nexa Client " + ClientVersion.VERSION + " | Minecraft " + class_155.method_16673().method_48019());
    }
}
