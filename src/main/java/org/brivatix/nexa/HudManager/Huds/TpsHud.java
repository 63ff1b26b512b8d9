package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class TpsHud extends HudElement {

    private static long lastTickNano = System.nanoTime();
    private static double smoothedTps = 20.0;

    public TpsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/tps_icon.png"));
        this.id = "tps";
        this.name = "TPS";
        this.description = "Displays an estimated server ticks per second.";
    }

    public static void onClientTick() {
        long now = System.nanoTime();
        double elapsedSeconds = (now - lastTickNano) / 1_000_000_000.0;
        lastTickNano = now;

        double tps = Math.min(20.0, 1.0 / elapsedSeconds);
        smoothedTps = (smoothedTps * 0.95) + (tps * 0.05);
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
