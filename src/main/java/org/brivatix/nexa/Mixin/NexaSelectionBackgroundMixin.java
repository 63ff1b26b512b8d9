/*
 * On every render of a class_350 list, switches off two built-in options before vanilla draws. For
 * class_528 and class_4267 lists only, it then draws UiRenderer.background first, so the list
 * content renders over it.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_4267;
import net.minecraft.class_528;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Turns off vanilla list backgrounds and draws the Nexa background behind world and server lists. */
@Environment(EnvType.CLIENT)
@Mixin(class_350.class)
public abstract class NexaSelectionBackgroundMixin {
    /**
     * Passed with field_22743 as the size arguments to UiRenderer.background.
     */
    @Shadow protected int field_22742;
    @Shadow protected int field_22743;

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void nexa$selectionBackground(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_350 self = (class_350)(Object)this;
        // Both calls pass false on each render, so the options stay off even if something else
        // turns them back on between frames.
        self.method_31322(false);
        self.method_31323(false);
        // Other class_350 subclasses get the flags cleared but no replacement background.
        if ((Object)this instanceof class_528 || (Object)this instanceof class_4267) {
            UiRenderer.background(graphics, field_22742, field_22743);
        }
    }
}
