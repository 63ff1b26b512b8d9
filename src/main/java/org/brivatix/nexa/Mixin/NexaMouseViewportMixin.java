/*
 * Redirects every window width and height query made anywhere in this class, so cursor handling
 * uses the same UiScale size that NexaScreenViewportMixin gives screens for layout. When UiScale
 * does not apply to the current screen, the window's own values are returned unchanged.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.brivatix.nexa.Screen.Widget.UiScale;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Keeps cursor capture coordinates aligned with the GUI coordinate space. */
@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class NexaMouseViewportMixin {
    /**
     * method = "*" covers all methods of the target class; require = 1 only demands that at least
     * one call site matches.
     */
    @Redirect(method = "*", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4486()I"), require = 1)
    private int nexa$mouseWidth(class_1041 window) {
        return UiScale.applies(class_310.method_1551().field_1755) ? UiScale.width() : window.method_4486();
    }

    @Redirect(method = "*", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4502()I"), require = 1)
    private int nexa$mouseHeight(class_1041 window) {
        return UiScale.applies(class_310.method_1551().field_1755) ? UiScale.height() : window.method_4502();
    }
}
