/*
 * Restyles method_25394 by redirecting three kinds of calls inside it. Every IntSupplier lookup
 * returns one fixed color. Texture draws with a negative u become a backdrop plus a centered
 * wordmark. The progress-bar helper becomes a rounded card drawn from the shadowed field_17770.
 * The wordmark's bottom edge sits 25 pixels above the vertical center and the bar 23 pixels below
 * it, so both stay grouped around the center line.
 */
package org.brivatix.nexa.Mixin;

import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_425;

import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Replaces Minecraft's basic overlay with a quiet startup screen. */
@Environment(EnvType.CLIENT)
@Mixin(class_425.class)
public abstract class NexaLoadingOverlayMixin {
    /**
     * Read only by nexa$progress, which clamps it to 0..1 and uses it as the fill ratio in place
     * of the progress argument vanilla passes.
     */
    @Shadow private float field_17770;

    /**
     * Applies to every IntSupplier.getAsInt call in method_25394, so whatever the supplier would
     * return is discarded and the constant is used instead.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Ljava/util/function/IntSupplier;getAsInt()I"))
    private int nexa$background(IntSupplier ignored) { return 0xFF090B0E; }

    /**
     * Calls with u of zero or more are dropped and draw nothing; only a call with negative u draws
     * the backdrop and wordmark, sized from the screen rather than from the redirected arguments.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25293(Lnet/minecraft/class_2960;IIIIFFIIII)V"))
    private void nexa$logo(class_332 graphics, class_2960 ignored, int x, int y, int width, int height, float u, float v, int u2, int v2, int textureWidth, int textureHeight) {
        if (u >= 0) return;
        int screenWidth = graphics.method_51421();
        int screenHeight = graphics.method_51443();
        UiRenderer.titleBackdrop(graphics, screenWidth, screenHeight);
        graphics.method_25296(0, 0, screenWidth, screenHeight, 0x30000000, 0x80000000);
        // Width is a quarter of the screen, clamped to 100..180; height keeps the 2089:753 texture
        // ratio. For example, screenWidth 480 gives 120 wide and 120*753/2089 = 43 high (integer
        // division).
        int logoWidth = Math.min(180, Math.max(100, screenWidth / 4));
        int logoHeight = logoWidth * 753 / 2089;
        // With screenHeight 270 and logoHeight 43, logoY = 135 - 43 - 25 = 67.
        int logoY = screenHeight / 2 - logoHeight - 25;
        TexturedButton.blitFull(graphics, UiRenderer.TITLE_WORDMARK, (screenWidth - logoWidth) / 2, logoY, logoWidth, logoHeight, 2089, 753);
    }

    /**
     * Replaces the bar helper entirely: the screen size, progress and color arguments are ignored,
     * and only opacity is used, as the alpha for every layer.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_425;method_18103(Lnet/minecraft/class_332;IIIIF)V"))
    private void nexa$progress(class_425 ignored, class_332 graphics, int screenWidth, int screenHeight, int progress, int color, float opacity) {
        // Leaves at least 24 pixels each side and caps the width at 270. On a very narrow screen,
        // barWidth - 4 can go negative, and the clamp below then keeps fill at 0.
        int barWidth = Math.min(270, graphics.method_51421() - 48);
        int x = (graphics.method_51421() - barWidth) / 2;
        int y = graphics.method_51443() / 2 + 23;
        // Opacity 0.5 gives round(127.5) = 128. The result is clamped so the shift into the top
        // byte cannot spill outside 0..255.
        int alpha = Math.max(0, Math.min(255, Math.round(opacity * 255)));
        float ratio = Math.max(0f, Math.min(1f, field_17770));
        // Fill spans the inner track, which is inset 2 pixels per side. With barWidth 270 and
        // ratio 0.5, fill = round(266 * 0.5) = 133.
        int fill = Math.max(0, Math.min(barWidth - 4, Math.round((barWidth - 4) * ratio)));
        // Layers are drawn back to front: card, a 1-pixel top edge, track, inner track, then fill.
        // All of them share the same alpha so they fade together.
        UiRenderer.rounded(graphics, x - 10, y - 10, barWidth + 20, 28, 5, (alpha << 24) | 0x0B0E12);
        UiRenderer.rounded(graphics, x - 10, y - 10, barWidth + 20, 1, 0, (alpha << 24) | 0x34383D);
        UiRenderer.rounded(graphics, x, y, barWidth, 8, 4, (alpha << 24) | 0x36393E);
        UiRenderer.rounded(graphics, x + 2, y + 2, barWidth - 4, 4, 2, (alpha << 24) | 0x171B20);
        // Skipping a zero-width fill avoids drawing a rounded shape with no width.
        if (fill > 0) UiRenderer.rounded(graphics, x + 2, y + 2, fill, 4, 2, (alpha << 24) | 0xFF7415);
    }
}
