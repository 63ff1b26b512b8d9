/*
 * Estimates the server tick rate from the wall-clock gaps between calls to onTimeUpdate and
 * smooths it with an exponential moving average. The estimate lives in static fields, so every
 * instance shows the same value. The width is fixed to the text "TPS: 20.0", so it does not change
 * as the number does.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class TpsHud extends HudElement {

    private static long lastUpdateNano;
    private static double smoothedTps = 20.0;

    public TpsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/tps_icon.png"));
        this.id = "tps";
        this.name = "TPS";
        this.description = "Displays an estimated server ticks per second.";
    }

    /** The server sends its world time every 20 of its ticks: the time between two updates gives its tick rate. */
    public static void onTimeUpdate() {
        long now = System.nanoTime();
        // On the first call lastUpdateNano is 0, so this gap is meaningless. The first flag below
        // makes sure it is never blended in.
        double elapsedSeconds = (now - lastUpdateNano) / 1_000_000_000.0;
        boolean first = lastUpdateNano == 0;
        lastUpdateNano = now;

        // Capped at 20, so a burst of quick updates (or a zero gap, which gives infinity) cannot
        // push the estimate up. A 1.25 s gap gives 16.
        double tps = Math.min(20.0, 20.0 / elapsedSeconds);
        // Each sample moves the average by 5%: from 20 with a 16 sample it becomes 19.8. The
        // average starts at 20 and samples never exceed 20, so it never goes above 20.
        if (!first) smoothedTps = (smoothedTps * 0.95) + (tps * 0.05);
    }

    private String tpsText() {
        return String.format("TPS: %.1f", smoothedTps);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        drawBackground(context, getWidth(), getHeight());
        drawString(context, tpsText(), 0, 0);
    }

    @Override
    public int getWidth() {
        return class_310.method_1551().field_1772.method_1727("TPS: 20.0");
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
