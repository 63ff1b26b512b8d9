/*
 * Turns the yaw of client.field_1724 into one of eight direction labels and draws "Direction: "
 * followed by that label.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.brivatix.nexa.HudManager.HudElement;

/**
 * Compass HUD — shows the direction the player is currently facing.
 */
@Environment(EnvType.CLIENT)
public class CompassHud extends HudElement {

    /**
     * Entries follow 45-degree steps starting from yaw 0, so the index is yaw / 45, rounded.
     */
    private static final String[] LABELS = {
        "South", "Southwest", "West", "Northwest", "North", "Northeast", "East", "Southeast"
    };

    public CompassHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/compass_icon.png"));
        this.id          = "compass";
        this.name        = "Compass";
        this.description = "Displays your current facing direction.";
    }

    /**
     * Without client.field_1724 this returns 180, which maps to North. The double modulo folds
     * negative yaws into range: -90 gives -90 + 360 = 270.
     */
    private float getFacingYaw() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return 180;

        // Minecraft yaw uses degrees with south=0, west=90, north=180, east=270/-90. Normalize to 0-359.
        return ((player.method_36454() % 360F) + 360F) % 360F;
    }

    /**
     * Rounds to the nearest 45-degree step, and the modulo wraps a full turn. Yaw 350 gives
     * round(7.78) = 8, which wraps to 0, South; yaw 100 gives 2, West.
     */
    private String getDirectionLabel(float yaw) {
        return LABELS[Math.round(yaw / 45.0f) % LABELS.length];
    }

    @Override
    public void render(class_332 ctx, float tickDelta) {
        String direction = "Direction: " + getDirectionLabel(getFacingYaw());
        int color = getActiveColor();
        drawBackground(ctx, getWidth(), getHeight());
        drawString(ctx, direction, 0, 0, color);
    }

    /**
     * Measures only the label and adds a fixed 50 for the prefix instead of measuring the full
     * drawn string.
     */
    @Override
    public int getWidth() {
        return class_310.method_1551().field_1772.method_1727(getDirectionLabel(getFacingYaw())) + 50;
    }

    @Override
    public int getHeight() {
        return class_310.method_1551().field_1772.field_2000;
    }
}
