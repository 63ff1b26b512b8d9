/*
 * Adjusts scissor handling in two places. In method_49698, the window height and scale it reads
 * are routed through SmoothText, so the height and the multiplier come from the same factor. Each
 * of the four int arguments of method_44379 passes through UiScale.scissor before the body runs.
 * The entry clipping in NexaSelectionCardsMixin goes through the latter.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_332;

import org.brivatix.nexa.Screen.Widget.SmoothText;
import org.brivatix.nexa.Screen.Widget.UiScale;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Adjusts scissor coordinates for the scaled viewport and the antialiased render target. */
@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class NexaScissorViewportMixin {
    /**
     * The height value reaches method_49698 only after SmoothText.height, not straight from the
     * window.
     */
    @Redirect(method = "method_49698", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4506()I"), require = 1)
    private int nexa$antialiasHeight(class_1041 window) { return SmoothText.height(window.method_4506()); }

    /**
     * The window scale is multiplied by SmoothText.factor(). For example, scale 2.0 with factor 2
     * yields 4.0.
     */
    @Redirect(method = "method_49698", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4495()D"), require = 1)
    private double nexa$antialiasScissorScale(class_1041 window) { return window.method_4495() * SmoothText.factor(); }

    /**
     * Ordinals 0 to 3 select the first through fourth int parameters. Each is rewritten at HEAD,
     * so the whole body of method_44379 sees converted values.
     */
    @ModifyVariable(method = "method_44379", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private int nexa$scissorLeft(int value) { return UiScale.scissor(value); }

    @ModifyVariable(method = "method_44379", at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 1)
    private int nexa$scissorTop(int value) { return UiScale.scissor(value); }

    @ModifyVariable(method = "method_44379", at = @At("HEAD"), argsOnly = true, ordinal = 2, require = 1)
    private int nexa$scissorRight(int value) { return UiScale.scissor(value); }

    @ModifyVariable(method = "method_44379", at = @At("HEAD"), argsOnly = true, ordinal = 3, require = 1)
    private int nexa$scissorBottom(int value) { return UiScale.scissor(value); }
}
