/*
 * Turns the player's state and this element's config into a 0 to 1 progress value tagged with a
 * Source, then draws it as a bar or a ring, optionally with a percent label. progress() tries its
 * sources in a fixed order and returns the first that applies, so the config flags decide both
 * which sources count and which one wins. render() calls it once per frame, draws a dark track and
 * then the colored fill, and uses an inverting blend when disableNegativeColor is false. Ring
 * points come from static unit-circle tables built when the class loads.
 */
package org.brivatix.nexa.HudManager.Huds;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1835;
import net.minecraft.class_1839;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.brivatix.nexa.HudManager.PresetManager.HudConfig;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class AttackIndicatorHud extends HudElement {
    public AttackIndicatorHud() {
        this.id = "attack_indicator";
        this.name = "Saldırı Göstergesi";
        this.description = "Saldırı, blok kırma, eşya kullanımı ve yay gerilmesini gösterir.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/crosshair_icon.png");
        this.x = 10;
        this.y = 227;
    }

    private boolean isPercentShown() {
        return getConfig().getBool("showPercent", false);
    }

    private boolean isRingShape() {
        return getConfig().getString("indicatorShape", "bar").equals("ring");
    }

    @Override
    public int getWidth() {
        // The percent label adds its own room: the ring is 28 wide and its label starts at x 31,
        // giving 61, while the bar track ends at x 86 and its label starts at 90, giving 115.
        return isRingShape() ? (isPercentShown() ? 61 : 28) : (isPercentShown() ? 115 : 88);
    }

    @Override
    public int getHeight() {
        return isRingShape() ? 28 : 12;
    }

    public AttackProgress progress(class_310 client, float tickDelta) {
        // render lets this run in the HUD editor without a player, so a fixed, unready 75% melee
        // sample is returned there.
        if (client.field_1724 == null) return new AttackProgress(0.75f, false, Source.MELEE);
        HudConfig config = getConfig();
        class_746 player = client.field_1724;
        float attackProgress = class_3532.method_15363(player.method_7261(tickDelta), 0.0f, 1.0f);
        String priority = config.getString("weaponPriority", "high");
        // weaponPriority sets when an unfinished melee charge wins: "high" ranks it before every
        // other source, "medium" after block breaking and item use but before cooldowns, and any
        // other value only in the final fallback.
        if (priority.equals("high") && attackProgress < 1.0f) {
            return new AttackProgress(attackProgress, false, Source.MELEE);
        }

        if (config.getBool("blockBreaking", false) && client.field_1761 != null && client.field_1761.method_2923()) {
            // A negative value is skipped; otherwise it is divided by 10, so 5 shows as 0.5 and
            // anything from 10 up clamps to 1.
            int blockProgress = client.field_1761.method_51888();
            if (blockProgress >= 0) return new AttackProgress(class_3532.method_15363(blockProgress / 10.0f, 0.0f, 1.0f), false, Source.BLOCK);
        }

        class_1799 stack = player.method_6030();
        if (player.method_6115() && !stack.method_7960()) {
            float useTicks = Math.max(0.0f, player.method_6048() + tickDelta);
            if (config.getBool("rangedWeaponDraw", false)) {
                // The -1 marks a stack that is none of the three item types, so control falls
                // through to the eating and drinking check. The second type divides by
                // method_7775, held at least 1. The third fills after 10 ticks, so 5 ticks give
                // 0.5. ready uses the unclamped charge.
                float charge = -1.0f;
                if (stack.method_7909() instanceof class_1753) charge = class_1753.method_7722((int) useTicks);
                else if (stack.method_7909() instanceof class_1764) charge = useTicks / Math.max(1, class_1764.method_7775(stack));
                else if (stack.method_7909() instanceof class_1835) charge = useTicks / 10.0f;
                if (charge >= 0.0f) return new AttackProgress(class_3532.method_15363(charge, 0.0f, 1.0f), charge >= 1.0f, Source.RANGED);
            }

            class_1839 useAction = stack.method_7976();
            // Only the two use actions compared here count; progress is used ticks over
            // method_7935, held at least 1, so 16 of 32 ticks give 0.5.
            if (config.getBool("eatingAndDrinking", false) && (useAction == class_1839.field_8950 || useAction == class_1839.field_8946)) {
                float charge = useTicks / Math.max(1, stack.method_7935());
                return new AttackProgress(class_3532.method_15363(charge, 0.0f, 1.0f), charge >= 1.0f, Source.CONSUMING);
            }
        }

        if (priority.equals("medium") && attackProgress < 1.0f) {
            return new AttackProgress(attackProgress, false, Source.MELEE);
        }

        if (config.getBool("itemCooldowns", false)) {
            // offCooldown wins whenever it is above zero; otherwise the other stack's value is
            // used, and zero on both means there is no cooldown to show.
            float offCooldown = player.method_7357().method_7905(player.method_6079().method_7909(), tickDelta);
            float mainCooldown = player.method_7357().method_7905(player.method_6047().method_7909(), tickDelta);
            float cooldown = offCooldown > 0.0f ? offCooldown : mainCooldown;
            if (cooldown > 0.0f) return new AttackProgress(class_3532.method_15363(cooldown, 0.0f, 1.0f), false, Source.ITEM_COOLDOWN);
        }

        if (config.getBool("rangedWeaponDraw", false) && (isCrossbowCharged(player.method_6047()) || isCrossbowCharged(player.method_6079()))) {
            return new AttackProgress(1.0f, true, Source.RANGED);
        }

        // The fallback shows the melee charge; reaching 1 marks it ready and switches the source
        // to READY.
        return new AttackProgress(attackProgress, attackProgress >= 1.0f, attackProgress >= 1.0f ? Source.READY : Source.MELEE);
    }

    private static boolean isCrossbowCharged(class_1799 stack) {
        return stack.method_7909() instanceof class_1764 && class_1764.method_7781(stack);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // Without a player, drawing happens only while HudEditorScreen is open, which is where the
        // sample from progress() appears.
        if (client.field_1724 == null && !(client.field_1755 instanceof HudEditorScreen)) return;
        AttackProgress attack = progress(client, tickDelta);
        HudConfig config = getConfig();

        drawBackground(context, getWidth(), getHeight());
        int color = config.getBool("colorOverrideEnabled", false)
                ? config.getInt("colorOverride", 0xFFFFFFFF)
                : attack.ready() ? 0xFFDEE1E2 : 0xFFF77311;
        if (config.getBool("indicatorRainbow", false)) {
            // The hue loops every 4000 ms, so 1000 ms into a loop gives hue 0.25; this replaces
            // both the override and the ready and unready colors.
            color = Color.HSBtoRGB((System.currentTimeMillis() % 4000L) / 4000f, 0.75f, 1.0f);
        }
        boolean invertBlend = !config.getBool("disableNegativeColor", true);

        if (isRingShape()) {
            float thickness = class_3532.method_15340(config.getInt("ringThickness", 1), 1, 5);
            if (invertBlend) {
                // In inverting mode the track covers only the unfilled arc, because reverse runs
                // from the filled segment count to the end, so the inverting fill never lands on
                // the dark track; normal mode draws the whole track under the fill.
                drawRing(context, 14.0f, 14.0f, 11.0f, thickness, attack.value(), 0xFF3A3E41, false, true);
            } else {
                drawRing(context, 14.0f, 14.0f, 11.0f, thickness, 1.0f, 0xFF3A3E41, false, false);
            }
            drawRing(context, 14.0f, 14.0f, 11.0f, thickness, attack.value(), color, invertBlend, false);
            if (isPercentShown()) {
                drawString(context, Math.round(attack.value() * 100.0f) + "%", 31, 10);
            }
        } else {
            // fillWidth is the fill's right edge, not a width: a value of 0 gives 1, which drawBar
            // skips, 0.5 gives 43, and 1 gives 85, the track's inner right edge.
            int fillWidth = 1 + Math.round(84.0f * attack.value());
            if (invertBlend) {
                // Inverting mode draws a one-pixel frame plus only the unfilled interior from
                // fillWidth to 85, leaving the fill area clear.
                context.method_25294(0, 2, 86, 3, 0xFF3A3E41);
                context.method_25294(0, 9, 86, 10, 0xFF3A3E41);
                context.method_25294(0, 3, 1, 9, 0xFF3A3E41);
                context.method_25294(85, 3, 86, 9, 0xFF3A3E41);
                if (fillWidth < 85) context.method_25294(fillWidth, 3, 85, 9, 0xFF3A3E41);
            } else {
                context.method_25294(0, 2, 86, 10, 0xFF3A3E41);
            }
            drawBar(context, 1.0f, 3.0f, fillWidth, 9.0f, color, invertBlend);
            if (isPercentShown()) {
                drawString(context, Math.round(attack.value() * 100.0f) + "%", 90, 2);
            }
        }
    }

    /**
     * width and height are used as right and bottom coordinates, so a right edge at or left of x
     * draws nothing; normal blending uses a plain fill, inverting blending a quad.
     */
    private static void drawBar(class_332 context, float x, float y, float width, float height, int color, boolean invertBlend) {
        if (width <= x) return;
        if (!invertBlend) {
            context.method_25294((int) x, (int) y, (int) width, (int) height, color);
            return;
        }

        beginShapeRender(context, true);
        class_287 builder = class_289.method_1348().method_1349();
        builder.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        putQuad(builder, context.method_51448().method_23760().method_23761(), x, y, width, y, width, height, x, height, color);
        endShapeRender(builder);
    }

    private static void drawRing(
            class_332 context,
            float centerX,
            float centerY,
            float radius,
            float thickness,
            float progress,
            int color,
            boolean invertBlend,
            boolean reverse
    ) {
        // Progress is rounded to a whole number of the 80 segments, so 0.5 gives 40 and reverse
        // then draws segments 40 to 79; an empty range returns before any GL state is changed.
        int segments = Math.min(SEGMENTS, Math.max(0, Math.round(progress * SEGMENTS)));
        int start = reverse ? segments : 0;
        int end = reverse ? SEGMENTS : segments;
        if (end <= start) return;

        beginShapeRender(context, invertBlend);
        class_287 builder = class_289.method_1348().method_1349();
        builder.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        float innerRadius = Math.max(1.0f, radius - thickness);
        for (int segment = start; segment < end; segment++) {
            putQuad(
                    builder,
                    matrix,
                    centerX + RING_X[segment] * radius,
                    centerY + RING_Y[segment] * radius,
                    centerX + RING_X[segment + 1] * radius,
                    centerY + RING_Y[segment + 1] * radius,
                    centerX + RING_X[segment + 1] * innerRadius,
                    centerY + RING_Y[segment + 1] * innerRadius,
                    centerX + RING_X[segment] * innerRadius,
                    centerY + RING_Y[segment] * innerRadius,
                    color
            );
        }
        endShapeRender(builder);
    }

    /**
     * Culling is turned off so quads draw whatever their winding. The inverting factors give src ×
     * (1 − dst) + dst × (1 − src), so a white source turns a destination of 0.2 into 0.8, and
     * alpha keeps the source value.
     */
    private static void beginShapeRender(class_332 context, boolean invertBlend) {
        context.method_51452();
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        if (invertBlend) {
            RenderSystem.blendFuncSeparate(
                    GlStateManager.class_4535.ONE_MINUS_DST_COLOR,
                    GlStateManager.class_4534.ONE_MINUS_SRC_COLOR,
                    GlStateManager.class_4535.ONE,
                    GlStateManager.class_4534.ZERO
            );
        } else {
            RenderSystem.defaultBlendFunc();
        }
        RenderSystem.setShader(class_757::method_34540);
    }

    private static void endShapeRender(class_287 builder) {
        // The finally block restores the default blend and culling even if drawing throws, so
        // later drawing does not inherit the inverting state.
        try {
            class_286.method_43433(builder.method_1326());
        } finally {
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableCull();
        }
    }

    private static void putQuad(
            class_287 builder,
            Matrix4f matrix,
            float x0,
            float y0,
            float x1,
            float y1,
            float x2,
            float y2,
            float x3,
            float y3,
            int color
    ) {
        // Unpacks ARGB; the unsigned shift keeps alpha in 0 to 255, so 0xFFF77311 gives alpha 255,
        // red 247, green 115 and blue 17.
        int alpha = color >>> 24;
        int red = (color >> 16) & 255;
        int green = (color >> 8) & 255;
        int blue = color & 255;
        builder.method_22918(matrix, x0, y0, 0.0f).method_1336(red, green, blue, alpha).method_1344();
        builder.method_22918(matrix, x1, y1, 0.0f).method_1336(red, green, blue, alpha).method_1344();
        builder.method_22918(matrix, x2, y2, 0.0f).method_1336(red, green, blue, alpha).method_1344();
        builder.method_22918(matrix, x3, y3, 0.0f).method_1336(red, green, blue, alpha).method_1344();
    }

    @Environment(EnvType.CLIENT)
    public enum Source {
        MELEE,
        BLOCK,
        CONSUMING,
        RANGED,
        ITEM_COOLDOWN,
        READY
    }

    @Environment(EnvType.CLIENT)
    public record AttackProgress(float value, boolean ready, Source source) {}

    private static final int SEGMENTS = 80;
    /**
     * The tables hold 81 points so that segment + 1 stays in range for the last segment. Point i
     * sits at angle i × 2π / 80 with x = sin and y = −cos, so index 0 is straight up, index 20 is
     * to the right as screen y grows downward, and segments run clockwise.
     */
    private static final float[] RING_X = new float[SEGMENTS + 1];
    private static final float[] RING_Y = new float[SEGMENTS + 1];
    static {
        for (int i = 0; i <= SEGMENTS; i++) {
            double angle = i * Math.PI * 2.0 / SEGMENTS;
            RING_X[i] = (float) Math.sin(angle);
            RING_Y[i] = -(float) Math.cos(angle);
        }
    }
}
