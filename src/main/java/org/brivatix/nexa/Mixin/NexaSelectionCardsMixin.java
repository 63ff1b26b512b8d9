/*
 * Decorates entries of the two targeted inner classes. At HEAD it draws a rounded card, a left
 * accent bar and opens a clip around the entry. At TAIL it closes that clip. The two injections
 * must stay paired; otherwise the clip opened here would be left open for later drawing.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_528;

import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws rounded cards behind world and server list entries and clips entry content to the card. */
@Environment(EnvType.CLIENT)
@Mixin({class_528.class_4272.class, class_4267.class_4270.class})
public abstract class NexaSelectionCardsMixin {
    // Colors come from UiRenderer.color by key, with the hex values as fallbacks. The vanilla
    // entry then renders on top of the card.
    @Inject(method = "method_25343", at = @At("HEAD"))
    private void nexa$card(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta, CallbackInfo ci) {
        int accent = UiRenderer.color("accent", 0xFF55E47A);
        int stroke = UiRenderer.color("border", 0xFF3B664B);
        // When hovered, the border is blended 72% of the way toward the accent color.
        int strokeColor = hovered ? UiRenderer.mix(stroke, accent, 0.72f) : stroke;
        int fill = hovered ? UiRenderer.color("hover", 0xFF27543A) : UiRenderer.color("panel", 0xFF13251D);
        // The outer shape is 1 pixel larger than the inner on every side, which leaves a 1-pixel
        // border. With entryWidth 300 and entryHeight 36, the outer is 306x34 at (x-3, y+1) and
        // the inner is 304x32 at (x-2, y+2).
        UiRenderer.rounded(graphics, x - 3, y + 1, entryWidth + 6, entryHeight - 2, 7, strokeColor);
        UiRenderer.rounded(graphics, x - 2, y + 2, entryWidth + 4, entryHeight - 4, 6, fill);
        // The bar is 2 pixels wide (x+1 to x+3) and runs from y+6 to y+entryHeight-5. It takes the
        // accent color only when hovered.
        graphics.method_25294(x + 1, y + 6, x + 3, y + entryHeight - 5, hovered ? accent : stroke);
        // The clip covers the entry bounds, not the card. Its four values pass through
        // UiScale.scissor in NexaScissorViewportMixin.
        graphics.method_44379(x, y, x + entryWidth, y + entryHeight);
    }

    @Inject(method = "method_25343", at = @At("TAIL"))
    private void nexa$cardEnd(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta, CallbackInfo ci) {
        graphics.method_44380();
    }
}
