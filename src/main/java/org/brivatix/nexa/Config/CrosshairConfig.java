/*
 * Holds the client's crosshair settings as one lazily loaded instance, stored as pretty-printed
 * JSON through Gson. The settings come in two forms: parametric fields that presets fill in, and a
 * 31x31 grid of ARGB pixels that setPixel and the draw methods paint.
 * transferCurrentPresetToPixels turns the parametric form into the grid. Painting sets customMode,
 * while applyPreset and reset clear it. applyPreset, reset and transferCurrentPresetToPixels save
 * immediately, while the other pixel methods leave saving to the caller.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CrosshairConfig {
    /**
     * Gson skips static fields by default, so this field, FILE and GSON never appear in the JSON;
     * only the instance fields below are stored.
     */
    private static CrosshairConfig INSTANCE;
    /**
     * Resolved once, when the class initialises, as nexa/crosshair.json under the directory held
     * in field_1697.
     */
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/crosshair.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public boolean customMode = false;

    public String style = "cross";
    /**
     * Colors are packed ARGB ints.
     */
    public int color = 0xFFFFFFFF;

    public float size = 5.0f;
    public float thickness = 1.5f;
    public float gap = 3.0f;
    public float scale = 1.0f;
    public boolean showDot = true;
    public int dotSize = 2;

    public boolean outline = true;
    public float outlineThickness = 1.0f;
    public int outlineColor = 0xFF000000;
    public boolean importedSizing = false;
    public float importedTextureSize = 15.0f;

    public boolean rainbow = false;
    public boolean dynamicBow = true;

    public String previewBg = "dark";

    public boolean ignoreGuiScale = false;

    public boolean invertColor = false;
    public int dotColor = 0xFFFFFFFF;

    public boolean dynamicEntityColor = true;
    public int friendlyColor = 0xFF22C55E;
    public int enemyColor = 0xFFEF4444;

    /**
     * The center index 15 leaves 15 cells on each side of it.
     */
    public static final int GRID_SIZE = 31;
    public static final int GRID_CENTER = 15;
    public boolean symmetryMode = true;
    /**
     * Row-major: cell (x, y) lives at y * 31 + x, so the center (15, 15) is index 480. A cell
     * whose alpha byte is zero counts as empty.
     */
    public int[] customPixels = new int[GRID_SIZE * GRID_SIZE];

    public static CrosshairConfig getInstance() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public void setThickness(float value) {
        this.thickness = Math.max(0.5f, value);
    }

    public void setPixel(int x, int y, int argb) {
        // Out-of-range coordinates are ignored. Any write in range, even a transparent one, turns
        // customMode on.
        if (x < 0 || x >= GRID_SIZE || y < 0 || y >= GRID_SIZE) return;
        customPixels[y * GRID_SIZE + x] = argb;
        customMode = true;
    }

    public int getPixel(int x, int y) {
        if (x < 0 || x >= GRID_SIZE || y < 0 || y >= GRID_SIZE) return 0;
        return customPixels[y * GRID_SIZE + x];
    }

    public void clearPixels() {
        // Replaces the array rather than zeroing it and leaves customMode untouched.
        customPixels = new int[GRID_SIZE * GRID_SIZE];
    }

    public boolean hasCustomPixels() {
        // Only the alpha byte is tested, so 0x00FFFFFF counts as empty while 0x01000000 counts as
        // painted.
        for (int px : customPixels) if ((px & 0xFF000000) != 0) return true;
        return false;
    }

    public void drawDefaultCross() {
        clearPixels();
        int cx = GRID_CENTER, cy = GRID_CENTER;
        // A zero color becomes opaque white. Any other color keeps its RGB and gains full alpha,
        // e.g. 0x00FF0000 becomes 0xFFFF0000. Every draw method uses this rule.
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        customPixels[cy * GRID_SIZE + cx] = c;
        // Arms cover offsets 2 to 6, so one empty cell separates the center from each arm.
        for (int i = 2; i <= 6; i++) {
            customPixels[cy * GRID_SIZE + (cx - i)] = c;
            customPixels[cy * GRID_SIZE + (cx + i)] = c;
            customPixels[(cy - i) * GRID_SIZE + cx] = c;
            customPixels[(cy + i) * GRID_SIZE + cx] = c;
        }
        customMode = true;
    }

    public void drawCircle() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int center = GRID_CENTER;
        for (int y = 0; y < GRID_SIZE; y++) {
            for (int x = 0; x < GRID_SIZE; x++) {
                int dx = x - center, dy = y - center;
                int distSq = dx * dx + dy * dy;
                // Keeps cells whose squared distance from the center lies in 20..30. For example,
                // (4, 2) gives 20 and is kept, while (5, 3) gives 34 and is not.
                if (distSq >= 20 && distSq <= 30) {
                    customPixels[y * GRID_SIZE + x] = c;
                }
            }
        }
        customPixels[center * GRID_SIZE + center] = c;
        customMode = true;
    }

    public void drawBox() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int cx = GRID_CENTER, cy = GRID_CENTER;
        // An 11x11 outline spanning rows and columns 10 to 20.
        int half = 5;
        for (int i = -half; i <= half; i++) {
            customPixels[(cy - half) * GRID_SIZE + (cx + i)] = c;
            customPixels[(cy + half) * GRID_SIZE + (cx + i)] = c;
            customPixels[(cy + i) * GRID_SIZE + (cx - half)] = c;
            customPixels[(cy + i) * GRID_SIZE + (cx + half)] = c;
        }
        customPixels[cy * GRID_SIZE + cx] = c;
        customMode = true;
    }

    public void drawDot() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int cx = GRID_CENTER, cy = GRID_CENTER;
        customPixels[cy * GRID_SIZE + cx] = c;
        customPixels[(cy - 1) * GRID_SIZE + cx] = c;
        customPixels[(cy + 1) * GRID_SIZE + cx] = c;
        customPixels[cy * GRID_SIZE + (cx - 1)] = c;
        customPixels[cy * GRID_SIZE + (cx + 1)] = c;
        customMode = true;
    }

    public void drawArrow() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int cx = GRID_CENTER, cy = GRID_CENTER;
        // Two diagonals run from the center toward higher row indices, forming a V whose tip is
        // the center and whose ends sit at row 21.
        for (int i = 0; i <= 6; i++) {
            customPixels[(cy + i) * GRID_SIZE + (cx - i)] = c;
            customPixels[(cy + i) * GRID_SIZE + (cx + i)] = c;
        }
        customPixels[cy * GRID_SIZE + cx] = c;
        customMode = true;
    }

    public void drawXCross() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int cx = GRID_CENTER, cy = GRID_CENTER;
        // Only offsets 2 to 6 are painted, so the center's four diagonal neighbours stay empty.
        for (int i = 2; i <= 6; i++) {
            customPixels[(cy - i) * GRID_SIZE + (cx - i)] = c;
            customPixels[(cy - i) * GRID_SIZE + (cx + i)] = c;
            customPixels[(cy + i) * GRID_SIZE + (cx - i)] = c;
            customPixels[(cy + i) * GRID_SIZE + (cx + i)] = c;
        }
        customPixels[cy * GRID_SIZE + cx] = c;
        customMode = true;
    }

    public void transferCurrentPresetToPixels() {
        clearPixels();
        int c = (color == 0) ? 0xFFFFFFFF : (color | 0xFF000000);
        int cx = GRID_CENTER, cy = GRID_CENTER;
        // Fractional settings are rounded to whole cells, with gap at least 0 and size at least 1.
        // For example, gap 3.0 and size 5.0 paint offsets 3 through 8, six cells per arm.
        int gapPx = Math.max(0, Math.round(gap));
        int sizePx = Math.max(1, Math.round(size));

        // circle, box, arrow and x_cross ignore gap and size and reuse the fixed shapes, which
        // clear the grid again themselves. dot repeats drawDot's plus shape inline.
        switch (style) {
            case "dot" -> {
                customPixels[cy * GRID_SIZE + cx] = c;
                customPixels[(cy-1) * GRID_SIZE + cx] = c;
                customPixels[(cy+1) * GRID_SIZE + cx] = c;
                customPixels[cy * GRID_SIZE + (cx-1)] = c;
                customPixels[cy * GRID_SIZE + (cx+1)] = c;
            }
            case "circle" -> drawCircle();
            case "box" -> drawBox();
            case "arrow" -> drawArrow();
            case "x_cross" -> drawXCross();
            case "t_cross" -> {
                if (showDot) customPixels[cy * GRID_SIZE + cx] = c;
                // t_cross has no arm toward lower row indices.
                for (int i = gapPx; i <= gapPx + sizePx; i++) {
                    if (cx - i >= 0) customPixels[cy * GRID_SIZE + (cx - i)] = c;
                    if (cx + i < GRID_SIZE) customPixels[cy * GRID_SIZE + (cx + i)] = c;
                    if (cy + i < GRID_SIZE) customPixels[(cy + i) * GRID_SIZE + cx] = c;
                }
            }
            // Any unmatched style, including cross, gap_cross and dot_cross, draws a four-armed
            // cross.
            default -> {
                // dot_cross always gets the center cell, whatever showDot is set to.
                if (showDot || "dot_cross".equals(style)) {
                    customPixels[cy * GRID_SIZE + cx] = c;
                }
                // The bound checks drop cells past the edge, since gapPx + sizePx can exceed 15;
                // e.g. gap 10 and size 10 reach offset 20.
                for (int i = gapPx; i <= gapPx + sizePx; i++) {
                    if (cx - i >= 0) customPixels[cy * GRID_SIZE + (cx - i)] = c;
                    if (cx + i < GRID_SIZE) customPixels[cy * GRID_SIZE + (cx + i)] = c;
                    if (cy - i >= 0) customPixels[(cy - i) * GRID_SIZE + cx] = c;
                    if (cy + i < GRID_SIZE) customPixels[(cy + i) * GRID_SIZE + cx] = c;
                }
            }
        }
        customMode = true;
        save();
    }

    public void save() {
        // A failed write is only printed and not rethrown. FileWriter needs the nexa folder to
        // exist already.
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        // A missing file yields defaults and creates the nexa folder, so the first save can write
        // the file.
        if (!FILE.exists()) {
            INSTANCE = new CrosshairConfig();
            FILE.getParentFile().mkdirs();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            // Gson builds the object through the implicit no-argument constructor, so keys absent
            // from the JSON keep their declared defaults. An empty file yields null, which the
            // next line handles.
            INSTANCE = GSON.fromJson(reader, CrosshairConfig.class);
            if (INSTANCE == null) INSTANCE = new CrosshairConfig();
            if (INSTANCE.customPixels == null || INSTANCE.customPixels.length != GRID_SIZE * GRID_SIZE) {
                int[] oldPixels = INSTANCE.customPixels;
                INSTANCE.customPixels = new int[GRID_SIZE * GRID_SIZE];

                // Re-center a square grid saved with a different size into the current grid
                if (oldPixels != null && oldPixels.length > 0) {
                    int oldSize = (int) Math.sqrt(oldPixels.length);
                    // Only perfect-square lengths are migrated. A length such as 500 has no
                    // integer side, so the grid stays blank.
                    if (oldSize * oldSize == oldPixels.length) {
                        // A smaller old grid is centered, e.g. 21x21 gives offset 5 and old (0, 0)
                        // maps to (5, 5). A larger one gets a negative offset, e.g. 41x41 gives
                        // -5, and the check below crops the cells that fall outside.
                        int offset = (GRID_SIZE - oldSize) / 2;
                        for (int y = 0; y < oldSize; y++) {
                            for (int x = 0; x < oldSize; x++) {
                                int nx = x + offset;
                                int ny = y + offset;
                                if (nx >= 0 && nx < GRID_SIZE && ny >= 0 && ny < GRID_SIZE) {
                                    INSTANCE.customPixels[ny * GRID_SIZE + nx] = oldPixels[y * oldSize + x];
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure falls back to full defaults instead of propagating.
            INSTANCE = new CrosshairConfig();
            INSTANCE.customPixels = new int[GRID_SIZE * GRID_SIZE];
        }
    }

    public void applyPreset(String style) {
        // The pixel grid is kept as it is, but display switches back to the parametric form.
        this.customMode = false;
        this.style = style;
        // An unknown style name is stored as given and gets the default branch's geometry.
        switch (style) {
            case "dot" -> { size = 1.0f; gap = 0.0f; thickness = 1.5f; showDot = true; dotSize = 2; }
            case "gap_cross" -> { size = 4.5f; gap = 4.0f; thickness = 1.5f; showDot = false; dotSize = 2; }
            case "dot_cross" -> { size = 5.0f; gap = 3.0f; thickness = 1.5f; showDot = true; dotSize = 2; }
            case "circle" -> { size = 5.0f; gap = 2.0f; thickness = 1.5f; showDot = true; dotSize = 2; }
            case "box" -> { size = 4.0f; gap = 2.5f; thickness = 1.5f; showDot = false; dotSize = 2; }
            case "arrow" -> { size = 5.0f; gap = 1.5f; thickness = 1.5f; showDot = true; dotSize = 2; }
            case "x_cross" -> { size = 4.5f; gap = 2.0f; thickness = 1.5f; showDot = true; dotSize = 2; }
            case "t_cross" -> { size = 5.0f; gap = 3.0f; thickness = 1.5f; showDot = false; dotSize = 2; }
            default -> { size = 5.0f; gap = 3.0f; thickness = 1.5f; showDot = false; dotSize = 2; }
        }
        save();
    }

    public void reset() {
        // Only the listed fields are restored. enabled, outlineThickness, outlineColor, dotColor,
        // invertColor, previewBg, ignoreGuiScale and the imported settings keep their current
        // values.
        this.style = "cross";
        this.size = 5.0f;
        this.thickness = 1.5f;
        this.gap = 3.0f;
        this.scale = 1.0f;
        this.showDot = false;
        this.dotSize = 2;
        this.outline = true;
        this.rainbow = false;
        this.dynamicBow = true;
        this.dynamicEntityColor = true;
        this.friendlyColor = 0xFF22C55E;
        this.enemyColor = 0xFFEF4444;
        this.color = 0xFFFFFFFF;
        this.customMode = false;
        this.symmetryMode = true;
        this.customPixels = new int[GRID_SIZE * GRID_SIZE];
        save();
    }
}
