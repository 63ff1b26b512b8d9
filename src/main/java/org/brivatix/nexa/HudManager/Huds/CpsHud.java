/*
 * Counts attack and use presses within the last second and draws them as one line such as "5 | 3
 * CPS". Two shared static ClickTrackers take key states through track, which updateCpsText calls
 * on each render. Each tracker stores press times in a 128-slot ring buffer and drops entries
 * older than 1000 ms. The text, its width and its colour are cached in fields, so getWidth reports
 * the width from the last render.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class CpsHud extends HudElement {

    @Environment(EnvType.CLIENT)
    public static final class ClickTracker {
        /**
         * Ring buffer of press times; head and tail only ever grow and are taken modulo 128, so
         * head - tail is the number of presses kept.
         */
        private final long[] timestamps = new long[128];
        private int head = 0;
        private int tail = 0;
        /**
         * The previous key state, so a held key counts once, on its down edge.
         */
        private boolean wasDown = false;

        public void update(boolean isDown, long now) {
            if (isDown && !wasDown) {
                timestamps[head % timestamps.length] = now;
                head++;
            }
            wasDown = isDown;
            // Expires from the oldest end: a press at 1000 is kept at now 2000 and dropped at
            // 2001.
            while (tail < head && now - timestamps[tail % timestamps.length] > 1000) {
                tail++;
            }
        }

        public int getCount() {
            // Current only as of the last update call, since expiry happens only there.
            return head - tail;
        }
    }

    /**
     * Static, so every CpsHud instance and any other caller share one set of counts.
     */
    public static final ClickTracker leftTracker = new ClickTracker();
    public static final ClickTracker rightTracker = new ClickTracker();

    /** Counts the attack and use presses; keystrokes calls it too, so its counts stay current with this element off. */
    public static void track(class_315 options, long now) {
        leftTracker.update(options.field_1886.method_1434(), now);
        rightTracker.update(options.field_1904.method_1434(), now);
    }

    public CpsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/cps_icon.png"));
        this.id = "cps";
        this.name = "CPS Display";
        this.description = "Saniyedeki tıklama hızınızı (Sol | Sağ) gösterir.";
    }

    /**
     * Results of updateCpsText, reused by render and getWidth.
     */
    private String cachedText = "0 | 0 CPS";
    private int cachedWidth = 42;
    private int currentColor = 0xFFFFFFFF;

    private void updateCpsText() {
        long now = System.currentTimeMillis();
        class_310 client = class_310.method_1551();
        // Without field_1690 the trackers are not updated and the previous text stays.
        if (client.field_1690 == null) return;

        track(client.field_1690, now);

        int l = leftTracker.getCount();
        int r = rightTracker.getCount();
        boolean showLeft = getConfig().getBool("showLeft", true);
        boolean showRight = getConfig().getBool("showRight", true);
        boolean showLabel = getConfig().getBool("showLabel", true);
        boolean dynamicColor = getConfig().getBool("dynamicColor", false);

        StringBuilder sb = new StringBuilder();
        // With both sides hidden the left count is still shown, so the number never disappears.
        if (showLeft && showRight) {
            sb.append(l).append(" | ").append(r);
        } else if (showLeft) {
            sb.append(l);
        } else if (showRight) {
            sb.append(r);
        } else {
            sb.append(l);
        }
        if (showLabel) {
            sb.append(" CPS");
        }
        cachedText = sb.toString();
        if (client.field_1772 != null) {
            // Updated only when field_1772 exists; otherwise the previous width, 42 at first, is
            // kept.
            cachedWidth = client.field_1772.method_1727(cachedText);
        }

        // Uses the higher count: 12 or more is green, 7 to 11 yellow, below 7 textColor;
        // rainbowMode or dynamicColor off uses getActiveColor.
        if (dynamicColor && !rainbowMode) {
            int max = Math.max(l, r);
            if (max >= 12) currentColor = 0xFF22C55E; // Sağlıklı yeşil
            else if (max >= 7) currentColor = 0xFFEAB308; // Orta hızlı sarı
            else currentColor = textColor;
        } else {
            currentColor = getActiveColor();
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateCpsText();
        drawBackground(context, cachedWidth, getHeight());
        drawString(context, cachedText, 0, 0, currentColor);
    }

    @Override
    public int getWidth() { return cachedWidth; }

    @Override
    public int getHeight() { return 8; }
}
