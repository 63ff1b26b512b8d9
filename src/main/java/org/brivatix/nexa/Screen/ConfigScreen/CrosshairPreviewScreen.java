/*
 * Provides a crosshair screen with two modes: a preview that draws the current crosshair over a
 * background image, and a pixel editor for the custom crosshair grid. The init method places four
 * buttons and works out the grid's cell size and origin. The mouse handlers turn presses and drags
 * inside the grid into setPixel calls on the shared CrosshairConfig instance. Before each stroke,
 * clear or reset, a copy of the pixel array is pushed onto a bounded undo stack, which the Undo
 * button and Ctrl+Z pop.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.render.CrosshairRenderer;

@Environment(EnvType.CLIENT)
public final class CrosshairPreviewScreen extends ModOptionsScreen {
    /**
     * When true, renderEditor draws the editable grid and the mouse handlers paint; when false,
     * only the preview is shown and isInsideGrid rejects every point.
     */
    private boolean drawing;
    /**
     * Set on a press inside the grid and cleared on any release, so drag events paint only during
     * a stroke that began on the grid.
     */
    private boolean painting;
    /**
     * Fixed when the stroke starts: a right press erases for the whole drag, a left press paints.
     */
    private boolean erasing;
    private int gridX;
    private int gridY;
    /**
     * Side length in pixels of one grid cell, recomputed on every init so it follows the panel
     * size.
     */
    private int cell;
    /**
     * Snapshots of customPixels, newest last, holding at most 30 entries.
     */
    private final Deque<int[]> undo = new ArrayDeque<>();
    private static final class_2960 LANDSCAPE = new class_2960("nexa", "textures/gui/crosshair_bg.png");

    public CrosshairPreviewScreen(class_437 parent) {
        super(parent, "Nişangah · Önizleme ve Çizim", "Sol tıkla çiz, sağ tıkla sil. Ayarlara dönünce çizimin korunur.");
    }

    /**
     * This screen adds no option rows; its content comes from renderEditor and the buttons built
     * in the init method.
     */
    @Override
    protected void setupOptions() {
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int y = panelY + 58;
        int width = (contentW - 18) / 4;
        // Button labels are fixed when the widgets are built, so each toggle calls method_25423
        // afterwards to recreate them with the new text.
        method_37063(new StyledButton(contentX, y, width, 22, class_2561.method_43470(drawing ? "Önizlemeye Dön" : "Özel Nişangah Çiz"),
                button -> {
                    drawing = !drawing;
                    method_25423(field_22787, field_22789, field_22790);
                }).icon(UiIcons.Icon.MODS).warm());
        method_37063(new StyledButton(contentX + width + 6, y, width, 22, class_2561.method_43470("Simetri: " + (getConfig().symmetryMode ? "Açık" : "Kapalı")),
                button -> {
                    getConfig().symmetryMode = !getConfig().symmetryMode;
                    method_25423(field_22787, field_22789, field_22790);
                }).icon(null).warm());
        method_37063(new StyledButton(contentX + (width + 6) * 2, y, width, 22, class_2561.method_43470("Geri Al"), button -> popUndo())
                .icon(UiIcons.Icon.BACK).warm());
        method_37063(new StyledButton(contentX + (width + 6) * 3, y, width, 22, class_2561.method_43470("Temizle"), button -> {
            // The snapshot is taken before clearing, so Undo restores the drawing that was
            // cleared.
            pushUndo();
            getConfig().clearPixels();
            getConfig().customMode = true;
        }).icon(null).warm());
        // The drawing grid is 31x31 cells, centred in the panel
        int maximumCell = Math.max(1, Math.min(contentW - 20, panelH - 144) / CrosshairConfig.GRID_SIZE);
        cell = maximumCell;
        // Cells are square and sized to the smaller of the usable width and height. For example,
        // contentW 400 and panelH 500 give min(380, 356) / 31 = 11, so the grid is 341 px wide;
        // panelW 420 puts it 39 px in from panelX, and it starts 12 px below panelY + 88.
        gridX = panelX + (panelW - maximumCell * CrosshairConfig.GRID_SIZE) / 2;
        gridY = panelY + 88 + Math.max(0, (panelH - 134 - maximumCell * CrosshairConfig.GRID_SIZE) / 2);
    }

    private CrosshairConfig getConfig() {
        return CrosshairConfig.getInstance();
    }

    @Override
    protected void renderEditor(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!drawing) {
            int backgroundX = contentX + 8, backgroundY = panelY + 88, backgroundW = contentW - 16, backgroundH = panelH - 134;
            // The image is stretched to fill the preview area, with 1920x1080 passed as its source
            // size; the crosshair is then drawn at the centre of that area.
            TexturedButton.blitFull(graphics, LANDSCAPE, backgroundX, backgroundY, backgroundW, backgroundH, 1920, 1080);
            CrosshairRenderer.render(graphics, backgroundX + backgroundW / 2, backgroundY + backgroundH / 2, getConfig(), 0f);
            return;
        }
        for (int y = 0; y < CrosshairConfig.GRID_SIZE; y++) {
            for (int x = 0; x < CrosshairConfig.GRID_SIZE; x++) {
                int cellX = gridX + x * cell;
                int cellY = gridY + y * cell;
                int color = getConfig().getPixel(x, y);
                // Zero alpha marks an empty cell: erasing writes 0, and painting always forces
                // alpha to 0xff.
                if (color >>> 24 == 0) {
                    // Empty cells: centre lines highlighted, the rest a checkerboard
                    color = x == CrosshairConfig.GRID_CENTER || y == CrosshairConfig.GRID_CENTER ? (0xff343d42) : (((x + y) % 2) == 0 ? 0xff182025 : 0xff10171b);
                }
                graphics.method_25294(cellX, cellY, cellX + cell, cellY + cell, color);
                // The translucent orange overlay goes on after the cell fill so the hovered cell
                // stays visible whatever its colour.
                if (mouseX >= cellX && mouseX < cellX + cell && mouseY >= cellY && mouseY < cellY + cell) {
                    graphics.method_25294(cellX, cellY, cellX + cell, cellY + cell, 0x66ff7211);
                }
            }
        }
    }

    private boolean isInsideGrid(double mouseX, double mouseY) {
        return drawing && mouseX >= gridX && mouseY >= gridY && mouseX < gridX + cell * CrosshairConfig.GRID_SIZE && mouseY < gridY + cell * CrosshairConfig.GRID_SIZE;
    }

    private void pushUndo() {
        // Once 30 snapshots are held, the oldest is dropped before the new one is added.
        if (undo.size() == 30) {
            undo.removeFirst();
        }
        // The array is cloned, so later setPixel calls do not change the stored snapshot.
        undo.addLast(getConfig().customPixels.clone());
    }

    private void popUndo() {
        if (!undo.isEmpty()) {
            // Undo swaps in the snapshot array itself and turns on customMode so the restored
            // drawing is the one that gets used.
            getConfig().customPixels = undo.removeLast();
            getConfig().customMode = true;
        }
    }

    private void paintAt(double mouseX, double mouseY) {
        // The cast happens before the division, so the offset is truncated first: an offset of
        // 25.7 with cell 11 becomes 25 / 11 = column 2.
        int x = (int) (mouseX - gridX) / cell, y = (int) (mouseY - gridY) / cell;
        // The colour's own alpha is ignored and replaced with 0xff, so a painted cell is never
        // read back as empty.
        int color = erasing ? 0 : getConfig().color | 0xff000000;
        getConfig().setPixel(x, y, color);
        // The three mirror writes assume indices 0 to 30. With x 2 and y 5 they set (28, 5), (2,
        // 25) and (28, 25); a cell on column 15 or row 15 mirrors onto itself.
        if (getConfig().symmetryMode) {
            getConfig().setPixel(30 - x, y, color);
            getConfig().setPixel(x, 30 - y, color);
            getConfig().setPixel(30 - x, 30 - y, color);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
        // Widgets from the parent class get the press first, so a button lying over the grid is
        // never painted through.
        if (super.method_25402(mouseX, mouseY, mouseButton)) {
            return true;
        }
        // Only button 0 (paint) and button 1 (erase) start a stroke. The snapshot is pushed once
        // per press, so one undo reverts a whole drag.
        if (isInsideGrid(mouseX, mouseY) && (mouseButton == 0 || mouseButton == 1)) {
            pushUndo();
            painting = true;
            erasing = mouseButton == 1;
            paintAt(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // During a stroke every drag is consumed, even outside the grid, but only points inside it
        // are painted.
        if (painting) {
            if (isInsideGrid(mouseX, mouseY)) {
                paintAt(mouseX, mouseY);
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared before delegating so a release anywhere, including over a widget, ends the
        // stroke.
        painting = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        // Ctrl+Z undoes the last stroke
        if (key == GLFW.GLFW_KEY_Z && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
            // The mask test also accepts Ctrl combined with other modifiers, such as Ctrl+Shift+Z,
            // and returning true keeps the key from reaching the parent class.
            popUndo();
            return true;
        }
        return super.method_25404(key, scan, modifiers);
    }

    @Override
    protected void onResetDefaults() {
        // A snapshot is pushed first so the default cross can be undone like any other stroke.
        pushUndo();
        getConfig().drawDefaultCross();
    }

    @Override
    protected void onSave() {
        getConfig().save();
    }
}
