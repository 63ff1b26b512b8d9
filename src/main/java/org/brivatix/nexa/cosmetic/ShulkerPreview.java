/*
 * Draws a panel listing the 27 stored slots of a shulker-box item. renderPreview reads the
 * contents with getItems and colours the frame with getBorderColor. It places the panel beside the
 * origin point, clamped inside the screen, then draws a title and a 9×3 slot grid between a push
 * and a pop of the context's matrix stack. isShulkerBox tests whether a stack is a block item
 * whose block is class_2480.
 */
package org.brivatix.nexa.cosmetic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1262;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_2487;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class ShulkerPreview {

    public static boolean isShulkerBox(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        return stack.method_7909() instanceof class_1747 blockItem
                && blockItem.method_7711() instanceof class_2480;
    }

    public static class_2371<class_1799> getItems(class_1799 stack) {
        // Starts as 27 empty stacks and keeps that size, so renderPreview's indices 0..26 stay
        // valid even when no contents are found.
        class_2371<class_1799> list = class_2371.method_10213(27, class_1799.field_8037);
        if (stack == null || stack.method_7960()) {
            return list;
        }

        // If method_38072 gives nothing, falls back to a "BlockEntityTag" compound (type 10) read
        // from the stack's root tag.
        class_2487 tag = class_1747.method_38072(stack);
        if (tag == null) {
            if (stack.method_7985()) {
                class_2487 root = stack.method_7969();
                if (root != null && root.method_10573("BlockEntityTag", 10)) {
                    tag = root.method_10562("BlockEntityTag");
                }
            }
        }

        // Items are loaded only when "Items" is a list tag (type 9); otherwise the empty list is
        // returned.
        if (tag != null && tag.method_10573("Items", 9)) {
            class_1262.method_5429(tag, list);
        }

        return list;
    }

    public static int getBorderColor(class_1799 stack) {
        // Any stack that is not a shulker-box block item gets the opaque default 0xFF9A67D8.
        if (stack == null || !(stack.method_7909() instanceof class_1747 blockItem)) {
            return 0xFF9A67D8;
        }
        if (!(blockItem.method_7711() instanceof class_2480 shulkerBlock)) {
            return 0xFF9A67D8;
        }

        // A null dye also falls back to the default colour.
        class_1767 dye = shulkerBlock.method_10528();

        if (dye == null) {
            return 0xFF9A67D8;
        }

        float[] rgb = dye.method_7787();
        if (rgb == null || rgb.length < 3) {
            return 0xFF9A67D8;
        }

        // Scales each 0..1 component to 0..255 and clamps it; e.g. 0.5 → 127.
        int r = Math.min(255, Math.max(0, (int) (rgb[0] * 255.0f)));
        int g = Math.min(255, Math.max(0, (int) (rgb[1] * 255.0f)));
        int b = Math.min(255, Math.max(0, (int) (rgb[2] * 255.0f)));

        // Packs the channels as opaque ARGB.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public static void renderPreview(class_332 ctx, class_327 tr, class_1799 stack,
                                     int originX, int originY, int sw, int sh) {
        class_2371<class_1799> items = getItems(stack);

        int slotSize = 18;
        int pad = 5;
        int cols = 9, rows = 3;
        // boxW = 9·18 + 10 = 172; boxH = 54 + 10 + font height + 7, which is 80 for a 9-pixel
        // font.
        int boxW = cols * slotSize + pad * 2;
        int boxH = rows * slotSize + pad * 2 + tr.field_2000 + 7;

        // The default spot is 12 px right of the origin and 12 px above it.
        int x = originX + 12;
        int y = originY - 12;

        // A right overflow flips the panel to the left of the origin, and a bottom overflow lifts
        // it to end 4 px above sh. The final clamp lets the left margin win; e.g. sw=200 and
        // originX=100 give 112, then -80, then 4.
        if (x + boxW > sw) x = originX - boxW - 8;
        if (y + boxH > sh) y = sh - boxH - 4;
        if (y < 4) y = 4;
        x = Math.max(4, Math.min(sw - boxW - 4, x));

        int borderColor = getBorderColor(stack);

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Raising z by 400 draws the panel over earlier content; the pop at the end undoes the
        // shift.
        matrices.method_46416(0, 0, 400);

        UiRenderer.roundedBorder(ctx, x, y, boxW, boxH, 6, borderColor, 0xFF0F1218);

        int titleY = y + pad + 1;
        // Trims the name to boxW − 14 px, so it fits inside the inner padding.
        ctx.method_51433(tr, tr.method_27523(stack.method_7964().getString(), boxW - pad * 2 - 4), x + pad + 2, titleY, 0xFFF0F2F5, false);

        // The grid starts a font height plus 7 px below the panel padding, leaving room for the
        // title drawn at y + pad + 1.
        int gridY = y + pad + tr.field_2000 + 7;
        int gridX = x + pad;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Row-major order: slot index = row·9 + col.
                int index = row * cols + col;
                int px = gridX + col * slotSize;
                int py = gridY + row * slotSize;

                // Each slot is a 16×16 background with 1-px darker top and left edges; the 18-px
                // pitch leaves a 2-px gap.
                ctx.method_25294(px, py, px + 16, py + 16, 0x2E1C2230);
                ctx.method_25294(px, py, px + 16, py + 1, 0x44000000);
                ctx.method_25294(px, py, px + 1, py + 16, 0x44000000);

                class_1799 item = items.get(index);

                // Empty slots show only their background.
                if (!item.method_7960()) {
                    org.brivatix.nexa.HudManager.HudItemRenderer.render(ctx, item, px, py, true, true);
                }
            }
        }

        matrices.method_22909();
    }
}
