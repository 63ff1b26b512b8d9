/*
 * Shows recent mouse movement as a marker that moves away from the centre of a box, with a short
 * fading trail. recordMouseTurn receives raw deltas and adds them to the registered instance.
 * render consumes that sum once per frame, feeds it through MotionState's smoothing and clears it.
 * The motion resets to centre unless field_1724 is set, field_1755 is null and method_1569 is
 * true, and in the editor a fixed sample position is drawn instead.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(value=EnvType.CLIENT)
public class MouseStrokesHud extends HudElement {

    @Environment(value=EnvType.CLIENT)
    public static final class MotionState {
        private double x;
        private double y;

        public void update(double dx, double dy, double dt, double sens) {
            // dt is clamped to 1..100 ms so a zero-length or stalled frame neither divides by zero
            // nor jumps the marker.
            double eff = Math.max(0.001, Math.min(0.1, dt));
            // Frame-rate-independent exponential smoothing: at 60 fps, 14 × 0.0167 ≈ 0.233 gives
            // alpha ≈ 0.21, so about a fifth of the gap to the target closes each frame.
            double alpha = 1.0 - Math.exp(-14.0 * eff);
            // The target is the movement rate times sensitivity over 150, clamped to -1..1; 2.5
            // units in 1/60 s at sensitivity 1 gives 150 / 150 = 1, full deflection.
            x += (class_3532.method_15350(dx / eff * sens / 150.0, -1.0, 1.0) - x) * alpha;
            y += (class_3532.method_15350(dy / eff * sens / 150.0, -1.0, 1.0) - y) * alpha;
        }
        public double x() { return this.x; }
        public double y() { return this.y; }
        public void reset() {
            this.y = 0.0;
            this.x = 0.0;
        }
    }
    private final MotionState motion = new MotionState();
    /**
     * Deltas summed by recordMouseTurn since the last render, each kept within -1000..1000.
     */
    private double pendingX;
    private double pendingY;
    /**
     * A lastFrame of 0 marks the first render, which then assumes a 1/60 s step.
     */
    private long lastFrame;
    private long lastInput;

    public MouseStrokesHud() {
        this.id = "mouse_strokes";
        this.name = "Fare Hareketleri";
        this.description = "Gerçek fare hareketini, seçtiğin boyut ve hassasiyetle gösterir.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/cps_icon.png");
        this.x = 160;
        this.y = 30;
    }

    public static void recordMouseTurn(double dx, double dy) {
        MouseStrokesHud hud = PresetManager.INSTANCE.getComponent(MouseStrokesHud.class);
        // Drops input when no instance is registered, the element is disabled, or a delta is NaN
        // or infinite, so the sums stay finite.
        if (hud == null || !hud.enabled || !Double.isFinite(dx) || !Double.isFinite(dy)) return;
        hud.pendingX = class_3532.method_15350(hud.pendingX + dx, -1000.0, 1000.0);
        hud.pendingY = class_3532.method_15350(hud.pendingY + dy, -1000.0, 1000.0);
        hud.lastInput = System.nanoTime();
    }

    @Override
    public int getWidth() {
        // Config width is clamped to 20..300 pixels and height to 20..200.
        return class_3532.method_15340(this.getConfig().getInt("width", 60), 20, 300);
    }

    @Override
    public int getHeight() {
        return class_3532.method_15340(this.getConfig().getInt("height", 30), 20, 200);
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        class_310 client = class_310.method_1551();
        long now = System.nanoTime();
        double dt = this.lastFrame == 0L ? 1.0 / 60.0 : (now - this.lastFrame) / 1.0E9;
        this.lastFrame = now;
        boolean preview = client.field_1755 instanceof HudEditorScreen;
        if (client.field_1724 != null && client.field_1755 == null && client.method_1569()) {
            // If no input arrived for 150 ms the leftover pending amount is dropped, letting the
            // marker settle back to centre.
            if (now - this.lastInput > 150_000_000L) { this.pendingX = 0.0; this.pendingY = 0.0; }
            double sens = 1.0;
            // Sensitivity is used only when it is a finite Number, then clamped to 0.1..10;
            // anything else keeps 1.
            if (this.getConfig().extra.get("sensitivity") instanceof Number number && Double.isFinite(number.doubleValue())) {
                sens = class_3532.method_15350(number.doubleValue(), 0.1, 10.0);
            }
            boolean invert = this.getConfig().getBool("invertHorizontal", false);
            this.motion.update(invert ? -this.pendingX : this.pendingX, this.pendingY, dt, sens);
        } else {
            this.motion.reset();
        }
        // Pending deltas are cleared every frame, in the reset branch too, so movement is never
        // replayed later.
        this.pendingX = 0.0; this.pendingY = 0.0;
        int width = this.getWidth();
        int height = this.getHeight();
        int centerX = width / 2;
        int centerY = height / 2;
        this.drawBackground(graphics, width, height);
        if (this.getConfig().getBool("showCenter", true)) {
            graphics.method_25294(5, centerY, width - 5, centerY + 1, 0x303F454C);
            graphics.method_25294(centerX, 5, centerX + 1, height - 5, 0x303F454C);
            graphics.method_25294(centerX, centerY, centerX + 1, centerY + 1, 0xA08C969F);
        }
        int color = this.rainbowMode ? this.getActiveColor() : this.getConfig().getInt("markerColor", this.getActiveColor());
        double visualX = preview ? 0.38 : this.motion.x();
        double visualY = preview ? -0.30 : this.motion.y();
        // The -1..1 offset maps onto half the box minus a 5-pixel margin, then is clamped inside
        // the box; width 60 with x 0.38 gives 30 + round(9.5) = 40.
        int px = class_3532.method_15340(centerX + (int) Math.round(visualX * (centerX - 5)), 3, width - 4);
        int py = class_3532.method_15340(centerY + (int) Math.round(visualY * (centerY - 5)), 3, height - 4);
        // Five trail dots at 1/6..5/6 of the way from centre to marker, alpha rising from 28 to 76
        // toward the marker.
        for (int trail = 1; trail <= 5; ++trail) {
            int tx = centerX + (px - centerX) * trail / 6;
            int ty = centerY + (py - centerY) * trail / 6;
            graphics.method_25294(tx, ty, tx + 1, ty + 1, ((16 + trail * 12) << 24) | (color & 0x00FFFFFF));
        }
        // A translucent 7-pixel halo, then a solid 3-pixel dot, both centred on the marker.
        org.brivatix.nexa.Screen.Widget.UiRenderer.rounded(graphics, px - 3, py - 3, 7, 7, 3, 0x28000000 | (color & 0x00FFFFFF));
        org.brivatix.nexa.Screen.Widget.UiRenderer.rounded(graphics, px - 1, py - 1, 3, 3, 1, color);
    }
}
