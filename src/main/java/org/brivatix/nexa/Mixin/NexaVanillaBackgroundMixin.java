/*
 * Replaces background drawing for chosen screens. The five classes in isLoadingScreen get
 * UiRenderer.loadingBackdrop. class_526 and class_500 get UiRenderer.background, and in
 * method_25420 they also get a 2-pixel accent strip across the top. Both hooks cancel vanilla
 * drawing only for these screens, and all others draw as usual. The shadowed size fields feed the
 * renderer.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_412;
import net.minecraft.class_424;
import net.minecraft.class_434;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class NexaVanillaBackgroundMixin {

    /**
     * field_22789 and field_22790 are passed as the two size arguments to UiRenderer. field_22789
     * also sets the accent strip's right edge.
     */
    @Shadow
    public int field_22789;

    @Shadow
    public int field_22790;

    @Shadow
    protected class_310 field_22787;

    /**
     * Draws Nexa's dark backdrop behind loading screens and the world and server selection screens.
     */
    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void nexa$darkBackground(class_332 drawContext, CallbackInfo ci) {
        // Loading screens are tested first, so they get the loading backdrop and never the accent
        // strip.
        if (isLoadingScreen(this)) {
            UiRenderer.loadingBackdrop(drawContext, field_22789, field_22790);
            ci.cancel();
            return;
        }
        boolean interfaceChrome = (Object) this instanceof class_526 || (Object) this instanceof class_500;
        if (!interfaceChrome) {
            return;
        }
        UiRenderer.background(drawContext, field_22789, field_22790);
        // The strip is 2 pixels tall and spans the full width. Its colour is looked up under
        // "accent", falling back to 0xFF55E47A.
        drawContext.method_25294(0, 0, field_22789, 2, UiRenderer.color("accent", 0xFF55E47A));
        ci.cancel();
    }

    @Inject(method = "method_25434", at = @At("HEAD"), cancellable = true)
    private void nexa$darkDirtBackground(final class_332 drawContext, final CallbackInfo ci) {
        // Covers the same set of screens as the hook above, but draws no strip. The inner
        // isLoadingScreen check picks which backdrop to draw.
        if (isLoadingScreen(this)
                || (Object) this instanceof class_526
                || (Object) this instanceof class_500) {
            if (isLoadingScreen(this)) {
                UiRenderer.loadingBackdrop(drawContext, field_22789, field_22790);
            } else {
                UiRenderer.background(drawContext, field_22789, field_22790);
            }
            ci.cancel();
        }
    }

    /**
     * Takes Object, so the instanceof tests compile inside a mixin class that is not itself
     * declared as any of these types.
     */
    private static boolean isLoadingScreen(final Object screen) {
        return screen instanceof class_434
                || screen instanceof class_412
                || screen instanceof class_3928
                || screen instanceof class_424
                || screen instanceof class_435;
    }
}
