/*
 * After method_25426 builds the disconnect screen's widgets, adds a reconnect button and, if auto
 * reconnect is configured, a button that stops it. Both sit in the bottom-right corner and need
 * ClientConfig.reconnectEnabled and a known server from AutoReconnect.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_419;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.api.AutoReconnect;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds immediate-retry controls to Minecraft's disconnect recovery flow. */
@Environment(EnvType.CLIENT)
@Mixin(class_419.class)
public abstract class NexaReconnectScreenMixin extends class_437 {
    protected NexaReconnectScreenMixin() { super(class_2561.method_43473()); }

    /**
     * Injecting at TAIL adds these buttons after the vanilla widgets exist, so they are registered
     * last.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$addReconnectControls(CallbackInfo ci) {
        if (!ClientConfig.reconnectEnabled || !AutoReconnect.hasServer()) return;
        // The button is 210 pixels from the right edge and 55 above the bottom, 200x20. Clicking
        // passes this screen to AutoReconnect.reconnect.
        method_37063(new StyledButton(field_22789 - 210, field_22790 - 55, 200, 20,
                class_2561.method_43470("Yeniden Bağlan"), button -> AutoReconnect.reconnect((class_437)(Object)this)).crimson(true));
        // The second button sits 30 above the bottom, leaving a 5-pixel gap under the first (55 -
        // 30 - 20). Clicking stops auto reconnect and relabels the button. The button stays
        // active, so another click calls stopAuto again.
        if (ClientConfig.autoReconnect) method_37063(new StyledButton(field_22789 - 210, field_22790 - 30, 200, 20,
                class_2561.method_43470("Otomatik Bağlanmayı Durdur"), button -> { AutoReconnect.stopAuto(); button.method_25355(class_2561.method_43470("Otomatik Bağlanma Durduruldu")); }).warm());
    }
}
