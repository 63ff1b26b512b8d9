/*
 * Records per thread which HudElement is being drawn. begin and end bracket the drawing,
 * drawString compares against it, and HudItemRenderer clears it temporarily.
 */
package org.brivatix.nexa.HudManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class HudContext {
    private static final ThreadLocal<HudElement> CURRENT = new ThreadLocal<>();

    private HudContext() {
    }

    public static void begin(HudElement element) {
        CURRENT.set(element);
    }

    public static void end() {
        CURRENT.remove();
    }

    public static HudElement current() {
        return CURRENT.get();
    }
}
