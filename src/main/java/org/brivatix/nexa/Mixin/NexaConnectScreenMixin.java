/*
 * Restyles class_412. After method_25426, the first class_4185 child is swapped for a StyledButton
 * at the same place and size that presses the original. During method_25394, the original
 * method_27534 text call is suppressed, and UiRenderer.loadingStatus is drawn once the screen has
 * rendered, with field_2413 as its second text.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_412.class)
public abstract class NexaConnectScreenMixin extends class_437 {

    @Shadow
    private class_2561 field_2413;

    /**
     * This constructor is never run; it exists only so the class compiles as a subclass of
     * class_437.
     */
    protected NexaConnectScreenMixin() {
        super(class_2561.method_43473());
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$styleCancel(CallbackInfo ci) {
        // Only the first class_4185 among the children is replaced; if there is none, nothing
        // changes.
        class_4185 cancel = this.method_25396().stream()
                .filter(class_4185.class::isInstance)
                .map(class_4185.class::cast)
                .findFirst()
                .orElse(null);
        if (cancel == null) {
            return;
        }

        // Removing the original keeps it from being drawn or clicked alongside the replacement,
        // while the new button's handler still refers to it.
        this.method_37066(cancel);
        StyledButton replacement = new StyledButton(
                cancel.method_46426(), cancel.method_46427(), cancel.method_25368(), cancel.method_25364(),
                class_2561.method_43470("\u0130ptal"), button -> cancel.method_25306());
        this.method_37063(replacement.icon(null).warm());
    }

    /**
     * The empty redirect body skips every matched method_27534 call in method_25394; require = 1
     * makes mixin application fail if none is found.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27534(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)V"), require = 1)
    private void nexa$hideVanillaStatus(class_332 graphics, class_327 font,
            class_2561 text, int x, int y, int color) {
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexa$renderStatus(class_332 graphics, int mouseX, int mouseY, float delta,
            CallbackInfo ci) {
        // Example: with field_22790 at 480, formTop is 252 and statusY is min(170, 164) = 164; at
        // 240, statusY is min(50, 104) = 50.
        int formTop = this.field_22790 / 4 + 132;
        int statusY = Math.min(this.field_22790 / 2 - 70, formTop - 88);
        UiRenderer.loadingStatus(graphics, this.field_22789, this.field_22790,
                class_2561.method_43470("Sunucuya bağlanılıyor"),
                this.field_2413, -1f, statusY);
    }
}
