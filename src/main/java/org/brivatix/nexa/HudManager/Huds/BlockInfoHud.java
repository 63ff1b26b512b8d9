/*
 * Ray-casts from client.field_1724 each frame, reads the block state at the hit position and draws
 * the block's item, its name, a light value and, optionally, breaking progress read through the
 * GameModeProgress accessor. In the editor a fixed state at class_2338.field_10980 is used, so the
 * card is always drawable. Outside the editor nothing is drawn, background included, when the cast
 * misses or the state's method_26215 is true.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3965;

import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Mixin.accessor.GameModeProgress;
import org.brivatix.nexa.Screen.HudEditorScreen;

/**
 * Pointed Block Info HUD — shows the block the player is currently looking at.
 *
 * Displays: block item icon, block name, light level, and optionally breaking progress.
 */
@Environment(EnvType.CLIENT)
public class BlockInfoHud extends HudElement {

    public BlockInfoHud() {
        this.id          = "block_info";
        this.name        = "Blok Bilgisi";
        this.description = "Baktığınız bloğun adını, alet türünü ve ışık seviyesini gösterir.";
        this.x           = 10;
        this.y           = 80;
        this.scale       = 1.0f;
        this.enabled     = true;

        this.backgroundEnabled = true;
        this.bgOpacity         = 0.85f;
        this.icon              = new class_2960("nexa", "textures/gui/modcard/blocks_modifier_icon.png");
    }

    @Override
    public int getWidth()  { return 135; }

    /**
     * The breaking line and bar add 12 pixels, so the bar at rows 42..44 fits inside the height of
     * 46.
     */
    @Override
    public int getHeight() { return getConfig().getBool("showBlockBreakingPercentage", false) ? 34 + 12 : 34; }

    @Override
    public void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();

        boolean isEditor = client.field_1755 instanceof HudEditorScreen;

        class_2680 state = null;
        class_2338 pos   = null;

        if (isEditor) {
            // Use dummy state for editor
            state = class_2246.field_10442.method_9564();
            pos = class_2338.field_10980;
        } else {
            if (client.field_1724 == null || client.field_1687 == null) return;

            // indicatorRange is clamped to 1..32 and defaults to 6.
            double range = Math.max(1, Math.min(32, getConfig().getInt("indicatorRange", 6)));
            class_239 hit = client.field_1724.method_5745(range, tickDelta, false);
            // Only a class_3965 whose type is field_1332 is shown; any other hit returns before
            // anything is drawn.
            if (!(hit instanceof class_3965 bhr) || hit.method_17783() != class_239.class_240.field_1332) return;

            pos   = bhr.method_17777();
            state = client.field_1687.method_8320(pos);
            if (state.method_26215()) return;
        }

        int w = getWidth();
        int h = getHeight();

        drawBackground(ctx, w, h);

        // Block item stack
        class_2248 block = state.method_26204();
        class_1799 icon = new class_1799(block.method_8389());
        // A block whose method_8389 gives a stack with method_7960 true is drawn with
        // class_2246.field_10340's item instead.
        if (icon.method_7960()) icon = new class_1799(class_2246.field_10340); // fallback for non-item blocks

        // The icon is centered vertically: (34 - 16) / 2 = 9, or 15 when the height is 46.
        ctx.method_51427(icon, 3, (h - 16) / 2);

        // Block name
        String name = block.method_9518().getString();
        // Names over 14 characters keep 13 characters plus "..", so a 20-character name becomes 15
        // characters.
        if (name.length() > 14) name = name.substring(0, 13) + "..";
        ctx.method_51433(client.field_1772, name, 24, 6, 0xFFFFFFFF, textShadow);

        // Light level
        int lightLevel = Math.max(
                client.field_1687 != null && pos != null ? client.field_1687.method_8314(class_1944.field_9282, pos) : 0,
                client.field_1687 != null && pos != null ? client.field_1687.method_8314(class_1944.field_9284, pos) : 15);
        // lightLevel is the larger of the field_9282 and field_9284 values at pos. Without
        // client.field_1687 the first falls back to 0 and the second to 15, so the editor with no
        // world shows 15.
        String lightText = "Işık: " + lightLevel;
        ctx.method_51433(client.field_1772, lightText, 24, 18, 0xFF94A3B8, textShadow);

        // Optional breaking progress
        if (getConfig().getBool("showBlockBreakingPercentage", false)) {
            // The percentage is rounded, so a progress of 0.456 shows 46%.
            float progress = breakingProgress(client, pos);
            String breaking = "Kırma: " + Math.round(progress * 100) + "%";
            ctx.method_51433(client.field_1772, breaking, 24, 30, 0xFFB9C1CB, textShadow);
            // thin progress bar at bottom
            ctx.method_25294(3, 42, w - 3, 44, 0xFF292C31);
            // The fill spans the track between x 3 and w - 3, which is 129 pixels at the width of
            // 135; a progress of 0.5 gives round(64.5) = 65.
            int fillW = Math.round((w - 6) * progress);
            ctx.method_25294(3, 42, 3 + fillW, 44, 0xFFF07525);
        }
    }

    /**
     * Returns 0 unless client.field_1761 exists, its method_2923 is true and target equals the
     * accessor's destroy position, so progress on any other block reads 0. The value is clamped to
     * 0..1. The cast assumes client.field_1761's class implements GameModeProgress.
     */
    public static float breakingProgress(class_310 client, class_2338 target) {
        if (client.field_1761 == null || !client.field_1761.method_2923())
            return 0f;
        GameModeProgress gameMode = (GameModeProgress) client.field_1761;
        return target.equals(gameMode.nexa$destroyBlockPos())
                ? class_3532.method_15363(gameMode.nexa$destroyProgress(), 0f, 1f) : 0f;
    }
}
