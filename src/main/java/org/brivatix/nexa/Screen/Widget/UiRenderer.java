/*
 * Provides shared drawing helpers for the mod's screens: text styled with the nexa:ui font, sizes
 * for centered menus, textured backdrops, a loading card with a progress bar, depth layers,
 * rounded shapes and color blending. Colors come from ThemeConfig with hard-coded fallbacks.
 * Rounded shapes go through RoundedCorners and textured images through TexturedButton.blitFull.
 * smoothText chooses which screens SmoothText supersamples.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_5250;
import net.minecraft.class_526;

import org.brivatix.nexa.Config.ClientConfig;

@Environment(EnvType.CLIENT)
public final class UiRenderer {
    public static final class_2960 FONT = new class_2960("nexa", "ui");
    public static final class_2960 LOGO = new class_2960("nexa", "textures/gui/title/nexa_wordmark.png");


    public static final class_2960 TITLE_BACKGROUND = new class_2960("nexa", "textures/gui/title/reference_background.png");
    public static final class_2960 TITLE_WORDMARK = LOGO;


    public static void brandLogo(class_332 graphics, int centerX, int y, int width) {
        // Draws the logo width by width and passes 2089 and 753, the same pair loadingBackdrop
        // uses for the wordmark.
        TexturedButton.blitFull(graphics, LOGO, centerX - width / 2, y, width, width, 2089, 753);
    }

    public static net.minecraft.class_2960 currentLogo() {
        return ClientConfig.getLogoTexture();
    }


    private static final class_2960 BACKGROUND = new class_2960("minecraft", "textures/gui/title/background/panorama_0.png");

    private UiRenderer() {
    }

    public static class_5250 label(String text) {
        // Styled text is measured and drawn in FONT, so widths from fit and center match what text
        // draws.
        return class_2561.method_43470(text).method_27694(style -> style.method_27704(FONT));
    }

    public static class_5250 label(class_2561 text) {
        return text.method_27661().method_27694(style -> style.method_27704(FONT));
    }

    public static int color(String key, int fallback) {
        return ThemeConfig.color(key, fallback);
    }

    public static boolean smoothText(class_437 screen) {
        // Applies to every screen UiScale handles, plus class_526 and class_500 screens.
        return UiScale.applies(screen) || screen instanceof class_526 || screen instanceof class_500;
    }

    public static int menuWidth(int screenWidth) {
        // Takes 70% of the screen, clamped to 620..940, and never more than the screen minus 40:
        // 1280 gives 896, while 600 gives 560 because the margin cap beats the 620 minimum.
        return Math.min(screenWidth - 40, Math.min(940, Math.max(620, Math.round(screenWidth * 0.70f))));
    }

    public static int menuHeight(int screenHeight) {
        // Uses 72% clamped to 360..560 with a 112 margin: a 720-high screen gives 518.
        return Math.min(screenHeight - 112, Math.min(560, Math.max(360, Math.round(screenHeight * 0.72f))));
    }

    public static int menuTop(int screenHeight, int menuHeight) {
        // Centers the menu 20 lower, keeps it at least 96 from the top, and keeps 16 free at the
        // bottom, which wins on conflict. Height 720 with menu 518 gives 121.
        return Math.min(screenHeight - menuHeight - 16, Math.max(96, (screenHeight - menuHeight) / 2 + 20));
    }

    public static String fit(String text, int maxWidth) {
        class_327 font = class_310.method_1551().field_1772;
        if (font.method_27525(label(text)) <= maxWidth) return text;
        // Trims to maxWidth minus the ellipsis width, then appends the ellipsis; when maxWidth is
        // narrower than the ellipsis, only the ellipsis remains and may overflow.
        return font.method_1714(label(text), Math.max(0, maxWidth - font.method_27525(label("…")))).getString() + "…";
    }

    public static void text(class_332 graphics, String text, int x, int y, int color) {
        graphics.method_51439(class_310.method_1551().field_1772, label(text), x, y, color, false);
    }

    public static void center(class_332 graphics, String text, int centerX, int y, int color) {
        class_327 font = class_310.method_1551().field_1772;
        class_5250 styled = label(text);
        // Centers by subtracting half of the styled width, not the plain-font width.
        graphics.method_51439(font, styled, centerX - font.method_27525(styled) / 2, y, color, false);
    }


    public static void background(class_332 graphics, int width, int height) {

        TexturedButton.blitFull(graphics, BACKGROUND, 0, 0, width, height, 1024, 1024);
        // Uses argb rather than color so the overlay keeps the theme's alpha and lets the panorama
        // show through.
        graphics.method_25296(0, 0, width, height, ThemeConfig.argb("overlayTop", 0x9910141E), ThemeConfig.argb("overlayBottom", 0xD0090B10));
    }




    public static void titleBackdrop(class_332 graphics, int width, int height) {
        TexturedButton.blitFull(graphics, TITLE_BACKGROUND, 0, 0, width, height, 1672, 941);
        graphics.method_25296(0, 0, width, height, 0x18000000, 0x50000000);
    }

    public static void loadingBackdrop(class_332 graphics, int width, int height) {
        titleBackdrop(graphics, width, height);
        graphics.method_25296(0, 0, width, height, 0x18000000, 0x70000000);
        // The logo is width/7 clamped to 65..110, and its height keeps the 2089:753 ratio with
        // integer division: 110 gives 39.
        int logoWidth = Math.min(110, Math.max(65, width / 7));
        TexturedButton.blitFull(graphics, TITLE_WORDMARK, 14, 14,
                logoWidth, logoWidth * 753 / 2089, 2089, 753);
    }

    public static void loadingStatus(class_332 graphics, int width, int height, class_2561 title,
                                     class_2561 status, float progress) {
        // By default the card starts 70 above the vertical middle.
        loadingStatus(graphics, width, height, title, status, progress, height / 2 - 70);
    }

    public static void loadingStatus(class_332 graphics, int width, int height, class_2561 title,
                                     class_2561 status, float progress, int top) {
        class_327 font = class_310.method_1551().field_1772;
        int card = Math.min(300, width - 40);
        int cardX = (width - card) / 2;
        // Draws a rounded outer border, then a fill inset by 1 with a smaller radius, then a thin
        // accent strip along the top edge.
        rounded(graphics, cardX, top, card, 78, 5, 0xFF272B30);
        rounded(graphics, cardX + 1, top + 1, card - 2, 76, 4, 0xEF0B0E12);
        graphics.method_25294(cardX + 1, top + 1, cardX + card - 1, top + 3, 0xFFFF7415);

        // Title and status are trimmed to the card width minus 24 and skipped when null.
        if (title != null) graphics.method_25300(font, font.method_27523(title.getString(), card - 24), width / 2, top + 16, 0xFFF2F2F2);
        if (status != null) graphics.method_25300(font, font.method_27523(status.getString(), card - 24), width / 2, top + 35, 0xFFA6A9AD);
        int barX = cardX + 16;
        int barY = top + 59;
        int barWidth = card - 32;
        rounded(graphics, barX, barY, barWidth, 6, 3, 0xFF36393E);
        // Non-negative progress fills a determinate bar, with values above 1 capped. Negative
        // progress shows a sliding segment instead.
        if (progress >= 0f) {
            int filled = Math.round(barWidth * Math.min(1f, progress));
            if (filled > 0) rounded(graphics, barX, barY, filled, 6, 3, 0xFFFF7415);
        } else {
            int segment = Math.min(48, barWidth / 4);
            // The segment moves one pixel every 14 ms. With a 268-wide bar and a 48 segment,
            // offset cycles from -48 to 267, and left and right clip it to the bar.
            int offset = (int) ((System.currentTimeMillis() / 14L) % (barWidth + segment)) - segment;
            int left = Math.max(0, offset);
            int right = Math.min(barWidth, offset + segment);
            if (right > left) rounded(graphics, barX + left, barY, right - left, 6, 3, 0xFFFF7415);
        }
    }


    public static void beginLayer(class_332 graphics) {
        beginLayer(graphics, 150);
    }

    public static void beginLayer(class_332 graphics, int depth) {
        // Pending draws are flushed before pushing the pose, so they keep their old depth. Depth
        // 150 is the default overload's value.
        graphics.method_51452();
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, depth);
    }

    /**
     * Flushes, then pops the pose pushed by beginLayer, so each call must pair with one
     * beginLayer.
     */
    public static void endLayer(class_332 graphics) { graphics.method_51452(); graphics.method_51448().method_22909(); }

    public static void openingFade(class_332 graphics, int width, int height, long openedAt) {}


    public static void rounded(class_332 graphics, int x, int y, int width, int height, int radius, int color) {
        // Clamps radius to 0 through half of the shorter side, e.g. height 6 with radius 5 becomes
        // 3; RoundedCorners relies on this.
        RoundedCorners.drawRounded(graphics, x, y, width, height, Math.min(Math.max(0, radius), Math.min(width, height) / 2), color);
    }

    public static void roundedBorder(class_332 graphics, int x, int y, int width, int height, int radius, int borderColor, int fillColor) {
        rounded(graphics, x, y, width, height, radius, borderColor);
        // The fill is inset by 1 with radius reduced by 1, leaving an even 1-pixel ring.
        rounded(graphics, x + 1, y + 1, width - 2, height - 2, Math.max(0, radius - 1), fillColor);
    }

    public static void panel(class_332 graphics, int x, int y, int width, int height) {
        int radius = 6;
        // The shadow is offset by 2 and 4 and drawn first with a larger radius, so the border and
        // fill cover all but its edge.
        rounded(graphics, x + 2, y + 4, width, height, radius + 2, 0x55000000);
        rounded(graphics, x, y, width, height, radius, color("border", 0xFF303030));
        rounded(graphics, x + 1, y + 1, width - 2, height - 2, Math.max(0, radius - 1), color("panel", 0xFF0D0D0D));
        // A faint highlight line just inside the top border, kept between the corners.
        graphics.method_25294(x + radius, y + 1, x + width - radius, y + 2, 0x0CFFFFFF);
    }

    public static void window(class_332 graphics, int x, int y, int width, int height) {
        panel(graphics, x, y, width, height);
    }

    public static int mix(int start, int end, float amount) {
        // Each 8-bit channel, alpha included, is interpolated separately and truncated:
        // mix(0xFF000000, 0xFFFFFFFF, 0.5f) gives 0xFF7F7F7F.
        float value = Math.max(0f, Math.min(1f, amount));
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = start >>> shift & 0xFF;
            int to = end >>> shift & 0xFF;
            result |= (int) (from + (to - from) * value) << shift;
        }
        return result;
    }
}
