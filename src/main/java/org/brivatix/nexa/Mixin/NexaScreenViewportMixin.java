/*
 * Gives screens a scaled layout and render pass. At HEAD, both layout overloads swap their size
 * arguments for UiScale's size when UiScale applies. Around method_47413, a begin step at HEAD and
 * an end step at RETURN bracket the render. Begin starts UiScale and SmoothText and pushes a
 * scaled pose; end pops it. The mouse arguments of method_47413 are divided by the same scale.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.SmoothText;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.UiScale;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Renders applicable screens in a scaled GUI viewport. */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class NexaScreenViewportMixin {
    /**
     * Records per screen instance whether begin did its work, so the RETURN handler undoes exactly
     * that, even if smoothText would answer differently by then.
     */
    @Unique private boolean nexa$viewportActive;

    /**
     * Both targeted overloads take the width as int ordinal 0. It is replaced at HEAD, so the
     * whole layout is built against UiScale.width().
     */
    @ModifyVariable(method = {"method_25423(Lnet/minecraft/class_310;II)V", "method_25410(Lnet/minecraft/class_310;II)V"},
            at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private int nexa$layoutWidth(int width) { return UiScale.applies((class_437)(Object)this) ? UiScale.width() : width; }

    @ModifyVariable(method = {"method_25423(Lnet/minecraft/class_310;II)V", "method_25410(Lnet/minecraft/class_310;II)V"},
            at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 1)
    private int nexa$layoutHeight(int height) { return UiScale.applies((class_437)(Object)this) ? UiScale.height() : height; }

    @Inject(method = "method_47413", at = @At("HEAD"), require = 1)
    private void nexa$beginViewport(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_437 screen = (class_437)(Object)this;
        nexa$viewportActive = UiRenderer.smoothText(screen);
        if (!nexa$viewportActive) return;
        // Order matters: UiScale.begin, then method_51452, then SmoothText.begin, then pose push
        // and scale. End reverses the pose step and closes both helpers.
        UiScale.begin(screen);
        graphics.method_51452();
        SmoothText.begin(screen);
        graphics.method_51448().method_22903();
        float scale = UiScale.scale(screen);
        // X and y are scaled and z is left at 1, so drawing happens in the scaled coordinate space
        // until the matching pop.
        graphics.method_51448().method_22905(scale, scale, 1f);
    }

    /**
     * This runs on every method_47413 call, independent of nexa$viewportActive. Truncation rounds
     * down: with scale 1.5, mouseX 301 becomes 200 (200.67 truncated).
     */
    @ModifyVariable(method = "method_47413", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private int nexa$renderMouseX(int mouseX) { return (int)(mouseX / UiScale.scale((class_437)(Object)this)); }

    @ModifyVariable(method = "method_47413", at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 1)
    private int nexa$renderMouseY(int mouseY) { return (int)(mouseY / UiScale.scale((class_437)(Object)this)); }

    @Inject(method = "method_47413", at = @At("RETURN"), require = 1)
    private void nexa$endViewport(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Nothing was pushed when begin returned early, so popping here would unbalance the pose
        // stack.
        if (!nexa$viewportActive) return;
        nexa$viewportActive = false;
        // Calls method_51452 before popping the pose, mirroring begin, which calls it before
        // pushing.
        graphics.method_51452();
        graphics.method_51448().method_22909();
        UiScale.end();
        SmoothText.end();
    }
}
