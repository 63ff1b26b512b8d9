/*
 * Records every identifier and texture pair passed to method_4616 in TextureRegistry. The
 * filtering mixin on class_1044 queries that registry through contains.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_2960;

import org.brivatix.nexa.Screen.Widget.TextureRegistry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1060.class)
public abstract class NexaTextureRegistrationMixin {

    /**
     * Runs at HEAD, so the pair is recorded before the target's own body runs.
     */
    @Inject(
        method = "method_4616(Lnet/minecraft/class_2960;Lnet/minecraft/class_1044;)V",
        at = @At("HEAD"),
        require = 1
    )
    private void nexa$registerSmoothTexture(class_2960 identifier, class_1044 texture, CallbackInfo ci) {
        TextureRegistry.register(identifier, texture);
    }
}
