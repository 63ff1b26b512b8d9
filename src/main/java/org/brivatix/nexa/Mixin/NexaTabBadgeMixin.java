/*
 * Wraps the text the targeted method produces for a list entry. It passes the entry's profile id,
 * profile name and the vanilla result to TabBadges.decorate and returns whatever that builds.
 */
package org.brivatix.nexa.Mixin;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.brivatix.nexa.api.TabBadges;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public class NexaTabBadgeMixin {

    /**
     * require = 1 makes Mixin fail at load if this injection point cannot be found, instead of
     * running without the badge.
     */
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true, require = 1)
    private void nexa$badgeNextToPlayerName(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        GameProfile profile = entry.method_2966();
        // Because this runs at RETURN, decorate receives the fully built vanilla text as its third
        // argument.
        cir.setReturnValue(TabBadges.decorate(profile.getId(), profile.getName(), cir.getReturnValue()));
    }
}
