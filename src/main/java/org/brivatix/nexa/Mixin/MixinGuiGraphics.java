/*
 * Replaces the rendering done by method_51446 with a ShulkerPreview drawing when the hovered stack
 * is a shulker box and shulker tooltips are enabled in ClientConfig. In every other case,
 * including when the "shulkerboxtooltip" mod is loaded, the hook returns early and the original
 * method runs unchanged.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.cosmetic.ShulkerPreview;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class MixinGuiGraphics {

    @Inject(
            method = "method_51446(Lnet/minecraft/class_327;Lnet/minecraft/class_1799;II)V",
            at = @At("HEAD"),
            cancellable = true)
    private void nexa$renderShulkerPreviewDirect(
            class_327 renderer, class_1799 stack, int mouseX, int mouseY, CallbackInfo ci) {
        if (!ClientConfig.enableShulkerTooltip) return;
        if (!ShulkerPreview.isShulkerBox(stack)) return;

        // When that mod is loaded, the original method runs and the stack is left to it, so two
        // previews are not drawn.
        if (FabricLoader.getInstance().isModLoaded("shulkerboxtooltip")) return;

        // The cast goes through Object because the compiler sees this mixin class, not class_332,
        // as the type of this.
        class_332 graphics = (class_332) (Object) this;
        class_310 client = class_310.method_1551();

        // The last two arguments are two sizes read from client.method_22683() at draw time.
        ShulkerPreview.renderPreview(
                graphics,
                renderer,
                stack,
                mouseX,
                mouseY,
                client.method_22683().method_4486(),
                client.method_22683().method_4502());

        // Cancelling skips the original method body, so only the preview is drawn for this stack.
        ci.cancel();
    }
}
