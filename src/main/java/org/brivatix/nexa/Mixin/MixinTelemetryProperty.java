package org.brivatix.nexa.Mixin;

import com.mojang.authlib.minecraft.TelemetryPropertyContainer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7969;
import net.minecraft.class_7973;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * @noinspection MixinAnnotationTarget
 */
@Environment(EnvType.CLIENT)
@Mixin(class_7969.class)
public class MixinTelemetryProperty {

    /**
     * @noinspection MixinAnnotationTarget
     */
    @Inject(method = "method_47749", at = @At("HEAD"), cancellable = true)
    private void onExport(class_7973 exporter, TelemetryPropertyContainer container, CallbackInfo ci) {
    }

}
