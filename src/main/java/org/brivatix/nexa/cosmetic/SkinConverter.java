/*
 * Resamples part of a source texture into a new image with 64×32 proportions, scaled by the source
 * width over 64. Only the region x 22..46, y 0..22 in base units is written. Each target pixel
 * maps back to base coordinates and then to source pixels in proportion to the source size, so
 * larger sources are read at the same relative spots.
 */
package org.brivatix.nexa.cosmetic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;

@Environment(EnvType.CLIENT)
public final class SkinConverter {
    private SkinConverter() {
    }

    public static class_1011 convert(class_1011 source) {
        // For example, a 128-wide source gives scale 2 and a 128×64 target. Widths under 64 give
        // 1, and widths of 576 or more give 8.
        int scale = Math.max(1, Math.min(8, source.method_4307() / 64));
        int width = 64 * scale;
        int height = 32 * scale;
        class_1011 target = new class_1011(width, height, true);

        for (int y = 0; y < 22 * scale; y++) {
            for (int x = 22 * scale; x < 46 * scale; x++) {
                float fx = x / (float) scale;
                float fy = y / (float) scale;

                float sx;
                float sy;
                // The top 2 base rows repeat a 10-unit stretch of source columns 1..11, reading
                // row 1 when fx<34 and row 16.999 otherwise. For example, fx=30 gives sx=7, while
                // fx<24 yields a negative remainder that clamps to sx=1.
                if (fy < 2) {
                    sx = 1 + Math.min(9.999F, Math.max(0, (fx - 24) % 10));
                    sy = fx < 34 ? 1F : 16.999F;
                } else {
                    // The remaining 20 base rows stretch over source rows 1..17: fy 2 → 1 and fy
                    // 22 → 17.
                    sy = 1 + (fy - 2) * 16F / 20F;
                    // Columns before 24 are held at 1, 24..34 follow 1..11, 34..36 are held at
                    // 10.999, and from 36 onward they follow 12 and up.
                    sx = fx < 24 ? 1F
                            : fx < 34 ? 1 + (fx - 24)
                            : fx < 36 ? 10.999F
                            : 12 + (fx - 36);
                }

                // Converts base units to source pixels by width/64 and height/32, clamped to the
                // last pixel.
                int srcX = Math.min(source.method_4307() - 1, (int) (sx * source.method_4307() / 64F));
                int srcY = Math.min(source.method_4323() - 1, (int) (sy * source.method_4323() / 32F));
                int color = source.method_4315(srcX, srcY);
                // Fully transparent sample: take the pixel from a repeating 10-wide strip instead
                if ((color >>> 24) == 0) {
                    // x wraps every 10·scale target pixels, so the base column runs from 1 to just
                    // under 11 and repeats; srcY stays the same.
                    srcX = Math.min(source.method_4307() - 1, (int) ((1 + Math.floorMod(x, 10 * scale) / (float) scale) * source.method_4307() / 64F));
                    color = source.method_4315(srcX, srcY);
                }
                target.method_4305(x, y, color);
            }
        }
        return target;
    }
}
