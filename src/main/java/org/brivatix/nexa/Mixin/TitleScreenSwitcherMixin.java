/*
 * Adds two StyledButton widgets at the end of class_442's method_25426: "Layouts" opens
 * TitleScreenChoiceScreen, and the second opens ModMenuScreen, each receiving this screen. When
 * TitleScreenMixin cancels the same method at its head, this tail hook does not run.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brivatix.nexa.Screen.ModMenuScreen;
import org.brivatix.nexa.Screen.TitleScreenChoiceScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_442.class)
public abstract class TitleScreenSwitcherMixin extends net.minecraft.class_437 {

    protected TitleScreenSwitcherMixin(net.minecraft.class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$adjustAndAddButtons(CallbackInfo ci) {
        // Two stacked buttons in the top-left corner
        int leftX = 5;
        // With 20-pixel-tall buttons and a step of 24, they sit at y 5 and 29 with a 4-pixel gap
        // between them.
        int startY = 5;
        int padding = 24;
        int buttonWidth = 100;

        this.method_37063(new StyledButton(leftX, startY, buttonWidth, 20, net.minecraft.class_2561.method_43470("Layouts"), btn -> {
            this.field_22787.method_1507(new TitleScreenChoiceScreen(this));
        }));

        this.method_37063(new StyledButton(leftX, startY + padding, buttonWidth, 20, net.minecraft.class_2561.method_43470("Nexa Modlar\u0131"), btn -> {
            this.field_22787.method_1507(new ModMenuScreen(this));
        }));
    }
}
