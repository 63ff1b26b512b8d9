/*
 * Adds a CosmeticFeatureRenderer as an extra layer to each class_1007 when its constructor
 * returns. Extending class_922 with the same type arguments lets this code call method_4046 and
 * pass this.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.brivatix.nexa.cosmetic.CosmeticFeatureRenderer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_1007.class)
public abstract class PlayerRendererMixin extends net.minecraft.class_922<net.minecraft.class_742, net.minecraft.class_591<net.minecraft.class_742>> {

    /**
     * Needed only because the superclass has no no-argument constructor. Mixin does not run it.
     */
    public PlayerRendererMixin(net.minecraft.class_5617.class_5618 context,
            net.minecraft.class_591<net.minecraft.class_742> model,
            float shadowRadius) {
        super(context, model, shadowRadius);
    }

    /**
     * Appends Nexa's cosmetic layer to each player renderer.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void nexa$addCosmeticsLayer(net.minecraft.class_5617.class_5618 context, boolean slimModel,
                                        CallbackInfo ci) {
        // Runs at the constructor's RETURN, so the renderer passed into CosmeticFeatureRenderer
        // has finished its own construction.
        this.method_4046(new CosmeticFeatureRenderer(this));
    }
}
