/*
 * Suppresses the cape drawing in method_4177 of class_972 for players that CosmeticTextures
 * returns a cape for. The lookup key is the name from method_7334; when the result is null, the
 * original method runs as usual.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_972;

import org.brivatix.nexa.api.CosmeticTextures;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_972.class)
public abstract class NexaCapeLayerMixin {

    @Inject(method = "method_4177(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_742;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    private void nexa$customCloth(
            class_4587 poseStack,
            class_4597 multiBufferSource,
            int packedLight,
            class_742 abstractClientPlayer,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci) {
        String playerName = abstractClientPlayer.method_7334().getName();
        net.minecraft.class_2960 customCape = CosmeticTextures.getCapeForPlayer(playerName);

        // The returned identifier only decides whether to cancel; it is not drawn here.
        if (customCape != null) {
            ci.cancel();
        }
    }
}
