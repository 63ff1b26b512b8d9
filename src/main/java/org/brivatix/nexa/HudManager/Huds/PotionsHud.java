/*
 * Lists each class_1293 in field_1724's method_6026 collection for which both method_5581 and
 * method_5592 are true. Each one appears as an icon, a name with a level, and a remaining time,
 * arranged in a row or a column. render both draws and stores cachedWidth and cachedHeight, which
 * getWidth and getHeight return, so the reported size is the one from the most recent render. When
 * no effect passes the filter, a sample row appears only inside HudEditorScreen;
 * shouldShowBackground repeats the same filter on its own. Config flags are read on every render
 * and choose the layout, which text parts appear, and a blinking warning color for effects that
 * are close to running out.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class PotionsHud extends HudElement {

    // Satır yüksekliği: 12px ikon + 3px üst + 3px alt = 18px
    private static final int ROW_HEIGHT = 18;

    public PotionsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/potions_icon.png"));
        this.id = "potions";
        this.name = "Potions";
        this.description = "Aktif iksir etkilerini, kalan sürelerini ve seviyelerini gösterir.";
    }

    // ─── Potion ikonu ─────────────────────────────────────────────────────────
    private class_1058 getPotionIcon(class_1291 effect) {
        // Fetches the class_1058 sprite for the effect from the client's method_18505 object;
        // render skips drawing the icon when this returns null.
        return class_310.method_1551()
                .method_18505()
                .method_18663(effect);
    }

    /**
     * Placeholder sizes that are used until the first render replaces them.
     */
    private int cachedWidth  = 80;
    private int cachedHeight = ROW_HEIGHT;

    /** Converts a level to a Roman numeral for 1-8, otherwise to its number. */
    private static String formatAmplifier(int amplifier) {
        // Callers pass method_5578() plus one, so a raw value of 2 arrives as 3 and prints III.
        // Values of 9 and above fall through to plain digits.
        return switch (amplifier) {
            case 1  -> "I";
            case 2  -> "II";
            case 3  -> "III";
            case 4  -> "IV";
            case 5  -> "V";
            case 6  -> "VI";
            case 7  -> "VII";
            case 8  -> "VIII";
            default -> String.valueOf(amplifier);
        };
    }

    /** Formats remaining seconds as M:SS using pure string concatenation (no String.format). */
    private static String formatDuration(int totalSeconds) {
        // For example, 95 seconds gives m 1 and s 35 and prints 1:35, while 65 prints 1:05 because
        // of the zero pad. Minutes are not capped, so 3700 prints 61:40.
        int m = totalSeconds / 60;
        int s = totalSeconds % 60;
        return m + ":" + (s < 10 ? "0" : "") + s;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        // With no player nothing is drawn, but a small fallback size is still stored for getWidth
        // and getHeight.
        if (player == null) { cachedWidth = 60; cachedHeight = 16; return; }

        boolean showDuration  = getConfig().getBool("showDuration",     true);
        boolean showName      = getConfig().getBool("showName",         true);
        boolean showAmplifier = getConfig().getBool("showAmplifier",    true);
        boolean horizontal    = getConfig().getBool("horizontal",       false);
        boolean blinkWarning  = getConfig().getBool("blinkWarning",     true);

        // Count visible effects
        Collection<class_1293> effects = player.method_6026();
        // Every loop below repeats this same two-method filter, so the count here matches the
        // number of rows that are drawn.
        int visibleCount = 0;
        for (class_1293 e : effects) {
            if (e.method_5581() && e.method_5592()) visibleCount++;
        }

        // Outside the editor nothing is drawn, yet the 72 by 16 size is still stored for the size
        // getters.
        if (visibleCount == 0) {
            cachedWidth  = 72;
            cachedHeight = 16;
            if (client.field_1755 instanceof HudEditorScreen) {
                drawBackground(context, cachedWidth, cachedHeight);
                // Sabit bir örnek satır göster
                drawString(context, "Hiz II  1:30", 4, 4);
            }
            return;
        }

        if (horizontal) {
            // xOffset starts at the same 2 px as rowWidth and advances by the same amounts, so the
            // drawing pass ends exactly at the measured width.
            int xOffset = 2;
            int h       = 16;

            // Compute the row width first so the background is drawn under the entries
            int rowWidth = 2;
            for (class_1293 e : effects) {
                if (!e.method_5581() || !e.method_5592()) continue;
                String n = showName ? class_2561.method_43471(e.method_5579().method_5567()).getString()
                        + (showAmplifier && e.method_5578() > 0 ? " " + formatAmplifier(e.method_5578() + 1) : "") : "";
                String dur = showDuration ? (e.method_48559() ? "**:**" : formatDuration(e.method_5584() / 20)) : "";
                String row = n.isEmpty() || dur.isEmpty() ? n + dur : n + " " + dur;
                // Each entry takes 16 px for the icon, plus the text width and a 6 px gap when it
                // has text. For example, entries with 40 px and 30 px of text give 2 + 62 + 52 =
                // 116.
                rowWidth += row.isEmpty() ? 16 : 16 + client.field_1772.method_1727(row) + 6;
            }
            drawBackground(context, rowWidth, ROW_HEIGHT);

            for (class_1293 effect : effects) {
                if (!effect.method_5581() || !effect.method_5592()) continue;

                class_1291 type = effect.method_5579();
                class_1058 icon = getPotionIcon(type);

                // Draw potion icon
                if (icon != null) {
                    context.method_25298(xOffset, 2, 0, 12, 12, icon);
                }

                // Build text row
                StringBuilder sb = new StringBuilder();
                if (showName) {
                    sb.append(class_2561.method_43471(type.method_5567()).getString());
                    if (showAmplifier && effect.method_5578() > 0) {
                        sb.append(" ").append(formatAmplifier(effect.method_5578() + 1));
                    }
                }
                if (showDuration) {
                    if (sb.length() > 0) sb.append(" ");
                    sb.append(effect.method_48559() ? "**:**" : formatDuration(effect.method_5584() / 20));
                }

                String text = sb.toString();
                if (!text.isEmpty()) {
                    int textColor = getActiveColor();
                    if (blinkWarning && !effect.method_48559()) {
                        // blinkSeconds is converted to ticks at 20 per second so it can be
                        // compared with method_5584; the default of 10 gives 200.
                        int warnSec = getConfig().getInt("blinkSeconds", 10) * 20;
                        // Dividing currentTimeMillis by 300 flips the parity every 300 ms, so the
                        // warning color appears in alternate 300 ms windows. Effects where
                        // method_48559 is true skip this check and never blink.
                        if (effect.method_5584() <= warnSec && (System.currentTimeMillis() / 300) % 2 == 0)
                            textColor = 0xFFEF4444;
                    }

                    drawString(context, text, xOffset + 16, 4, textColor);
                    int strW = client.field_1772.method_1727(text);
                    xOffset += 16 + strW + 6;
                } else {
                    xOffset += 16;
                }
            }
            // The size stored here comes from the drawing pass and is what getWidth and getHeight
            // return until the next render.
            cachedWidth  = xOffset;
            cachedHeight = ROW_HEIGHT;

        } else {
            // ── Vertical layout ────────────────────────────────────────────────

            // Compute panel width in a single pass
            int maxNameWidth = 60;
            // maxNameWidth starts at 60, so the panel is never narrower than 64 px once the 4 px
            // padding is added.
            for (class_1293 e : effects) {
                if (!e.method_5581() || !e.method_5592()) continue;
                String n = class_2561.method_43471(e.method_5579().method_5567()).getString();
                int lvl = e.method_5578() + 1;
                // The lvl > 1 check matches the horizontal branch's raw amplifier > 0 check.
                String txt = (showName ? n : "") + (showName && showAmplifier && lvl > 1 ? " " + formatAmplifier(lvl) : "");
                String dur = showDuration ? (e.method_48559() ? "**:**" : formatDuration(e.method_5584() / 20)) : "";
                // Each part adds its width plus 4 px only when it is non-empty, then 18 px for the
                // icon. For example, a 50 px name and a 24 px duration give 54 + 28 + 18 = 100, so
                // cachedWidth becomes 104.
                int tw = (txt.isEmpty() ? 0 : client.field_1772.method_1727(txt) + 4)
                        + (dur.isEmpty() ? 0 : client.field_1772.method_1727(dur) + 4)
                        + 18; // icon + margin
                if (tw > maxNameWidth) maxNameWidth = tw;
            }

            cachedWidth  = maxNameWidth + 4;
            // One ROW_HEIGHT per visible effect, so three effects give a 54 px tall panel.
            cachedHeight = visibleCount * ROW_HEIGHT;
            drawBackground(context, cachedWidth, cachedHeight);

            // Rows start 2 px down and step by ROW_HEIGHT; within each row the icon sits 1 px and
            // the text 3 px below the row's top.
            int curY = 2;
            for (class_1293 effect : effects) {
                if (!effect.method_5581() || !effect.method_5592()) continue;

                class_1291 type = effect.method_5579();
                class_1058 icon = getPotionIcon(type);
                if (icon != null) {
                    context.method_25298(2, curY + 1, 0, 12, 12, icon);
                }

                String effectName = class_2561.method_43471(type.method_5567()).getString();
                int lvl = effect.method_5578() + 1;
                String text = (showName ? effectName : "") + (showName && showAmplifier && lvl > 1 ? " "
                + formatAmplifier(lvl) : "");
                String durStr = showDuration ? (effect.method_48559() ? "**:**" : formatDuration(effect.method_5584() / 20)) : "";

                int textColor = getActiveColor();
                if (blinkWarning && !effect.method_48559()) {
                    int warnThreshold = getConfig().getInt("blinkSeconds", 10) * 20;
                    if (effect.method_5584() <= warnThreshold && (System.currentTimeMillis() / 300) % 2 == 0)
                        textColor = 0xFFEF4444;
                }

                if (!text.isEmpty()) drawString(context, text, 18, curY + 3, textColor);
                if (!durStr.isEmpty()) {
                    int durW = client.field_1772.method_1727(durStr);
                    // Durations are right-aligned 2 px inside the panel edge so they line up
                    // across rows. They take the warning color while the row is blinking and
                    // durationColor otherwise.
                    drawString(context, durStr, cachedWidth - durW - 2, curY + 3,
                            textColor == 0xFFEF4444 ? 0xFFEF4444 : getConfig().getInt("durationColor", 0xFF94A3B8));
                }
                curY += ROW_HEIGHT;
            }
        }
    }


    /** Only draws background when there are visible effects (or in editor). */
    @Override
    protected boolean shouldShowBackground() {
        // Returns true inside HudEditorScreen whatever the effects are, false when there is no
        // player, and otherwise true as soon as one effect passes the same filter that render
        // uses.
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof HudEditorScreen) return true;
        if (client.field_1724 == null) return false;
        for (class_1293 e : client.field_1724.method_6026()) {
            if (e.method_5581() && e.method_5592()) return true;
        }
        return false;
    }

    @Override
    public int getWidth() {
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        return cachedHeight;
    }
}
