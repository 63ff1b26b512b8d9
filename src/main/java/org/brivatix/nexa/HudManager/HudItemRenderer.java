/*
 * Draws an item stack, and optionally its count overlay, with HudContext cleared. The previous
 * element is restored afterwards even if drawing throws.
 */
package org.brivatix.nexa.HudManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class HudItemRenderer {
    private HudItemRenderer() {
    }

    public static void render(class_332 dc, class_1799 stack, int x, int y,
                              boolean renderAmount, boolean labelWhenSingle) {
        HudElement previous = HudContext.current();
        // Clearing makes HudContext.current() return null while the item is drawn.
        HudContext.end();
        try {
            dc.method_51445(stack, x, y);
            if (renderAmount) dc.method_51432(class_310.method_1551().field_1772, stack, x, y,
                    labelWhenSingle ? null : "");
        } finally {
            // The context is restored only when one was set before; otherwise it stays cleared.
            if (previous != null) HudContext.begin(previous);
        }
    }
}
