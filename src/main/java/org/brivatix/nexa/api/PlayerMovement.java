package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_746;

import org.brivatix.nexa.HudManager.PresetManager;

/**
 * Toggle sprint: the latched state of the sprint key, kept in step with each press. When the game lets go of the
 * latched key (a screen, a respawn, a world change), it is pressed again before the player's next movement; after a hit
 * only while "Hasar Sonrası Koşma İsteğini Koru" is on.
 */
@Environment(EnvType.CLIENT)
public final class PlayerMovement {
    private static boolean sprintToggled;
    private static boolean restoring;
    private static int hurtTime;

    private PlayerMovement() {
    }

    /** The sprint key was pressed while toggle sprint (Minecraft's "Koşma: Aç/Kapa") is on. */
    public static void togglePressed() {
        class_315 options = class_310.method_1551().field_1690;
        if (restoring || options == null || !options.method_42450().method_41753()) return;
        sprintToggled = !sprintToggled;
    }

    public static void beforeMovement(class_746 player) {
        class_315 options = class_310.method_1551().field_1690;
        if (options == null || !options.method_42450().method_41753()) {
            sprintToggled = false;
            return;
        }
        class_304 sprint = options.field_1867;
        boolean hit = player.field_6235 > hurtTime;
        hurtTime = player.field_6235;
        if (sprintToggled && hit && !PresetManager.INSTANCE.getConfig("toggle_sprint").getBool("resumeAfterDamage", true)) {
            // Hurt, and the request is not kept: the latch is dropped and the latched key let go (the game's sticky
            // sprint key lets go on a press, below)
            sprintToggled = false;
            if (!sprint.method_1434()) return;
        } else if (!sprintToggled || sprint.method_1434() || !player.method_5805()) return;
        restoring = true;
        try {
            sprint.method_23481(true);
        } finally {
            restoring = false;
        }
    }
}
