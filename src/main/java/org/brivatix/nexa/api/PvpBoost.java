/*
 * Lowers particles, clouds and entity shadows during a fight and puts the player's own values back
 * afterwards. startCombat arms a countdown, and tick counts it down: it lowers the options on the
 * fight's first tick and restores them when the count reaches zero. reset, or the toggle being
 * switched off, ends the fight early. The saved values and the applied flag are shared static
 * state, so each lower must be followed by a restore.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;

import org.brivatix.nexa.Screen.Widget.ThemeConfig;

/** PvP FPS boost (beta): while fighting players, particles, clouds and entity shadows are lowered, then restored. */
@Environment(EnvType.CLIENT)
public final class PvpBoost {
    /** A fight lasts until ten seconds pass without hitting a player. */
    private static final int COMBAT_TICKS = 10 * 20;
    /**
     * Ticks left in the fight. Each startCombat sets it back to 200 (10 s at 20 ticks a second),
     * so every hit extends the fight.
     */
    private static int combatTicks;
    private static boolean applied;
    private static class_4066 particles;
    private static class_4063 clouds;
    /**
     * Boxed, so it stays null until lower first fills it. restore only runs once applied is set,
     * which happens after all three values are saved.
     */
    private static Boolean shadows;

    private PvpBoost() {
    }

    public static void startCombat() {
        if (ThemeConfig.enabled("pvpBoost", false)) combatTicks = COMBAT_TICKS;
    }

    public static void tick(class_310 client) {
        if (!ThemeConfig.enabled("pvpBoost", false) || client.field_1724 == null) {
            reset(client);
            return;
        }
        if (combatTicks > 0) {
            combatTicks--;
            if (!applied) lower(client.field_1690);
        } else if (applied) {
            restore(client);
        }
    }

    /** Ends the fight now and puts the player's own settings back. */
    public static void reset(class_310 client) {
        combatTicks = 0;
        if (applied) restore(client);
    }

    private static void lower(class_315 options) {
        // With no options, applied stays false, so the fight's next tick tries again.
        if (options == null) return;
        particles = options.method_42475().method_41753();
        clouds = options.method_42528().method_41753();
        shadows = options.method_42435().method_41753();
        options.method_42475().method_41748(class_4066.field_18199);
        options.method_42528().method_41748(class_4063.field_18162);
        options.method_42435().method_41748(false);
        applied = true;
    }

    private static void restore(class_310 client) {
        class_315 options = client == null ? null : client.field_1690;
        if (options != null) {
            options.method_42475().method_41748(particles);
            options.method_42528().method_41748(clouds);
            options.method_42435().method_41748(shadows);
        }
        applied = false;
    }
}
