/*
 * Customises name tags drawn by class_897.method_3926 when CompatibilityConfig.nametags is on. A
 * HEAD cancel can skip tags for entities that are not class_1657. For players, the label is
 * rewritten before use: ping from the player list is appended, the text is recoloured while
 * field_6235 is positive, and TabBadges.decorate is applied. The scale call inside method_3926 is
 * multiplied by nameSize.
 */
package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_640;
import net.minecraft.class_897;

import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.api.TabBadges;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class MixinEntityRenderer<T extends class_1297> {
    /**
     * Runs at HEAD on the text argument, so every later use inside method_3926 sees the modified
     * label.
     */
    @ModifyVariable(method = "method_3926", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    private class_2561 nexa$prependIconToNametag(class_2561 text, T entity, class_2561 displayName, class_4587 matrices, class_4597 vertexConsumers, int light) {
        CompatibilityConfig c = CompatibilityConfig.getInstance();
        if (c.nametags && entity instanceof class_1657 player) {
            if (c.includePing && class_310.method_1551().method_1562() != null) {
                // Ping comes from the player-list entry for this UUID; a player missing from the
                // list gets no suffix.
                class_640 entry = class_310.method_1551().method_1562().method_2871(player.method_5667());
                if (entry != null) {
                    // Negative values are shown as 0; for example, a ping of -1 gives " [0 ms]".
                    text = text.method_27661().method_27693(" [" + Math.max(0, entry.method_2959()) + " ms]");
                }
            }
            if (c.hurtNametag && player.field_6235 > 0) {
                // The & 0xFFFFFF mask drops any alpha byte from hurtColor, leaving only the RGB
                // value.
                text = text.method_27661().method_27694(style -> style.method_36139(c.hurtColor & 0xFFFFFF));
            }
        }
        // Badges are applied to every player even when nametags is off; labels for other entities
        // pass through unchanged.
        return entity instanceof class_1657 player ? TabBadges.decorate(player.method_5667(), player.method_7334().getName(), text) : text;
    }

    @Inject(method = "method_3926", at = @At("HEAD"), cancellable = true, require = 1)
    private void nexa$playersOnly(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        CompatibilityConfig c = CompatibilityConfig.getInstance();
        if (c.nametags && c.playersOnly && !(entity instanceof class_1657)) ci.cancel();
    }

    @ModifyArgs(method = "method_3926", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22905(FFF)V"), require = 1)
    private void nexa$size(Args args) {
        CompatibilityConfig c = CompatibilityConfig.getInstance();
        if (!c.nametags) return;
        // Only the first two scale arguments are multiplied, so a nameSize of 1.5 makes the x and
        // y factors 1.5 times larger while the third stays as is.
        args.set(0, (Float) args.get(0) * c.nameSize);
        args.set(1, (Float) args.get(1) * c.nameSize);
    }
}
