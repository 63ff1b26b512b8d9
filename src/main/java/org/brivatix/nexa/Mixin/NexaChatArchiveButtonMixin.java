/*
 * Extends class_408 in two places. After method_25426, it adds a styled button, shown only when
 * both customChat and chatSearch are on in CompatibilityConfig; the button opens ChatArchiveScreen
 * seeded with the text of field_2382. Before method_25404 handles key codes 257 or 335, it hands
 * field_2382 to method_25395 and calls method_25365(true) on it.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Screen.ChatArchiveScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_408.class)
public abstract class NexaChatArchiveButtonMixin extends class_437 {

    @Shadow
    protected class_342 field_2382;

    /**
     * This constructor exists only so the class can extend class_437; mixin classes are never
     * constructed themselves.
     */
    protected NexaChatArchiveButtonMixin(net.minecraft.class_2561 component) {
        super(component);
    }

    @Inject(method = "method_25426", at = @At("TAIL"), require = 1)
    private void nexa$archiveButton(CallbackInfo ci) {
        CompatibilityConfig compatibility = CompatibilityConfig.getInstance();
        if (compatibility.customChat && compatibility.chatSearch) {
            // The button's x is field_22789 minus 116 and its width is 108, so its right edge sits
            // 8 from field_22789. The press handler reads field_2382 when clicked, so the archive
            // opens with whatever text it holds at that moment.
            this.method_37063(new StyledButton(this.field_22789 - 116, 8, 108, 22,
                    class_2561.method_43470("Sohbette Ara"),
                    button -> this.field_22787.method_1507(
                            new ChatArchiveScreen(this.field_2382.method_1882())))
                    .icon(UiIcons.Icon.CHAT));
            // This runs after the button is added, with field_2382 as its argument.
            this.method_48265(this.field_2382);
            return;
        }
    }

    @Inject(method = "method_25404", at = @At("HEAD"), require = 1)
    private void nexa$keepChatSubmit(int keyCode, int scanCode, int modifiers,
            CallbackInfoReturnable<Boolean> cir) {
        // The hook is at HEAD and does not cancel, so the original key handling still runs
        // afterwards.
        if (keyCode == 257 || keyCode == 335) {
            this.method_25395(this.field_2382);
            this.field_2382.method_25365(true);
        }
    }
}
