/*
 * Lists slots 0 to 8 of field_1724's method_31548 container as nine numbered lines, each with the
 * item name and count, and marks the slot equal to field_7545 with an arrow. buildHotbarLines
 * makes a new list on each call. render uses one list to draw and passes getWidth to
 * drawBackground. getWidth builds another list to measure, so each render builds the lines twice.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class HotbarHud extends HudElement {

    public HotbarHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/hotbar_icon.png"));
        this.id = "hotbar";
        this.name = "Hotbar";
        this.description = "Displays all items currently in your hotbar slots.";
    }

    private List<String> buildHotbarLines() {
        List<String> lines = new ArrayList<>();
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Without field_1724 the list is empty, and render then draws nothing.
        if (player == null) return lines;
        int selected = player.method_31548().field_7545;
        for (int i = 0; i < 9; i++) {
            class_1799 item = player.method_31548().method_5438(i);
            StringBuilder sb = new StringBuilder();
            // Unselected slots get two spaces instead of the arrow, padding the line start.
            sb.append(i == selected ? "▶ " : "  ");
            // Numbering is 1-based, so slot 0 prints as "1. ".
            sb.append(i + 1).append(". ");
            if (item.method_7960()) {
                sb.append("Empty");
            } else {
                sb.append(item.method_7964().getString());
                // The count appears only above 1, so a stack of 64 gets " x64".
                if (item.method_7947() > 1) sb.append(" x").append(item.method_7947());
            }
            lines.add(sb.toString());
        }
        return lines;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        List<String> lines = buildHotbarLines();
        if (lines.isEmpty()) return;
        drawBackground(context, getWidth(), getHeight());
        int yOff = 0;
        for (String line : lines) {
            drawString(context, line, 0, yOff);
            yOff += 10;
        }
    }

    @Override
    public int getWidth() {
        // Width of the widest line as measured by field_1772; 80 only when there are no lines.
        return buildHotbarLines().stream().mapToInt(s -> class_310.method_1551().field_1772.method_1727(s)).max().orElse(80);
    }

    @Override
    public int getHeight() { return 90; }
}
