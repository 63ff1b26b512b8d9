/*
 * Shows speed, jump height and health of a class_1496: the one field_1724 rides through
 * method_5854, or else the entity of a class_3966 hit in field_1765. Inside HudEditorScreen with
 * no such entity, sample values 10, 3.5 and 24 are drawn so the element can be placed. Each value
 * is coloured against a configurable threshold, or with getActiveColor when colorStats is off.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1496;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public final class HorseStatsHud extends HudElement {
    public HorseStatsHud() {
        this.id = "horse_stats";
        this.name = "At İstatistikleri";
        this.description = "Bindiğin veya baktığın atın hız, zıplama ve can değerleri.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/default.png");
    }

    @Override
    public int getWidth() { return 124; }

    @Override
    public int getHeight() { return 40; }

    @Override
    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_1496 horse = null;
        // A ridden entity takes priority over a targeted one.
        if (client.field_1724 != null && client.field_1724.method_5854() instanceof class_1496 mounted) horse = mounted;
        else if (client.field_1765 instanceof class_3966 hit && hit.method_17782() instanceof class_1496 targeted) horse = targeted;
        // Outside HudEditorScreen nothing is drawn without an entity.
        if (horse == null && !(client.field_1755 instanceof org.brivatix.nexa.Screen.HudEditorScreen)) return;
        // The attribute is scaled by 42.16 into the blocks per second shown in the label, so 0.25
        // becomes 10.54.
        double speed = horse == null ? 10.0 : horse.method_26825(class_5134.field_23719) * 42.16;
        // The sample 3.5 is already a height, so the cubic below converts only a real entity's
        // value; a strength of 0.7 gives about 2.9 blocks.
        double jump = horse == null ? 3.5 : horse.method_26825(class_5134.field_23728);
        // Converts jump strength to jump height in blocks
        if (horse != null) jump = -0.1817584952 * jump * jump * jump + 3.689713992 * jump * jump + 2.128599134 * jump - 0.343930367;
        // Health comes from method_6063; the sample is 24.
        double health = horse == null ? 24.0 : horse.method_6063();
        drawBackground(context, getWidth(), getHeight());
        double[] values = {speed, jump, health};
        String[] formats = {"Hız: %.1f blok/sn", "Zıplama: %.1f blok", "Can: %.0f"};
        // Thresholds are whole numbers compared with >=, so a speed of 10.54 against goodSpeed 11
        // gets the second colour.
        double[] thresholds = {getConfig().getInt("goodSpeed", 11), getConfig().getInt("goodJump", 4), getConfig().getInt("goodHealth", 25)};
        // Rows start at y 3 and are 12 apart (3, 15, 27), which fits the fixed 40-pixel height.
        for (int i = 0; i < 3; i++) drawString(context, String.format(Locale.ROOT, formats[i], values[i]), 3, 3 + i * 12,
                getConfig().getBool("colorStats", true) ? values[i] >= thresholds[i] ? 0xFF66DD99 : 0xFFFFCB77 : getActiveColor());
    }
}
