/*
 * Records the block position and dimension of field_1724 once method_29504 turns true, posts it to
 * chat and exposes it through deathScreenText and the HUD element. The static tick method sets
 * deathRecorded after the first recording and clears it when field_1724 is null or method_29504 is
 * false, so each such period yields one record. render and getWidth read the same static text and
 * use a sample string inside HudEditorScreen when none exists.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_418;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager;

@Environment(EnvType.CLIENT)
public class DeathInfoHud extends HudElement {
    /**
     * Static, so the text is shared by every instance and by deathScreenText; empty until the
     * first record.
     */
    private static String lastDeathText = "";
    private static boolean deathRecorded;

    public DeathInfoHud() {
        this.id = "death_info";
        this.name = "Ölüm Bilgisi";
        this.description = "Son ölüm konumunu sohbet ve ölüm ekranında gösterir.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/coords_icon.png");
        this.x = 10;
        this.y = 382;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null) {
            deathRecorded = false;
            return;
        }
        if (!client.field_1724.method_29504()) {
            deathRecorded = false;
            return;
        }
        // A disabled HUD records nothing and does not set the latch, so enabling it while
        // method_29504 is still true records on the next tick.
        if (deathRecorded || !PresetManager.isHudEnabled("death_info")) return;
        deathRecorded = true;
        class_2338 pos = client.field_1724.method_24515();
        // The dimension key's full identifier from toString, printed in parentheses.
        String dim = client.field_1724.method_37908().method_27983().method_29177().toString();
        lastDeathText = "Ölüm: " + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + " (" + dim + ")";
        if (PresetManager.INSTANCE.getConfig("death_info").getBool("displayCoordsInChat", true)) {
            client.field_1705.method_1743().method_1812(class_2561.method_43470(lastDeathText));
        }
    }

    public static String deathScreenText() {
        // Gives an empty string when the HUD or displayCoordsInDeathScreen is off, so callers can
        // show the result without checking those settings.
        return PresetManager.isHudEnabled("death_info") && PresetManager.INSTANCE.getConfig("death_info").getBool("displayCoordsInDeathScreen", true) ? lastDeathText : "";
    }

    @Override
    public int getWidth() {
        class_310 client = class_310.method_1551();
        String preview = lastDeathText.isEmpty() ? "Ölüm: 123, 64, -45" : lastDeathText;
        // Text width plus 8, which leaves 4 pixels each side to match the x 4 used in render; 150
        // when field_1772 is null.
        return client.field_1772 == null ? 150 : client.field_1772.method_1727(preview) + 8;
    }

    @Override
    public int getHeight() {
        return 13;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        String text = lastDeathText;
        // The sample appears only in HudEditorScreen, so the element can be placed before any
        // record exists.
        if (text.isEmpty() && client.field_1755 instanceof org.brivatix.nexa.Screen.HudEditorScreen) {
            text = "Ölüm: 123, 64, -45";
        }
        // Nothing is drawn without text or while field_1755 is a class_418.
        if (text.isEmpty() || client.field_1755 instanceof class_418) return;
        drawBackground(context, getWidth(), getHeight());
        drawString(context, text, 4, 2);
    }
}
