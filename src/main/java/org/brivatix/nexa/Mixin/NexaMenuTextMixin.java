/*
 * Redirects this class's two text-drawing overloads at HEAD while UiRenderer.smoothText accepts
 * the client's current screen. The string overload hands off to the component overload, which
 * returns early for components whose style font already equals UiRenderer.FONT. Both handlers
 * force the shadow flag to false.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Draws menu text through the Nexa label style when smooth text applies to the current screen. */
@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class NexaMenuTextMixin {
    /**
     * Setting the return value cancels the vanilla body. The call made here re-enters
     * nexa$smoothMenuComponent below with the UiRenderer.label result. require = 1 makes startup
     * fail if the target method is not matched.
     */
    @Inject(method = "method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$smoothMenuText(class_327 renderer, String text, int x, int y, int color, boolean shadow, CallbackInfoReturnable<Integer> cir) {
        // Null text, or a screen that smoothText rejects, falls through to the vanilla draw.
        if (text == null || !UiRenderer.smoothText(class_310.method_1551().field_1755)) return;
        cir.setReturnValue(((class_332)(Object)this).method_51439(renderer, UiRenderer.label(text), x, y, color, false));
    }

    @Inject(method = "method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)I", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$smoothMenuComponent(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow, CallbackInfoReturnable<Integer> cir) {
        // The FONT check lets already-labelled components through to vanilla. Without it, the
        // method_51439 call below would be intercepted again for text already in that font.
        if (text == null || !UiRenderer.smoothText(class_310.method_1551().field_1755) || text.method_10866().method_27708().equals(UiRenderer.FONT)) return;
        cir.setReturnValue(((class_332)(Object)this).method_51439(renderer, UiRenderer.label(text), x, y, color, false));
    }
}
