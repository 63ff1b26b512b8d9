/*
 * Shows the local wall-clock time, using one of four DateTimeFormatter patterns chosen from
 * config, with an optional label. getTimeText caches the text and its pixel width, keyed on the
 * current epoch second and an options bitmask, so calls within the same second with unchanged
 * options reuse them. render and getWidth both call it, which keeps textWidth current even when
 * getWidth runs first.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class RealTimeHud extends HudElement {

    public RealTimeHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/time_icon.png"));
        this.id = "realtime";
        this.name = "Real Time";
        this.description = "Gerçek dünya saatini ekranınızda gösterir.";
    }

    // Cache: the text is rebuilt only when the second or the options change
    private long   textSecond        = Long.MIN_VALUE;
    /**
     * Real bitmasks range from 0 to 7, so -1 (together with Long.MIN_VALUE for the second) forces
     * a rebuild on the first call.
     */
    private int    textOptions       = -1;
    /**
     * Used until field_1772 is available to measure the text.
     */
    private int    textWidth         = 50;
    private String cachedText        = "";

    private static final DateTimeFormatter FMT_24_SEC   = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter FMT_24_NOSEC = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter FMT_12_SEC   = DateTimeFormatter.ofPattern("hh:mm:ss a");
    private static final DateTimeFormatter FMT_12_NOSEC = DateTimeFormatter.ofPattern("hh:mm a");

    private String getTimeText() {
        boolean format24h    = getConfig().getBool("format24h",    true);
        boolean showSeconds  = getConfig().getBool("showSeconds",  true);
        boolean showLabel    = getConfig().getBool("showLabel",    false);

        long nowSec = System.currentTimeMillis() / 1000;
        // Each flag sets one bit. For example, 24-hour on, seconds off and label on gives 1 | 0 |
        // 4 = 5. Changing any option changes the mask, which forces a rebuild even within the same
        // second.
        int  opts   = (format24h ? 1 : 0) | (showSeconds ? 2 : 0) | (showLabel ? 4 : 0);
        if (nowSec == textSecond && opts == textOptions) return cachedText;

        textSecond  = nowSec;
        textOptions = opts;

        DateTimeFormatter f;
        if (format24h) {
            f = showSeconds ? FMT_24_SEC : FMT_24_NOSEC;
        } else {
            f = showSeconds ? FMT_12_SEC : FMT_12_NOSEC;
        }
        String timeStr = LocalTime.now().format(f);
        cachedText = showLabel ? "Saat: " + timeStr : timeStr;
        // When field_1772 is null the previous width is kept even though the text has just
        // changed.
        if (class_310.method_1551().field_1772 != null)
            textWidth = class_310.method_1551().field_1772.method_1727(cachedText);
        return cachedText;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        drawBackground(context, getWidth(), getHeight());
        drawString(context, getTimeText(), 0, 0);
    }

    @Override
    public int getWidth() {
        // Called only to refresh textWidth before it is returned.
        getTimeText();
        return textWidth;
    }

    @Override
    public int getHeight() { return 8; }
}
