/*
 * Draws a grid of inventory slots as a HUD element: 9 columns by 3 rows, or 4 rows when showHotbar
 * is on, with rows and columns swapped when the vertical option is set. getWidth and getHeight
 * derive the box size from the same column and row counts and the optional 12-pixel title band
 * that render uses, so the three must stay in step. render walks each cell, draws its background
 * and optional border, maps the cell to an inventory slot and draws the stack there. While the
 * editor is open it puts sample items in some empty cells.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.HudItemRenderer;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class InventoryGridHud extends HudElement {
    /**
     * Pitch of one cell in pixels; each slot square is drawn CELL - 2 = 18 pixels wide, leaving a
     * 2-pixel gap before the next cell.
     */
    private static final int CELL = 20;
    private static final int PADDING = 4;

    public InventoryGridHud() {
        this.id = "inventory_grid";
        this.name = "Envanter";
        this.description = "Envanterdeki eşyaları oyun ekranında 9x3 ızgara olarak gösterir.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/hotbar_icon.png");
        this.x = 10;
        this.y = 180;
        this.backgroundEnabled = true;
        this.bgOpacity = 0.78f;
    }

    private boolean showTitle() { return this.getConfig().getBool("showTitle", true); }
    private boolean showHotbar() { return this.getConfig().getBool("showHotbar", false); }
    private boolean showCounts() { return this.getConfig().getBool("showCounts", true); }
    private boolean isVertical() { return this.getConfig().getBool("vertical", false); }
    /**
     * Vertical mode transposes the grid: with the hotbar on it is 4 columns by 9 rows, while
     * horizontal mode is 9 columns by 3 or 4 rows.
     */
    private int columnCount() { return this.isVertical() ? (this.showHotbar() ? 4 : 3) : 9; }
    private int rowCount() { return this.isVertical() ? 9 : (this.showHotbar() ? 4 : 3); }

    @Override
    public int getWidth() {
        // 8 is twice PADDING; for 9 columns this gives 8 + 180 = 188 pixels.
        return 8 + columnCount() * CELL;
    }

    @Override
    public int getHeight() {
        // Adds the 12-pixel title band when shown; horizontal with a title and no hotbar gives 8 +
        // 12 + 60 = 80.
        return 8 + (this.showTitle() ? 12 : 0) + rowCount() * CELL;
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        class_310 mc = class_310.method_1551();
        boolean previewing = mc.field_1755 instanceof HudEditorScreen;
        // Without field_1724 there are no stacks to read, but in the editor the grid is still
        // drawn with sample items.
        if (mc.field_1724 == null && !previewing) return;
        int header = this.showTitle() ? 12 : 0;
        this.drawBackground(graphics, this.getWidth(), this.getHeight());
        if (this.showTitle()) {
            this.drawString(graphics, "ENVANTER", PADDING, 3);
        }
        for (int row = 0; row < rowCount(); ++row) {
            for (int column = 0; column < columnCount(); ++column) {
                int cellX = PADDING + column * CELL;
                int cellY = PADDING + header + row * CELL;
                graphics.method_25294(cellX, cellY, cellX + CELL - 2, cellY + CELL - 2, this.getConfig().getInt("slotBackgroundColor", -1340795627));
                if (this.getConfig().getBool("slotBorder", true)) {
                    int borderColor = this.getConfig().getInt("slotBorderColor", 0x70333333);
                    // Thickness is clamped to 1..3 pixels whatever the config holds.
                    int lineWidth = Math.max(1, Math.min(3, this.getConfig().getInt("slotBorderThickness", 1)));
                    // Top, bottom, left and right strips of the border, each lineWidth thick,
                    // drawn over the slot background.
                    graphics.method_25294(cellX, cellY, cellX + CELL - 2, cellY + lineWidth, borderColor);
                    graphics.method_25294(cellX, cellY + CELL - 2 - lineWidth, cellX + CELL - 2, cellY + CELL - 2, borderColor);
                    graphics.method_25294(cellX, cellY, cellX + lineWidth, cellY + CELL - 2, borderColor);
                    graphics.method_25294(cellX + CELL - 2 - lineWidth, cellY, cellX + CELL - 2, cellY + CELL - 2, borderColor);
                }
                // The linear index runs along rows of 9 in horizontal mode and down columns in
                // vertical mode, so vertical column 1, row 0 is index 9, the same slot as
                // horizontal row 1, column 0.
                int slotIndex = this.isVertical() ? column * 9 + row : row * 9 + column;
                // Indices 0..26 map to inventory slots 9..35, and 27..35 wrap to slots 0..8, so
                // the extra fourth row or column shows slots 0..8; e.g. index 27 reads slot 0.
                int inventorySlot = slotIndex < 27 ? 9 + slotIndex : slotIndex - 27;

                class_1799 itemStack = mc.field_1724 != null ? mc.field_1724.method_31548().method_5438(inventorySlot) : class_1799.field_8037;
                // In the editor, empty inventory slots 9, 10 and 11 get sample stacks so the
                // preview is not blank.
                if (previewing && itemStack.method_7960()) {
                    if (inventorySlot == 9) itemStack = new class_1799(class_1802.field_8477);
                    else if (inventorySlot == 10) itemStack = new class_1799(class_1802.field_8403);
                    else if (inventorySlot == 11) itemStack = new class_1799(class_1802.field_8463);
                }
                if (!itemStack.method_7960()) {
                    // Offset by one pixel to sit inside the 18-pixel square; counts are drawn only
                    // when showCounts is on.
                    HudItemRenderer.render(graphics, itemStack, cellX + 1, cellY + 1, true, this.showCounts());
                }
            }
        }
    }
}
