package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_434;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;

/**
 * Smooth world transitions: when a world gives way to another (a portal, a server switch), the terrain panel is held
 * back for a moment, so a short transition shows no flash of the loading screen.
 */
@Environment(EnvType.CLIENT)
public final class WorldTransitionTicker {
    private static final long PANEL_DELAY_MS = 600L;
    private static class_437 panel;
    private static long openedAt;

    private WorldTransitionTicker() {
    }

    /** Called as the client switches screens. */
    public static void onScreen(class_310 client, class_437 screen) {
        // The timer starts only while field_1687 is set and the option is on. A screen already
        // being held does not restart it.
        if (screen instanceof class_434 && screen != panel && ClientConfig.smoothWorldTransitions && client.field_1687 != null) {
            panel = screen;
            openedAt = class_156.method_658();
        } else if (screen != panel) {
            panel = null;
        }
    }

    /** True while the terrain panel of a world-to-world transition should not be drawn yet. */
    public static boolean delayPanel(class_437 screen) {
        // The panel stays hidden for at most 600 ms after it opened, and only while it is the held
        // screen.
        return screen != null && screen == panel && ClientConfig.smoothWorldTransitions
                && class_156.method_658() - openedAt < PANEL_DELAY_MS;
    }

    public static void tick(class_310 client) {
        // The hold is dropped once the panel is no longer field_1755 or the option is switched
        // off.
        if (panel != null && (client.field_1755 != panel || !ClientConfig.smoothWorldTransitions)) panel = null;
    }
}
