/*
 * Shows the player's speed in blocks per second or km/h. updateCachedText rebuilds the text and
 * its pixel width only when the player object, velocity, unit options or tick counter differ from
 * the last call. render calls it before drawing, while getWidth returns whatever width was last
 * cached.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class SpeedHud extends HudElement {

    public SpeedHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/speed_icon.png"));
        this.id = "speed";
        this.name = "Speed Display";
        this.description = "Anlık hareket hızınızı (BPS veya KM/H) gösterir.";
    }

    private String cachedText = "0.0 b/s";
    private int cachedWidth = 32;
    private class_243 previousVelocity;
    private Object previousOwner;
    private int previousOptions = -1;
    private int previousTick = Integer.MIN_VALUE;

    private void updateCachedText() {
        class_310 client = class_310.method_1551();
        class_243 velocity = client.field_1724 == null ? class_243.field_1353 : client.field_1724.method_18798();
        // Both options are packed into one int for the cache check: unitKmh is bit 1 and
        // horizontalOnly is bit 2, so km/h with horizontal only gives 3.
        int options = (getConfig().getBool("unitKmh", false) ? 1 : 0)
                | (getConfig().getBool("horizontalOnly", true) ? 2 : 0);
        int tick = client.field_1705.method_1738();
        if (previousOwner == client.field_1724
                && velocity.equals(previousVelocity)
                && previousOptions == options
                && previousTick == tick) {
            return;
        }
        previousOwner = client.field_1724;
        previousVelocity = velocity;
        previousOptions = options;
        previousTick = tick;
        if (client.field_1724 == null) {
            cachedText = "0.0 b/s";
        } else {
            boolean kmh = getConfig().getBool("unitKmh", false);
            boolean horizontalOnly = getConfig().getBool("horizontalOnly", true);
            class_243 playerVelocity = client.field_1724.method_18798();
            double speed;
            // Velocity is per tick; 20 ticks per second
            if (horizontalOnly) {
                // Horizontal mode leaves out field_1351; a per-tick velocity of 0.1 on one axis
                // and 0 on the others gives 2.0 b/s.
                speed = Math.sqrt(playerVelocity.field_1352 * playerVelocity.field_1352 + playerVelocity.field_1350 * playerVelocity.field_1350) * 20.0;
            } else {
                speed = Math.sqrt(playerVelocity.field_1352 * playerVelocity.field_1352 + playerVelocity.field_1351 * playerVelocity.field_1351 + playerVelocity.field_1350 * playerVelocity.field_1350) * 20.0;
            }
            if (kmh) {
                // Multiplying by 3.6 treats one block per second as one metre per second, so 2.0
                // b/s shows as 7.2 km/h.
                double kmhSpeed = speed * 3.6;
                cachedText = String.format("%.1f km/h", kmhSpeed);
            } else {
                cachedText = String.format("%.1f b/s", speed);
            }
        }
        // Without a font, the previous width is kept; it starts at 32.
        if (client.field_1772 != null) {
            cachedWidth = client.field_1772.method_1727(cachedText);
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateCachedText();
        drawBackground(context, cachedWidth, getHeight());
        drawString(context, cachedText, 0, 0);
    }

    @Override
    public int getWidth() {
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
