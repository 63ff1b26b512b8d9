package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;
import net.minecraft.class_898;

import org.brivatix.nexa.Config.HitboxConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * The hitbox module on the game's hitbox drawing (method_3956): the categories it refuses are not drawn, the box takes
 * the entity's colour and the thin eye-level box the eye colour, or is left out. Off, the game's hitboxes stay as they are.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public abstract class NexaHitboxMixin {
    @Inject(method = "method_3956", at = @At("HEAD"), cancellable = true)
    private static void nexa$skipRefused(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, CallbackInfo ci) {
        HitboxConfig config = HitboxConfig.getInstance();
        if (config.enabled && !config.allowed(entity)) ci.cancel();
    }

    /** The entity's box: the first drawBox(Box) call (the ender dragon's parts come after it). */
    @ModifyArgs(method = "method_3956", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_761;method_22982(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;Lnet/minecraft/class_238;FFFF)V", ordinal = 0))
    private static void nexa$boxColor(Args args, class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta) {
        HitboxConfig config = HitboxConfig.getInstance();
        if (!config.enabled) return;
        int color = config.entityColor(entity);
        for (int i = 0; i < 4; i++) args.set(3 + i, nexa$channel(color, i));
    }

    /** The eye level of living entities, drawn by the game in red with drawBox(x1, y1, z1, x2, y2, z2, r, g, b, a). */
    @Redirect(method = "method_3956", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_761;method_22980(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;DDDDDDFFFF)V"))
    private static void nexa$eyeLevel(class_4587 matrices, class_4588 vertices, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        HitboxConfig config = HitboxConfig.getInstance();
        if (!config.enabled) {
            class_761.method_22980(matrices, vertices, minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha);
        } else if (config.showEyes) {
            int color = config.eyeColor;
            class_761.method_22980(matrices, vertices, minX, minY, minZ, maxX, maxY, maxZ, nexa$channel(color, 0), nexa$channel(color, 1), nexa$channel(color, 2), nexa$channel(color, 3));
        }
    }

    /** Red, green, blue, alpha (0..3) of an ARGB colour, as the 0..1 float drawBox takes. */
    @Unique
    private static float nexa$channel(int color, int index) {
        return (color >>> (index == 3 ? 24 : 16 - 8 * index) & 0xFF) / 255.0F;
    }
}
