/*
 * Counts consecutive hits on the same target in static fields updated by recordHit and shows the
 * count as "Kombo: n". Because the state is static, every instance shares one counter, target and
 * timestamp.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class ComboHud extends HudElement {

    private static UUID targetId = null;
    private static long lastHitAt = 0;
    private static int combo = 0;

    public ComboHud() {
        this.id          = "combo_display";
        this.name        = "Kombo Göstergesi";
        this.description = "Aynı hedefe art arda yapılan vuruşların sayısını gösterir.";
        this.icon        = new class_2960("nexa", "textures/gui/modcard/cps_icon.png");
        this.x           = 10;
        this.y           = 400;
    }

    /**
     * The count resets when the target's method_5667 differs or more than 3000 ms have passed, and
     * then this hit is counted. Hits at 0, 1000 and 2500 ms on one target give 3; another hit at
     * 6000 ms gives 1.
     */
    public static void recordHit(class_1309 target) {
        long now = System.currentTimeMillis();
        if (!target.method_5667().equals(targetId) || now - lastHitAt > 3000) combo = 0;
        targetId = target.method_5667();
        lastHitAt = now;
        combo++;
    }

    @Override
    public int getWidth() { return 70; }

    @Override
    public int getHeight() { return 13; }

    @Override
    public void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        // The editor shows 7 when no combo exists. When field_1755 is null, the display hides 3000
        // ms after the last hit; combo itself is not cleared here.
        int display = client.field_1755 instanceof HudEditorScreen && combo == 0 ? 7 : combo;
        if (display == 0 || (client.field_1755 == null && System.currentTimeMillis() - lastHitAt > 3000)) return;

        drawBackground(ctx, getWidth(), getHeight());
        drawString(ctx, "Kombo: " + display, 4, 2);
    }
}
