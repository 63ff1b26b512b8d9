/*
 * A stopwatch whose state is static, so every instance shows the same time. Elapsed time grows
 * only inside tick(), which adds the nanoseconds since its previous call while the stopwatch is
 * running and not paused. startStop and pauseResume call tick first, so time up to the toggle is
 * counted under the old state. render only formats elapsedNanos.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class StopwatchHud extends HudElement {
    private static long elapsedNanos;
    private static long lastTickNanos;
    private static boolean running;
    private static boolean paused;

    public StopwatchHud() {
        this.id = "stopwatch";
        this.name = "Kronometre";
        this.description = "Başlat, duraklat ve sıfırla tuşları olan gerçek zaman sayacı.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/time_icon.png");
        this.x = 10;
        this.y = 364;
    }

    public static void tick() {
        long now = System.nanoTime();
        // lastTickNanos is updated on every call, even while stopped, so stopped or paused time is
        // never added later; the zero check skips the first call, and now >= lastTickNanos skips a
        // backwards step.
        if (running && !paused && lastTickNanos > 0L && now >= lastTickNanos) {
            elapsedNanos += now - lastTickNanos;
        }
        lastTickNanos = now;
    }

    public static void startStop() {
        tick();
        running = !running;
        if (running) paused = false;
    }

    public static void pauseResume() {
        tick();
        // Pausing has no effect while stopped; stopping leaves paused as it is, but starting
        // clears it.
        if (running) paused = !paused;
    }

    public static void reset() {
        elapsedNanos = 0L;
        lastTickNanos = System.nanoTime();
        running = false;
        paused = false;
    }

    private String formatElapsed() {
        long nanos = elapsedNanos;
        // Sample value shown in the HUD editor
        if (class_310.method_1551().field_1755 instanceof org.brivatix.nexa.Screen.HudEditorScreen && nanos == 0L) {
            nanos = (23L * 3600L + 7L * 60L + 30L) * 1000_000_000L;
        }
        // 3725 seconds give 01:02:05; below one hour only minutes and seconds show, as in 02:05.
        long seconds = nanos / 1000_000_000L;
        long hours = seconds / 3600L;
        long minutes = (seconds / 60L) % 60L;
        long remainingSeconds = seconds % 60L;
        String text = hours > 0L
                ? String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, remainingSeconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, remainingSeconds);
        if (getConfig().getBool("showMilliseconds", false)) {
            text += String.format(Locale.ROOT, ".%03d", (nanos / 1_000_000L) % 1000L);
        }
        return text;
    }

    @Override
    public int getWidth() {
        class_310 client = class_310.method_1551();
        // The width is the text plus 9 pixels and never below 50; without a font it is 85.
        return client.field_1772 == null ? 85 : Math.max(50, client.field_1772.method_1727(formatElapsed()) + 9);
    }

    @Override
    public int getHeight() {
        return 13;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        String text = formatElapsed();
        drawBackground(context, getWidth(), getHeight());
        drawString(context, text, 4, 2);
    }
}
