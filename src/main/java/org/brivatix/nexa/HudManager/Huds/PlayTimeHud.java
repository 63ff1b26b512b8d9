/*
 * Shows the time elapsed since SESSION_START, with a label, on a fixed 74 by 14 panel, and formats
 * it again on every render call. The start time is static, so it is set once when the class is
 * initialized and every instance shares it.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class PlayTimeHud extends HudElement {

    // Oturum başlangıç zamanı (sınıf yüklendiğinde)
    private static final long SESSION_START = System.currentTimeMillis();

    public PlayTimeHud() {
        this.id          = "play_time";
        this.name        = "Oynama Süresi";
        this.description = "Bu oturumda oyunda geçirdiğiniz süreyi gösterir.";
        this.x           = 10;
        this.y           = 120;
        this.scale       = 1.0f;
        this.enabled     = true;
        this.backgroundEnabled = true;
        this.bgOpacity   = 0.5f;
        this.icon        = new class_2960("nexa", "textures/gui/modcard/time_icon.png");
    }

    @Override
    public int getWidth() {
        return 74;
    }

    @Override
    public int getHeight() {
        return 14;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        long elapsed = System.currentTimeMillis() - SESSION_START;

        // Integer division drops the milliseconds. For example, 3,725,400 ms gives 3725 s, which
        // splits into 1 h, 2 min and 5 s and prints 01:02:05.
        long totalSeconds = elapsed / 1000L;
        long hours   = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String timeStr;
        // Under an hour the hours field is left out, so 125 s prints 02:05. The modulo keeps
        // minutes and seconds at 59 or less in both formats.
        if (hours > 0) {
            timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeStr = String.format("%02d:%02d", minutes, seconds);
        }

        drawBackground(context, getWidth(), getHeight());
        drawString(context, "Süre: " + timeStr, 4, 3, getActiveColor());
    }
}
