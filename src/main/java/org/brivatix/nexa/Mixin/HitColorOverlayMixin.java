package org.brivatix.nexa.Mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.brivatix.nexa.Config.HitColorConfig;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Config-driven hurt overlay. Tints the overlay texture with the configured colour and
 * intensity, and restores the cached original pixels when disabled. The texture is only
 * rewritten and re-uploaded when the config changes.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4608.class)
public abstract class HitColorOverlayMixin {
    @Shadow @Final private class_1043 field_21013;

    /**
     * A snapshot of the 16x8 pixel block, taken once and used to restore the texture when tinting
     * is turned off.
     */
    @Unique private int[] nexa$original;
    /**
     * Key of the last applied state. It starts at Long.MIN_VALUE so the first call normally
     * writes.
     */
    @Unique private long nexa$last = Long.MIN_VALUE;

    @Inject(method = "method_23209", at = @At("HEAD"))
    private void nexa$hurtPalette(CallbackInfo ci) {
        HitColorConfig c = HitColorConfig.getInstance();
        class_1011 img = this.field_21013.method_4525();
        if (img == null) return;

        if (this.nexa$original == null) {
            // 128 = 8 rows x 16 columns, indexed y*16+x; e.g. pixel (3,2) is slot 35.
            this.nexa$original = new int[128];
            for (int y = 0; y < 8; y++) for (int x = 0; x < 16; x++) {
                this.nexa$original[y * 16 + x] = img.method_4315(x, y);
            }
        }

        float intensity = Math.max(0f, Math.min(1f, c.intensity));
        // The colour goes in the high 32 bits and the intensity bits in the low 32. Disabled
        // always gives 0, so turning the tint off restores the pixels only once.
        long key = c.enabled
                ? (((long) c.color) << 32) ^ (Float.floatToIntBits(intensity) & 0xFFFFFFFFL) : 0L;
        if (key == this.nexa$last) return; // unchanged since last apply already uploaded
        this.nexa$last = key;

        // The configured alpha scales the intensity. E.g. intensity 0.5 with alpha 255 gives
        // round(127.5) = 128; intensity 1 gives 0.
        int opacity = Math.round(255f * (1f - intensity * c.getAlpha() / 255f));
        // Packed with opacity in the top byte and red in the lowest, in the order written here.
        int tint = (opacity << 24) | (c.getBlue() << 16) | (c.getGreen() << 8) | c.getRed();
        for (int y = 0; y < 8; y++) for (int x = 0; x < 16; x++) {
            img.method_4305(x, y, c.enabled ? tint : this.nexa$original[y * 16 + x]);
        }
        this.field_21013.method_4524(); // re-upload the modified pixels to the GPU
    }
}
