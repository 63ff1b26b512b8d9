/*
 * Rewrites the return values of six class_742 methods so that skins, skin models, capes and elytra
 * can come from Nexa's cosmetic sources. Every handler runs at RETURN, so the vanilla value is
 * computed first and is replaced only when an override exists; leaving cir untouched keeps it. The
 * two skin handlers split on whether the player's UUID matches the local player's: other players
 * draw on SkinCache by profile name, while the local player uses CosmeticTextures, gated by
 * SkinConfig.skinEnabled. The cape and elytra handlers look up overrides by profile name for every
 * player, the local one included. The two Boolean handlers force true whenever a cape or elytra
 * override exists and never force false.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.api.SkinCache;
import org.brivatix.nexa.api.CosmeticTextures;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class AbstractClientPlayerMixin {
    @Inject(method = "method_3117", at = @At("RETURN"), cancellable = true)
    private void nexa$overrideSkin(CallbackInfoReturnable<class_2960> cir) {
        class_742 player = (class_742) (Object) this;
        class_310 client = class_310.method_1551();
        // With no world or no local player there is no UUID to compare against, so the vanilla
        // texture is kept.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        if (!player.method_5667().equals(client.field_1724.method_5667())) {
            // Other players: use the cached skin if there is one; otherwise keep the real one.
            class_2960 tex = SkinCache.texture(player.method_7334().getName());
            if (tex != null) {
                cir.setReturnValue(tex);
            }
            return;
        }
        // With the skin feature off, the local player keeps the vanilla texture even if a custom
        // asset is set.
        if (!SkinConfig.getInstance().skinEnabled) return;
        // A user-selected skin wins over the default Nexa skin.
        if (CosmeticTextures.CUSTOM_SKIN_ASSET != null) {
            cir.setReturnValue(CosmeticTextures.CUSTOM_SKIN_ASSET);
        } else if (CosmeticTextures.explicitDefault()) {
            cir.setReturnValue(CosmeticTextures.DEFAULT_NEXA_SKIN);
        }
    }

    @Inject(method = "method_3121", at = @At("RETURN"), cancellable = true, require = 1)
    private void nexa$skinModel(CallbackInfoReturnable<String> cir) {
        class_742 player = (class_742) (Object) this;
        class_310 client = class_310.method_1551();
        // Unlike the texture handler, this checks only for a local player, not for a world.
        if (client.field_1724 == null) return;

        if (!player.method_5667().equals(client.field_1724.method_5667())) {
            // Other players: cached model if we have it; otherwise keep the real model.
            String model = SkinCache.model(player.method_7334().getName());
            if (model != null) cir.setReturnValue(model);
            return;
        }

        // The model is forced only when a custom skin asset is set; the default Nexa skin keeps
        // the vanilla model.
        if (!SkinConfig.getInstance().skinEnabled || CosmeticTextures.CUSTOM_SKIN_ASSET == null) return;

        // Any configured value other than exactly "slim", null included, yields "default"; calling
        // equals on the literal keeps a null model from throwing.
        cir.setReturnValue("slim".equals(SkinConfig.getInstance().model) ? "slim" : "default");
    }

    @Inject(method = "method_3119", at = @At("RETURN"), cancellable = true, require = 1)
    private void nexa$overrideCape(CallbackInfoReturnable<class_2960> cir) {
        class_2960 override = CosmeticTextures.getCapeForPlayer(((class_742) (Object) this).method_7334().getName());
        if (override != null) cir.setReturnValue(override);
    }

    @Inject(method = "method_3125", at = @At("RETURN"), cancellable = true, require = 1)
    private void nexa$capeLoaded(CallbackInfoReturnable<Boolean> cir) {
        // Reports the cape as present whenever an override exists, even if vanilla returned false.
        if (CosmeticTextures.getCapeForPlayer(((class_742) (Object) this).method_7334().getName()) != null) cir.setReturnValue(true);
    }

    @Inject(method = "method_3126", at = @At("RETURN"), cancellable = true)
    private void nexa$elytraLoaded(CallbackInfoReturnable<Boolean> cir) {
        if (CosmeticTextures.getElytraForPlayer(((class_742) (Object) this).method_7334().getName()) != null) cir.setReturnValue(true);
    }

    @Inject(method = "method_3122", at = @At("RETURN"), cancellable = true)
    private void nexa$elytraTexture(CallbackInfoReturnable<class_2960> cir) {
        class_2960 override = CosmeticTextures.getElytraForPlayer(((class_742) (Object) this).method_7334().getName());
        if (override != null) cir.setReturnValue(override);
    }
}
