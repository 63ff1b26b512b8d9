/*
 * Silences the status text calls inside method_25394 and, at its tail, draws one
 * UiRenderer.loadingStatus card from the shadowed title, detail and percent fields. The card is
 * skipped while field_2543 is true.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_5250;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces vanilla dimension/world progress with one branded status card. */
@Environment(EnvType.CLIENT)
@Mixin(class_435.class)
public abstract class NexaProgressScreenMixin extends class_437 {
    /**
     * Exists so the class compiles against the superclass constructor; it passes an empty
     * component.
     */
    protected NexaProgressScreenMixin() { super(class_2561.method_43473()); }

    /**
     * Passed as the card's title; it may be null here, and loadingStatus receives it as is.
     */
    @Shadow private class_2561 field_2541;
    /**
     * Base text for the detail line. When it is null, no detail component is built.
     */
    @Shadow private class_2561 field_2544;
    /**
     * Whole-number percent, used twice: appended to the detail text and divided by 100 for the
     * progress ratio.
     */
    @Shadow private int field_2542;
    @Shadow private boolean field_2543;

    /**
     * Every method_27534 call in method_25394 becomes a no-op, so vanilla's centered status lines
     * never draw. require = 1 fails startup if none match.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27534(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)V"), require = 1)
    private void nexa$hideVanillaStatus(class_332 ignored, class_327 font, class_2561 text, int x, int y, int color) {}

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexa$renderStatus(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (field_2543) return;
        // For detail text "Building" and field_2542 45, this yields "Building  45%" with two
        // spaces, and the ratio below is 0.45.
        class_5250 detail = field_2544 == null ? null : class_2561.method_43470(field_2544.getString() + "  " + field_2542 + "%");
        // field_22789 and field_22790 are passed as the size arguments, and the float division
        // keeps fractional progress.
        UiRenderer.loadingStatus(graphics, field_22789, field_22790, field_2541, detail, field_2542 / 100f);
    }
}
