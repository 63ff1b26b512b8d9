/*
 * Hooks two parts of list rendering. Every rectangle fill in method_1919 is first reported to
 * HudBounds.include, then drawn with the same arguments, so the covered area is recorded without
 * changing the picture. When both CompatibilityConfig tablist and numericPing are on, method_1923
 * instead draws a small coloured number and cancels the vanilla drawing.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_355;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.HudManager.HudBounds;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public class NexaTabPingMixin {

    /**
     * The redirect replaces every matching method_25294 call in the target. The call must be
     * forwarded below, or those rectangles would no longer be drawn.
     */
    @Redirect(
        method = "method_1919",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"),
        require = 1
    )
    private void nexa$playerListBounds(net.minecraft.class_332 drawContext, int left, int top, int right, int bottom,
                                       int color) {
        HudBounds.include(left, top, right, bottom);
        drawContext.method_25294(left, top, right, bottom, color);
    }

    /**
     * Optionally replaces only the bars icon with a minimalist numeric latency display.
     */
    @Inject(method = "method_1923", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$numericPing(net.minecraft.class_332 drawContext, int scaledWidth, int x, int y,
                                  net.minecraft.class_640 entry, CallbackInfo ci) {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        if (!config.tablist || !config.numericPing) {
            return;
        }

        // Negative latency values are shown as 0.
        int latencyValue = Math.max(0, entry.method_2959());
        String text = Integer.toString(latencyValue);
        net.minecraft.class_327 textRenderer = class_310.method_1551().field_1772;
        // Without a static colour, the colour follows thresholds: below 100 takes the first value,
        // 100–199 the second, 200 and up the third. For example, 150 gets 0xFFFFCC66.
        int color = config.staticPingColor ? config.pingColor
            : (latencyValue < 100 ? 0xFF66DD99 : latencyValue < 200 ? 0xFFFFCC66 : 0xFFFF7777);
        // The push keeps the translate and the 0.75 scale local to this number. The matching pop
        // below undoes them.
        drawContext.method_51448().method_22903();
        // Right-aligns the scaled text: a string 20 pixels wide becomes 15 after scaling, so it
        // starts at scaledWidth + x − 16 and ends 1 pixel short of scaledWidth + x. It is also
        // moved 100 units along z.
        drawContext.method_51448().method_46416(scaledWidth + x - (textRenderer.method_1727(text) * 0.75F) - 1.0F,
            y + 1.0F, 100.0F);
        drawContext.method_51448().method_22905(0.75F, 0.75F, 1.0F);
        drawContext.method_51433(textRenderer, text, 0, 0, color, false);
        drawContext.method_51448().method_22909();
        // The cancel comes after the pop, so the matrix stack is balanced before the vanilla body
        // is skipped.
        ci.cancel();
    }
}
