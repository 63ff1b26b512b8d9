/*
 * Restyles the widgets drawn by method_48579 while the client's current screen is a class_526 or
 * class_500. It draws a rounded border, then a rounded fill one pixel inside it, centres the text
 * from UiRenderer.label, and cancels vanilla drawing. Each colour comes from UiRenderer.color by
 * role name with a hard-coded fallback, chosen from field_22763 and method_25367.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_4264.class)
public abstract class NexaVanillaButtonMixin {

    /**
     * Draws vanilla buttons on the world and server selection screens in Nexa's rounded style.
     */
    @Inject(method = "method_48579", at = @At("HEAD"), cancellable = true)
    private void nexa$navigationButton(net.minecraft.class_332 drawContext, int mouseX, int mouseY, float delta,
                                       CallbackInfo ci) {
        var client = class_310.method_1551();
        // The test uses the open screen, not the widget's owner, so any such widget drawn while
        // those screens are open is restyled.
        if (!(client.field_1755 instanceof net.minecraft.class_526)
            && !(client.field_1755 instanceof net.minecraft.class_500)) {
            return;
        }

        var button = (net.minecraft.class_4264) (Object) this;
        int x = button.method_46426();
        int y = button.method_46427();
        int width = button.method_25368();
        int height = button.method_25364();
        boolean focused = button.method_25367();
        // The accent border needs both focus and field_22763. A focused widget with field_22763
        // false keeps the plain border.
        int border = UiRenderer.color(focused && button.field_22763 ? "accent" : "border",
            focused && button.field_22763 ? 0xFF38BDF8 : 0xFF2D3548);
        // The fill has three roles: "hover" when field_22763 is true and the widget is focused,
        // "surface" when only field_22763 is true, and "background" otherwise.
        int fill = UiRenderer.color(button.field_22763 ? (focused ? "hover" : "surface") : "background",
            button.field_22763 ? (focused ? 0xFF1E2536 : 0xFF141923) : 0xFF0D1017);

        UiRenderer.rounded(drawContext, x, y, width, height, 5, border);
        // The fill is inset by 1 on every side with radius 4 inside the radius-5 border, leaving a
        // 1-pixel outline. A 100x20 widget gets a 98x18 fill.
        UiRenderer.rounded(drawContext, x + 1, y + 1, width - 2, height - 2, 4, fill);
        // Text is centred horizontally and placed vertically as if 8 pixels tall. For a height of
        // 20 that gives y + 6.
        drawContext.method_27534(client.field_1772, UiRenderer.label(button.method_25369()), x + width / 2,
                y + (height - 8) / 2, UiRenderer.color(button.field_22763 ? "text" : "muted",
                button.field_22763 ? 0xFFFFFFFF : 0xFF6B7280));
        ci.cancel();
    }
}
