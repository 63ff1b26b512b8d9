/*
 * Adds a line of text from DeathInfoHud.deathScreenText() to class_418 after its method_25394 has
 * drawn, and skips drawing when that text is empty.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_418;

import org.brivatix.nexa.HudManager.Huds.DeathInfoHud;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_418.class)
public abstract class NexaDeathScreenMixin {

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void nexa$showDeathCoordinates(class_332 graphics, int mouseX, int mouseY, float delta,
            CallbackInfo ci) {
        String text = DeathInfoHud.deathScreenText();
        if (text.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        // x is half of method_51421(), and y is 82 above half of method_51443(); a value of 240
        // gives y 38.
        graphics.method_25300(client.field_1772, text, graphics.method_51421() / 2,
                graphics.method_51443() / 2 - 82, 0xFFE8EBEC);
    }
}
