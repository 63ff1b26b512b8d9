/*
 * Scales the integer returned by method_6028, but only for the instance that is the client's
 * field_1724, and only while ClientConfig.animationsEnabled and modifySwingDuration are both set.
 * Every other instance keeps the value the target computed.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ClientConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public abstract class NexaSwingAnimationMixin {

    /**
     * Changes only the local player's hand-swing duration, scaled by a clamped multiplier.
     */
    @Inject(method = "method_6028", at = @At("RETURN"), cancellable = true)
    private void nexa$adjustLocalSwingDuration(CallbackInfoReturnable<Integer> cir) {
        var client = class_310.method_1551();
        // The identity check compares against this instance itself, so other instances that share
        // the target method are left alone. A null field_1724 exits early.
        if (!ClientConfig.animationsEnabled || !ClientConfig.modifySwingDuration
            || client.field_1724 == null || (Object) this != client.field_1724) {
            return;
        }
        // The multiplier is clamped to 0.25–3.0, so a config value of 5.0 acts as 3.0 and 0.1 acts
        // as 0.25.
        float multiplier = Math.max(0.25F, Math.min(3.0F, ClientConfig.swingDurationMultiplier));
        // Rounding then the floor of 1: a base of 6 at 0.25 gives 1.5, which rounds to 2. A base
        // of 1 at 0.25 rounds to 0 and is raised to 1.
        int duration = Math.round(cir.getReturnValue() * multiplier);
        cir.setReturnValue(Math.max(1, duration));
    }
}
