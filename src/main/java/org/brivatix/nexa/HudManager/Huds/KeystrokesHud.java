/*
 * Draws key boxes for W, A, S and D, the two mouse buttons with optional clicks-per-second labels,
 * a space bar and Sprint/Sneak, each section toggled by a config flag and stacked top to bottom.
 * render keeps a running y offset and getHeight repeats the same section heights, so a layout
 * change in one must be mirrored in the other. drawKey styles every box, lighting it in the active
 * color while its binding reports pressed and pressAnim is on. The mouse section also calls
 * CpsHud.track before reading the shared trackers' counts.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.ConfigScreen.KeystrokesScreen;

@Environment(value=EnvType.CLIENT)
public class KeystrokesHud
extends HudElement {
    public KeystrokesHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/keystrokes_icon.png"));
        this.id = "keystrokes";
        this.name = "Keystrokes";
        this.description = "WASD, fare tuşları ve boşluk tuşunu görsel olarak gösterir.";
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        class_310 mc = class_310.method_1551();
        // Key bindings are read from field_1690, so nothing is drawn while it is null.
        if (mc.field_1690 == null) {
            return;
        }
        boolean wasd = this.getConfig().getBool("showWasd", true);
        boolean mouse = this.getConfig().getBool("showMouse", true);
        boolean space = this.getConfig().getBool("showSpace", true);
        boolean cps = this.getConfig().getBool("showCps", true);
        boolean sprint = this.getConfig().getBool("showSprint", false);
        int keySize = 20;
        int spacing = 2;
        int curY = 0;
        if (wasd) {
            // W sits above S in the middle column, one key plus spacing (22 pixels) from the left.
            this.drawKey(graphics, keySize + spacing, curY, keySize, keySize, "W", null, mc.field_1690.field_1894.method_1434());
            curY += keySize + spacing;
            this.drawKey(graphics, 0, curY, keySize, keySize, "A", null, mc.field_1690.field_1913.method_1434());
            this.drawKey(graphics, keySize + spacing, curY, keySize, keySize, "S", null, mc.field_1690.field_1881.method_1434());
            this.drawKey(graphics, (keySize + spacing) * 2, curY, keySize, keySize, "D", null, mc.field_1690.field_1849.method_1434());
            curY += keySize + spacing;
        }
        if (mouse) {
            // The mouse row is 62 pixels split into two 31-pixel buttons; with the 2-pixel gap the
            // right one ends at 64, matching getWidth.
            int mouseW = keySize * 3 + spacing;
            int halfW = mouseW / 2;
            // Hands the options and current time to CpsHud.track before reading the left and right
            // counts, so the labels use this call's data.
            CpsHud.track(mc.field_1690, System.currentTimeMillis());
            int currentLeftCps = CpsHud.leftTracker.getCount();
            int currentRightCps = CpsHud.rightTracker.getCount();
            String leftLabel = cps ? currentLeftCps + " CPS" : null;
            String rightLabel = cps ? currentRightCps + " CPS" : null;
            this.drawKey(graphics, 0, curY, halfW, keySize, "LMB", leftLabel, mc.field_1690.field_1886.method_1434());
            this.drawKey(graphics, halfW + spacing, curY, halfW, keySize, "RMB", rightLabel, mc.field_1690.field_1904.method_1434());
            curY += keySize + spacing;
        }
        if (space) {
            // A 12-pixel-high bar 64 pixels wide; the "___" label makes drawKey draw a line
            // instead of text.
            this.drawKey(graphics, 0, curY, keySize * 3 + spacing * 2, 12, "___", null, mc.field_1690.field_1903.method_1434());
            curY += 12 + spacing;
        }
        if (sprint) {
            int mouseW = keySize * 3 + spacing;
            int halfW = mouseW / 2;
            // Sprint and Sneak reuse the 31-pixel half width of the mouse row.
            this.drawKey(graphics, 0, curY, halfW, 14, "Sprint", null, mc.field_1690.field_1867.method_1434());
            this.drawKey(graphics, halfW + spacing, curY, halfW, 14, "Sneak", null, mc.field_1690.field_1832.method_1434());
        }
    }

    private void drawKey(class_332 graphics, int x, int y, int w, int h, String label, String sub, boolean pressed) {
        // Alpha comes from bgOpacity, clamped to 25..255 so keys stay faintly visible at zero
        // opacity; pressed keys get 70 more, capped at 255.
        int alpha = Math.max(25, Math.min(255, (int)(this.bgOpacity * 255.0f)));
        boolean pressAnim = this.getConfig().getBool("pressAnim", true);
	if (backgroundEnabled) fastPill(graphics, x, y, w, h, pressed && pressAnim ? (Math.min(255, alpha + 70) << 24 | 0x242E40) : (alpha << 24 | 0x0D1017), pressed && pressAnim ? (0xEE000000 | getActiveColor() & 0x00FFFFFF) : ((alpha * 3 / 4) << 24 | 0x272E3E));
        if (pressed && pressAnim) {
            graphics.method_25294(x + 2, y + 1, x + w - 2, y + 2, 0x40FFFFFF);
        }
        // Pressed keys use the active color; otherwise rainbow mode also uses it, and failing that
        // the configured text color is used.
        int keyTextColor = pressed && pressAnim ? this.getActiveColor() : (this.rainbowMode ? this.getActiveColor() : this.textColor);
        // The "___" label draws a centred 2-pixel bar 16 pixels shorter than the key instead of
        // text.
        if (label.equals("___")) {
            int mw = w - 16;
            int midY = y + h / 2;
            graphics.method_25294(x + (w - mw) / 2, midY - 1, x + (w + mw) / 2, midY + 1, keyTextColor);
        } else if (sub != null) {
            this.drawString(graphics, label, x + w / 2 - class_310.method_1551().field_1772.method_1727(label) / 2, y + 2, keyTextColor);
            this.drawString(graphics, sub, x + w / 2 - class_310.method_1551().field_1772.method_1727(sub) / 2, y + 11, -7035976);
        } else {
            // (h - 8) / 2 centres an 8-pixel line vertically; for a 20-pixel key that is 6.
            this.drawString(graphics, label, x + w / 2 - class_310.method_1551().field_1772.method_1727(label) / 2, y + (h - 8) / 2, keyTextColor);
        }
    }

    @Override
    public int getWidth() {
        // Fixed 64: three 20-pixel keys plus two 2-pixel gaps.
        return 64;
    }

    @Override
    public int getHeight() {
        boolean wasd = this.getConfig().getBool("showWasd", true);
        boolean mouse = this.getConfig().getBool("showMouse", true);
        boolean space = this.getConfig().getBool("showSpace", true);
        boolean sprint = this.getConfig().getBool("showSprint", false);
        int keySize = 20;
        int spacing = 2;
        int h = 0;
        if (wasd) {
            // Two key rows with one gap between, 42 pixels; each later section adds its leading
            // gap only when something is above it.
            h += keySize * 2 + spacing;
        }
        if (mouse) {
            h += (h > 0 ? spacing : 0) + keySize;
        }
        if (space) {
            h += (h > 0 ? spacing : 0) + 12;
        }
        if (sprint) {
            h += (h > 0 ? spacing : 0) + 14;
        }
        // At least one key height, so disabling every section still leaves a 20-pixel box; all of
        // the first three sections on gives 42 + 22 + 14 = 78.
        return Math.max(keySize, h);
    }

    @Override
    public class_437 getSettingsScreen(class_437 parent) {
        return new KeystrokesScreen(parent);
    }
}
