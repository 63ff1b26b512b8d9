package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.NexaClientScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_433.class)
public abstract class PauseScreenMixin extends class_437 {

    /**
     * This exists only so the class compiles against class_437. Mixin does not use it as a
     * constructor.
     */
    protected PauseScreenMixin() {
        super(net.minecraft.class_2561.method_43473());
    }

    /**
     * Opens Nexa's own pause screen instead of vanilla's when enabled.
     */
    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void nexa$overridePauseScreen(CallbackInfo ci) {
        if (!ClientConfig.useNexaPauseScreen) {
            return;
        }
        // Cancelling at HEAD stops vanilla's init, so none of its widgets are built for this
        // screen.
        net.minecraft.class_310.method_1551().method_1507(new org.brivatix.nexa.Screen.PauseScreen());
        ci.cancel();
    }

    /**
     * Adds the screen switcher icon and the cosmetics button to vanilla's pause screen.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$addSwitcherButton(CallbackInfo ci) {
        // This mirrors the HEAD check, since when the flag is set that injection has already
        // cancelled init.
        if (ClientConfig.useNexaPauseScreen) {
            return;
        }
        // Kept as the parent handed to both screens opened from here.
        class_433 screen = (class_433) (Object) this;
        int size = 20;
        int margin = 6;
        // A 20-pixel square in the top-right corner, 6 pixels in from the top and right edges.
        int x = this.field_22789 - size - margin;
        int y = margin;
        class_2960 launcherIcon = new class_2960("feather_legacy", "textures/gui/title/switch.png");
        class_2960 launcherHover = new class_2960("feather_legacy", "textures/gui/title/switch_hover.png");

        this.method_37063(new TexturedButton(
            x,
            y,
            size,
            size,
            launcherIcon,
            launcherHover,
            size,
            size,
            pb -> net.minecraft.class_310.method_1551().method_1507(new NexaClientScreen(screen))
        ));

        int nexaButtonWidth = 104;
        // Centred horizontally, so a width of 320 gives x = 160 - 52 = 108. The 20-high button
        // sits 28 up, leaving 8 pixels below it.
        int nexaButtonX = (this.field_22789 / 2) - (nexaButtonWidth / 2);
        int nexaButtonY = this.field_22790 - 28;
        this.method_37063(new StyledButton(
            nexaButtonX,
            nexaButtonY,
            nexaButtonWidth,
            20,
            net.minecraft.class_2561.method_43470("Nexa Cosmetics"),
            pb -> net.minecraft.class_310.method_1551().method_1507(new org.brivatix.nexa.Screen.WardrobeScreen(screen))
        ));
    }
}
