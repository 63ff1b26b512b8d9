/*
 * Handles the level-receiving screen. A HEAD check can cancel its whole render while
 * WorldTransitionTicker.delayPanel says so. Otherwise vanilla's status text calls are silenced,
 * and a loading card with two fixed text lines is drawn at the tail.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_434;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.api.WorldTransitionTicker;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Shows the Nexa loading card while receiving a level and skips rendering while the panel is delayed. */
@Environment(EnvType.CLIENT)
@Mixin(class_434.class)
public abstract class NexaReceivingLevelScreenMixin extends class_437 {
    protected NexaReceivingLevelScreenMixin() { super(class_2561.method_43473()); }

    /**
     * Cancelling at HEAD skips everything method_25394 would draw, including the card added at
     * TAIL, for as long as delayPanel returns true for this screen.
     */
    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void nexa$avoidBriefTransferFlash(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (WorldTransitionTicker.delayPanel((class_437)(Object)this)) ci.cancel();
    }

    /**
     * Same silencing as in NexaProgressScreenMixin: every method_27534 call in the render method
     * draws nothing.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27534(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)V"), require = 1)
    private void nexa$hideVanillaStatus(class_332 ignored, class_327 font, class_2561 text, int x, int y, int color) {}

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexa$renderStatus(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The progress argument is -1, outside the 0..1 ratios that NexaProgressScreenMixin
        // passes. What loadingStatus does with a negative value is left to it; no percent is shown
        // here.
        UiRenderer.loadingStatus(graphics, field_22789, field_22790,
                class_2561.method_43470("Dünya yükleniyor"), class_2561.method_43470("Arazi hazırlanıyor"), -1f);
    }
}
