/*
 * Paints a set of monochrome vector icons with Java2D into one horizontal strip, uploads it as a
 * game texture and blits single tiles from it, tinted by a caller-chosen ARGB color. The first
 * draw call builds the strip through buildAtlas, which uses paintIcon and the small shape helpers;
 * the shared fields dynamicTexture and ready record whether a usable texture exists. Calling
 * destroy releases the texture and clears ready, so the next draw rebuilds it. infer picks an icon
 * for a button label by keyword matching, and the NEXA icon skips the strip and draws
 * UiRenderer.LOGO instead.
 */
package org.brivatix.nexa.Screen.Widget;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class UiIcons {
    /**
     * An icon's ordinal is its tile index in the strip, so inserting or reordering constants moves
     * every later tile, and each added constant widens the strip by TILE pixels (46 constants give
     * 5888 by 128 pixels).
     */
    @Environment(EnvType.CLIENT)
    public enum Icon { USER, USERS, MODS, HUD, SETTINGS, CAPE, SHOP, CAMERA, NEXA, CHEVRON_DOWN, IMPORT, SAVE, BACK, CLOSE, EXIT, SEARCH, CHECK, LINK, THEME, FOLDER, REFRESH, WORLD, SERVERS, LANGUAGE, STAR, STAR_FILLED, HEART, ARMOR, ARMOR_BAR, ATTACK, INVENTORY, BLOCK, SUN, DIAMOND, MOVE, SLIDERS, TSHIRT, LOCK, DISCORD, CHAT, ANIMATIONS, BOSS_BAR, FPS_DISPLAY, PING_DISPLAY, MOUSE_DISPLAY, PROFILE }
    /**
     * Edge length in pixels of one square tile; icons are designed on a 24 by 24 grid and scaled
     * by TILE / 24.
     */
    private static final int TILE = 128;

    /**
     * Identifier the built strip is registered under; the blit in draw reads from it, so it is
     * only valid after buildAtlas succeeds.
     */
    private static final class_2960 ATLAS = new class_2960("nexa", "ui/icon_atlas_hd");
    /**
     * Kept so a rebuild or destroy can close the previous texture before dropping the reference.
     */
    private static class_1043 dynamicTexture = null;
    /**
     * True only after a successful buildAtlas and until destroy; draw uses it to build lazily.
     */
    private static boolean ready = false;

    private UiIcons() {
    }

    /**
     * The first matching rule wins, so order matters: a label with both "hud" and "mod" gets HUD,
     * and "Multiplayer" hits the "player" rule and, holding "multi", gets SERVERS, while
     * "Singleplayer" gets WORLD. Matching is by substring, so short keys such as "mod", "dil" or
     * "tak" also match inside longer words. Only a bare "x" or "×" counts as close by exact match.
     * Labels matching nothing fall back to SETTINGS, and a null label throws on toLowerCase.
     */
    public static Icon infer(String label) {
        // Locale.ROOT keeps the lowercasing the same whatever the default locale is.
        String lower = label.toLowerCase(Locale.ROOT);
        if (lower.contains("profil") || lower.contains("preset")) return Icon.PROFILE;
        if (lower.contains("discord")) return Icon.DISCORD;
        if (lower.contains("oyunculu") || lower.contains("player")) return lower.contains("çok") || lower.contains("multi") ? Icon.SERVERS : Icon.WORLD;
        if (lower.contains("dil") || lower.contains("language")) return Icon.LANGUAGE;
        if (lower.contains("mağaza") || lower.contains("magaza") || lower.contains("shop") || lower.contains("store") || lower.contains("satın")) return Icon.SHOP;
        if (lower.contains("pelerin") || lower.contains("cape")) return Icon.CAPE;
        if (lower.contains("gardırop") || lower.contains("wardrobe") || lower.contains("kozmetik") || lower.contains("cosmetic")) return Icon.TSHIRT;
        if (lower.contains("ayar") || lower.contains("option") || lower.contains("slider")) return Icon.SLIDERS;
        if (lower.contains("aktar") || lower.contains("yapıştır") || lower.contains("yapistir")) return Icon.IMPORT;
        if (lower.contains("kaydet") || lower.contains("save")) return Icon.SAVE;
        if (lower.contains("geri") || lower.contains("dön") || lower.contains("back")) return Icon.BACK;
        if (lower.contains("çık") || lower.contains("ayrıl") || lower.contains("quit")) return Icon.EXIT;
        if (lower.equals("×") || lower.equals("x") || lower.contains("kapat") || lower.contains("close")) return Icon.CLOSE;
        if (lower.contains("hud") || lower.contains("düzen")) return Icon.HUD;
        if (lower.contains("mod")) return Icon.MODS;
        if (lower.contains("ekran") || lower.contains("screenshot")) return Icon.CAMERA;
        if (lower.contains("dosya") || lower.contains("folder")) return Icon.FOLDER;
        if (lower.contains("tema") || lower.contains("renk") || lower.contains("theme")) return Icon.THEME;
        if (lower.contains("tak") || lower.contains("kullan") || lower.contains("uygula") || lower.contains("apply")) return Icon.CHECK;
        return Icon.SETTINGS;
    }

    /**
     * Uses the color UiRenderer.color returns for the key "icon", with opaque white passed as its
     * second argument.
     */
    public static void draw(class_332 graphics, Icon icon, int x, int y, int size) {
        draw(graphics, icon, x, y, size, UiRenderer.color("icon", 0xFFFFFFFF));
    }

    /**
     * Color is packed ARGB; alpha uses >>> so values of 0x80 and above stay positive, e.g.
     * 0x80FFFFFF gives alpha 128 / 255 ≈ 0.50. A null icon draws nothing.
     */
    public static void draw(class_332 graphics, Icon icon, int x, int y, int size, int color) {
        if (icon == null) return;
        // Only the alpha of color reaches the logo; red, green and blue stay 1, so the logo fades
        // but is not tinted.
        if (icon == Icon.NEXA) {
            graphics.method_51422(1.0F, 1.0F, 1.0F, ((color >>> 24) / 255.0F));
            class_310.method_1551().method_1531().method_4619(UiRenderer.LOGO).method_4527(true, false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            TexturedButton.blitFull(graphics, UiRenderer.LOGO, x, y, size, size, 2089, 753);
            // Resets the color multiplier so later drawing is not tinted or faded.
            graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            return;
        }
        // A failed build leaves ready false, so the second check skips drawing and the next call
        // tries to build again.
        if (!ready) buildAtlas();
        if (!ready) return;
        graphics.method_51422(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >>> 24) / 255.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Picks the tile at u = ordinal × TILE in a strip Icon.values().length × TILE wide;
        // SETTINGS (ordinal 4) reads u 512 to 640 of 5888, scaled to size × size on screen.
        graphics.method_25293(ATLAS, x, y, size, size, (float) icon.ordinal() * TILE, 0.0F, TILE, TILE, Icon.values().length * TILE, TILE);
        graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Any exception stops the build before ready is set, leaving the previous texture (if any)
     * registered and draw skipping icons.
     */
    private static void buildAtlas() {
        try {
            int width = Icon.values().length * TILE;
            BufferedImage image = new BufferedImage(width, TILE, BufferedImage.TYPE_INT_ARGB);
            // A fresh Graphics2D per icon keeps a stroke or color set by one icon's case from
            // carrying into the next.
            for (Icon icon : Icon.values()) {
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                // Moves the origin to this icon's tile and scales 24 units to 128 px, so point
                // (12, 12) of SETTINGS lands on pixel (576, 64) and the default 2.4 stroke is 12.8
                // px wide. No clip is set, so anything painted outside 0..24 spills into a
                // neighboring tile.
                g.translate(icon.ordinal() * TILE, 0);
                g.scale(TILE / 24.0, TILE / 24.0);
                g.setColor(Color.WHITE);
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // NEXA has no case in paintIcon, so its tile stays transparent.
                paintIcon(g, icon);
                g.dispose();
            }

            // Copies pixel by pixel because BufferedImage yields ARGB while method_4305 here
            // receives channels packed ABGR.
            class_1011 nativeImage = new class_1011(class_1011.class_1012.field_4997, width, TILE, false);
            for (int y = 0; y < TILE; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    // Swaps red and blue and keeps alpha and green: half-transparent red
                    // 0x80FF0000 becomes 0x800000FF.
                    int abgr = ((argb >> 24) & 0xFF) << 24 |
                               (argb & 0xFF) << 16 |
                               ((argb >> 8) & 0xFF) << 8 |
                               ((argb >> 16) & 0xFF);
                    nativeImage.method_4305(x, y, abgr);
                }
            }

            // Closes the earlier texture first so rebuilding does not leave its native image
            // allocated.
            if (dynamicTexture != null) {
                try { dynamicTexture.close(); } catch (Exception ignored) {}
            }
            dynamicTexture = new class_1043(nativeImage);
            dynamicTexture.method_4527(true, false);
            class_310.method_1551().method_1531().method_4616(ATLAS, dynamicTexture);
            dynamicTexture.method_4527(true, false);
            ready = true;
        } catch (Exception e) {
            System.err.println("[Nexa UI] HD Icons failed to initialize: " + e.getMessage());
        }
    }

    /**
     * Does nothing when no texture exists; otherwise the next draw rebuilds the strip from
     * scratch.
     */
    public static void destroy() {
        if (dynamicTexture != null) {
            try { dynamicTexture.close(); } catch (Exception ignored) {}
            dynamicTexture = null;
            ready = false;
        }
    }

    /**
     * Takes flat x, y pairs and strokes an open path through them; it needs at least one pair and
     * an even count, otherwise the array index throws.
     */
    private static void strokePolyline(Graphics2D g, float... coordinates) {
        Path2D.Float path = new Path2D.Float();
        path.moveTo(coordinates[0], coordinates[1]);
        for (int i = 2; i < coordinates.length; i += 2) path.lineTo(coordinates[i], coordinates[i + 1]);
        g.draw(path);
    }

    /**
     * RoundRectangle2D treats r as the corner arc's diameter, so r = 2 rounds corners with radius
     * 1.
     */
    private static void fillRoundRect(Graphics2D g, float x, float y, float w, float h, float r) {
        g.fill(new RoundRectangle2D.Float(x, y, w, h, r, r));
    }

    /**
     * x and y are the bounding box's top-left and d the diameter, so drawCircle(g, 3, 3, 18) is
     * centered at (12, 12) with radius 9.
     */
    private static void drawCircle(Graphics2D g, float x, float y, float d) {
        g.draw(new Ellipse2D.Float(x, y, d, d));
    }

    private static void fillCircle(Graphics2D g, float x, float y, float d) {
        g.fill(new Ellipse2D.Float(x, y, d, d));
    }

    /**
     * Coordinates are in the 24-unit grid set up by buildAtlas. Icons drawn white in full are
     * tinted by draw; parts painted in translucent black stay dark after tinting, because they are
     * not cut out as transparent.
     */
    private static void paintIcon(Graphics2D g, Icon icon) {
        switch (icon) {
            case USER -> {
                fillCircle(g, 8f, 3.5f, 8f);
                Path2D.Float body = new Path2D.Float();
                body.moveTo(4f, 21f);
                body.curveTo(4f, 15f, 7.5f, 13.5f, 12f, 13.5f);
                body.curveTo(16.5f, 13.5f, 20f, 15f, 20f, 21f);
                body.closePath();
                g.fill(body);
            }
            case USERS -> {
                fillCircle(g, 5.5f, 4f, 7f);
                Path2D.Float bodyLeft = new Path2D.Float();
                bodyLeft.moveTo(2f, 21f);
                bodyLeft.curveTo(2f, 15f, 5.5f, 13.5f, 9f, 13.5f);
                bodyLeft.curveTo(12.5f, 13.5f, 16f, 15f, 16f, 21f);
                bodyLeft.closePath();
                g.fill(bodyLeft);
                
                fillCircle(g, 13.5f, 4.5f, 6f);
                Path2D.Float bodyRight = new Path2D.Float();
                bodyRight.moveTo(14f, 14f);
                bodyRight.curveTo(17.5f, 14f, 21.5f, 15.5f, 21.5f, 21f);
                bodyRight.lineTo(17.5f, 21f);
                bodyRight.curveTo(17.5f, 17f, 15f, 14.5f, 14f, 14f);
                bodyRight.closePath();
                g.fill(bodyRight);
            }
            case MODS -> {
                fillRoundRect(g, 3.5f, 3.5f, 7f, 7f, 2f);
                fillRoundRect(g, 13.5f, 3.5f, 7f, 7f, 2f);
                fillRoundRect(g, 3.5f, 13.5f, 7f, 7f, 2f);
                fillRoundRect(g, 13.5f, 13.5f, 7f, 7f, 2f);
            }
            case HUD -> {
                g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(new RoundRectangle2D.Float(3f, 3.5f, 18f, 17f, 3.5f, 3.5f));
                g.drawLine(3, 9, 21, 9);
                fillRoundRect(g, 5.5f, 11.5f, 5.5f, 6.5f, 1.5f);
                fillRoundRect(g, 13f, 11.5f, 5.5f, 3.5f, 1.5f);
            }
            // Twelve vertices every 30° starting straight up, alternating radius 9.5 (tooth tip)
            // and 7.2 (gap), give six pointed teeth.
            case SETTINGS -> {
                float cx = 12f;
                float cy = 12f;
                Path2D.Float gear = new Path2D.Float();
                int teeth = 6;
                for (int i = 0; i < teeth * 2; i++) {
                    double angle = Math.PI * i / teeth - Math.PI / 2;
                    float radius = (i % 2 == 0) ? 9.5f : 7.2f;
                    float dx = cx + (float) Math.cos(angle) * radius;
                    float dy = cy + (float) Math.sin(angle) * radius;
                    if (i == 0) gear.moveTo(dx, dy);
                    else gear.lineTo(dx, dy);
                }
                gear.closePath();
                g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(gear);
                fillCircle(g, cx - 3f, cy - 3f, 6f);
            }
            case CAPE -> {
                fillRoundRect(g, 7f, 3.5f, 10f, 2.5f, 1.2f);
                Path2D.Float capePath = new Path2D.Float();
                capePath.moveTo(7.5f, 5.5f);
                capePath.lineTo(16.5f, 5.5f);
                capePath.lineTo(19.5f, 20.5f);
                capePath.curveTo(16.0f, 18.5f, 8.0f, 18.5f, 4.5f, 20.5f);
                capePath.closePath();
                g.fill(capePath);
            }
            case SHOP -> {
                Path2D.Float bag = new Path2D.Float();
                bag.moveTo(5.5f, 8.5f);
                bag.lineTo(18.5f, 8.5f);
                bag.lineTo(17.5f, 20.5f);
                bag.curveTo(17.5f, 21.5f, 16.5f, 21.5f, 15.5f, 21.5f);
                bag.lineTo(8.5f, 21.5f);
                bag.curveTo(7.5f, 21.5f, 6.5f, 21.5f, 6.5f, 20.5f);
                bag.closePath();
                g.fill(bag);
                g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                Path2D.Float handle = new Path2D.Float();
                handle.moveTo(8.5f, 8.5f);
                handle.curveTo(8.5f, 4.0f, 15.5f, 4.0f, 15.5f, 8.5f);
                g.draw(handle);
            }
            case CAMERA -> {
                g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                fillRoundRect(g, 8.5f, 3.5f, 7f, 3f, 1.5f);
                g.draw(new RoundRectangle2D.Float(3f, 6.5f, 18f, 14f, 3f, 3f));
                drawCircle(g, 8.5f, 10f, 7f);
                fillCircle(g, 10.5f, 12f, 3f);
            }
            case CHEVRON_DOWN -> {
                strokePolyline(g, 5f, 8f, 12f, 15f, 19f, 8f);
            }
            case IMPORT -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 12f, 3.5f, 12f, 15f);
                strokePolyline(g, 7f, 10.5f, 12f, 15f, 17f, 10.5f);
                strokePolyline(g, 4f, 16f, 4f, 20.5f, 20f, 20.5f, 20f, 16f);
            }
            case SAVE -> {
                fillRoundRect(g, 3.5f, 3.5f, 17f, 17f, 3f);
                // The dark overlay covers the label and shutter areas; the color goes back to
                // white afterwards only for painting later in this case.
                g.setColor(new Color(0, 0, 0, 200));
                fillRoundRect(g, 7f, 3.5f, 10f, 5.5f, 1f);
                fillRoundRect(g, 6.5f, 13f, 11f, 7.5f, 1f);
                g.setColor(Color.WHITE);
            }
            case BACK -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 10.5f, 5f, 4f, 12f, 10.5f, 19f);
                strokePolyline(g, 4f, 12f, 20f, 12f);
            }
            case CLOSE -> {
                g.setStroke(new BasicStroke(2.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 5.5f, 5.5f, 18.5f, 18.5f);
                strokePolyline(g, 18.5f, 5.5f, 5.5f, 18.5f);
            }
            case EXIT -> {
                g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(new RoundRectangle2D.Float(3.5f, 3.5f, 9f, 17f, 2f, 2f));
                strokePolyline(g, 9.5f, 12f, 20.5f, 12f);
                strokePolyline(g, 16f, 7.5f, 20.5f, 12f, 16f, 16.5f);
            }
            case SEARCH -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                drawCircle(g, 4f, 4f, 11f);
                strokePolyline(g, 13.5f, 13.5f, 19.5f, 19.5f);
            }
            case CHECK -> {
                g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 4.5f, 12f, 9.5f, 17f, 19.5f, 6.5f);
            }
            case LINK -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(new RoundRectangle2D.Float(3.5f, 9.5f, 10f, 6f, 3f, 3f));
                g.draw(new RoundRectangle2D.Float(10.5f, 6.5f, 10f, 6f, 3f, 3f));
            }
            case THEME -> {
                drawCircle(g, 3.5f, 3.5f, 17f);
                Path2D.Float halfCircle = new Path2D.Float();
                halfCircle.moveTo(12f, 3.5f);
                // Each cubic uses control offsets of 4.7 ≈ 0.553 × 8.5, approximating a quarter
                // circle of radius 8.5, so the two curves fill the right half of the outlined
                // circle.
                halfCircle.curveTo(16.7f, 3.5f, 20.5f, 7.3f, 20.5f, 12f);
                halfCircle.curveTo(20.5f, 16.7f, 16.7f, 20.5f, 12f, 20.5f);
                halfCircle.closePath();
                g.fill(halfCircle);
            }
            case FOLDER -> {
                Path2D.Float folder = new Path2D.Float();
                folder.moveTo(3f, 7f);
                folder.lineTo(8.5f, 7f);
                folder.lineTo(10.5f, 9f);
                folder.lineTo(21f, 9f);
                folder.lineTo(21f, 19.5f);
                folder.lineTo(3f, 19.5f);
                folder.closePath();
                g.fill(folder);
            }
            case REFRESH -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Java2D arc angles run counterclockwise from three o'clock, so this starts at the
                // upper right and sweeps 275°, leaving a gap where the arrowhead polyline sits.
                g.drawArc(3, 3, 18, 18, 45, 275);
                strokePolyline(g, 21.5f, 4f, 20.5f, 10.5f, 14f, 9.5f);
            }
            case WORLD -> {
                drawCircle(g, 3f, 3f, 18f);
                strokePolyline(g, 3f, 12f, 21f, 12f);
                g.draw(new Ellipse2D.Float(7f, 3f, 10f, 18f));
            }
            case SERVERS -> {
                fillRoundRect(g, 3.5f, 4f, 17f, 6.5f, 2f);
                fillRoundRect(g, 3.5f, 13.5f, 17f, 6.5f, 2f);
                g.setColor(new Color(0, 0, 0, 220));
                fillCircle(g, 6f, 6f, 2.5f);
                fillCircle(g, 6f, 15.5f, 2.5f);
                g.setColor(Color.WHITE);
            }
            case LANGUAGE -> {
                drawCircle(g, 3f, 3f, 18f);
                strokePolyline(g, 3f, 12f, 21f, 12f);
                g.draw(new Ellipse2D.Float(7.5f, 3f, 9f, 18f));
            }
            case STAR, STAR_FILLED -> {
                Path2D.Float star = new Path2D.Float();
                // Ten points every 36° from straight up, alternating radius 8.5 and 4, give a
                // five-pointed star; STAR strokes it and STAR_FILLED fills it.
                double cx = 12, cy = 12, rOuter = 8.5, rInner = 4;
                for (int i = 0; i < 10; i++) {
                    double angle = -Math.PI / 2 + i * Math.PI / 5;
                    double r = (i % 2 == 0) ? rOuter : rInner;
                    double px = cx + Math.cos(angle) * r;
                    double py = cy + Math.sin(angle) * r;
                    if (i == 0) star.moveTo(px, py);
                    else star.lineTo(px, py);
                }
                star.closePath();
                if (icon == Icon.STAR) {
                    g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    g.draw(star);
                } else {
                    g.fill(star);
                }
            }
            case HEART -> {
                Path2D.Float heart = new Path2D.Float();
                heart.moveTo(12f, 21f);
                heart.curveTo(8f, 17f, 2.5f, 13f, 2.5f, 8.5f);
                heart.curveTo(2.5f, 3.5f, 9f, 2f, 12f, 6f);
                heart.curveTo(15f, 2f, 21.5f, 3.5f, 21.5f, 8.5f);
                heart.curveTo(21.5f, 13f, 16f, 17f, 12f, 21f);
                heart.closePath();
                g.fill(heart);
            }
            case ARMOR -> {
                Path2D.Float shirt = new Path2D.Float();
                shirt.moveTo(5f, 3f);
                shirt.lineTo(9f, 3f);
                shirt.lineTo(10.5f, 5f);
                shirt.lineTo(13.5f, 5f);
                shirt.lineTo(15f, 3f);
                shirt.lineTo(19f, 3f);
                shirt.lineTo(22f, 8f);
                shirt.lineTo(19f, 11f);
                shirt.lineTo(18f, 21f);
                shirt.lineTo(6f, 21f);
                shirt.lineTo(5f, 11f);
                shirt.lineTo(2f, 8f);
                shirt.closePath();
                g.fill(shirt);
            }
            case ARMOR_BAR -> {
                for (int i = 0; i < 3; i++) {
                    // Three narrow shirts sit side by side at offsets 1, 8.5 and 16 units.
                    float offset = 1.0f + i * 7.5f;
                    Path2D.Float shirt = new Path2D.Float();
                    shirt.moveTo(offset + 1f, 4f);
                    shirt.lineTo(offset + 2.5f, 4f);
                    shirt.lineTo(offset + 3f, 5.5f);
                    shirt.lineTo(offset + 4.5f, 5.5f);
                    shirt.lineTo(offset + 5f, 4f);
                    shirt.lineTo(offset + 6.5f, 4f);
                    shirt.lineTo(offset + 7.2f, 7f);
                    shirt.lineTo(offset + 6.2f, 8f);
                    shirt.lineTo(offset + 6f, 19f);
                    shirt.lineTo(offset + 1.5f, 19f);
                    shirt.lineTo(offset + 1.3f, 8f);
                    shirt.lineTo(offset + 0.3f, 7f);
                    shirt.closePath();
                    g.fill(shirt);
                }
            }
            case ATTACK -> {
                fillRoundRect(g, 2.0f, 10.0f, 20.0f, 4.0f, 0.0f);
                // The dark band over x 8..15 splits the white bar, and white is restored before
                // the last upright piece so that piece is painted over the band.
                g.setColor(new Color(0, 0, 0, 190));
                fillRoundRect(g, 8.0f, 10.0f, 7.0f, 4.0f, 0.0f);
                g.setColor(Color.WHITE);
                fillRoundRect(g, 8.0f, 6.0f, 2.0f, 12.0f, 0.0f);
            }
            case INVENTORY -> {
                g.setStroke(new BasicStroke(2.0f));
                g.draw(new RoundRectangle2D.Float(2.5f, 6.0f, 19.0f, 15.0f, 2.0f, 2.0f));
                g.drawLine(2, 12, 21, 12);
                g.draw(new RoundRectangle2D.Float(9.0f, 10.0f, 6.0f, 5.0f, 1.0f, 1.0f));
            }
            case BLOCK -> {
                g.setStroke(new BasicStroke(2.0f));
                Path2D.Float cube = new Path2D.Float();
                cube.moveTo(12.0f, 2.0f);
                cube.lineTo(21.0f, 7.0f);
                cube.lineTo(21.0f, 17.0f);
                cube.lineTo(12.0f, 22.0f);
                cube.lineTo(3.0f, 17.0f);
                cube.lineTo(3.0f, 7.0f);
                cube.closePath();
                g.draw(cube);
                strokePolyline(g, 3.0f, 7.0f, 12.0f, 12.0f, 21.0f, 7.0f);
                strokePolyline(g, 12.0f, 12.0f, 12.0f, 22.0f);
            }
            case SUN -> {
                // Rays run from radius 8 to 11 every 45°; drawLine takes ints, so ends snap to
                // whole grid units, e.g. at 45° the inner end 12 + 5.66 rounds to 18 and the outer
                // end 12 + 7.78 to 20.
                fillCircle(g, 8f, 8f, 8f);
                g.setStroke(new BasicStroke(2.0f));
                for (int i = 0; i < 8; i++) {
                    double angle = (Math.PI * i) / 4.0;
                    g.drawLine(Math.round(12f + (float)Math.cos(angle) * 8f), Math.round(12f + (float)Math.sin(angle) * 8f),
                               Math.round(12f + (float)Math.cos(angle) * 11f), Math.round(12f + (float)Math.sin(angle) * 11f));
                }
            }
            case DIAMOND -> {
                Path2D.Float gem = new Path2D.Float();
                gem.moveTo(6.0f, 4.0f);
                gem.lineTo(18.0f, 4.0f);
                gem.lineTo(22.0f, 10.0f);
                gem.lineTo(12.0f, 21.0f);
                gem.lineTo(2.0f, 10.0f);
                gem.closePath();
                g.draw(gem);
                strokePolyline(g, 2.0f, 10.0f, 22.0f, 10.0f);
                strokePolyline(g, 6.0f, 4.0f, 9.0f, 10.0f, 12.0f, 21.0f, 15.0f, 10.0f, 18.0f, 4.0f);
            }
            case MOVE -> {
                g.setStroke(new BasicStroke(2.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 12.0f, 3.0f, 12.0f, 21.0f);
                strokePolyline(g, 3.0f, 12.0f, 21.0f, 12.0f);
                // Up arrow
                strokePolyline(g, 8.5f, 6.5f, 12.0f, 3.0f, 15.5f, 6.5f);
                strokePolyline(g, 8.5f, 17.5f, 12.0f, 21.0f, 15.5f, 17.5f);
                strokePolyline(g, 6.5f, 8.5f, 3.0f, 12.0f, 6.5f, 15.5f);
                strokePolyline(g, 17.5f, 8.5f, 21.0f, 12.0f, 17.5f, 15.5f);
            }
            case SLIDERS -> {
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Tracks
                strokePolyline(g, 3.5f, 8.0f, 20.5f, 8.0f);
                strokePolyline(g, 3.5f, 16.0f, 20.5f, 16.0f);
                // Knobs
                fillCircle(g, 6.5f, 5.5f, 5.0f);
                fillCircle(g, 13.5f, 13.5f, 5.0f);
            }
            case TSHIRT -> {
                Path2D.Float shirt = new Path2D.Float();
                shirt.moveTo(9.0f, 4.0f);
                shirt.lineTo(4.0f, 7.0f);
                shirt.lineTo(6.5f, 11.0f);
                shirt.lineTo(8.5f, 9.5f);
                shirt.lineTo(8.5f, 21.0f);
                shirt.lineTo(15.5f, 21.0f);
                shirt.lineTo(15.5f, 9.5f);
                shirt.lineTo(17.5f, 11.0f);
                shirt.lineTo(20.0f, 7.0f);
                shirt.lineTo(15.0f, 4.0f);
                shirt.curveTo(13.5f, 6.5f, 10.5f, 6.5f, 9.0f, 4.0f);
                shirt.closePath();
                g.fill(shirt);
            }
            case LOCK -> {
                fillRoundRect(g, 4.5f, 9.5f, 15f, 11f, 2.5f);
                g.setStroke(new BasicStroke(2.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Upper half (0° to 180°) of a 10 by 13 ellipse outline forms the shackle above
                // the filled body.
                g.drawArc(7, 3, 10, 13, 0, 180);
                g.setColor(new Color(0, 0, 0, 220));
                fillCircle(g, 10.5f, 13.5f, 3f);
                g.setColor(Color.WHITE);
            }
            case DISCORD -> {
                Path2D.Float discord = new Path2D.Float();
                discord.moveTo(19.27f, 5.33f);
                discord.curveTo(17.94f, 4.71f, 16.5f, 4.26f, 15.0f, 4.0f);
                discord.curveTo(14.82f, 4.33f, 14.61f, 4.76f, 14.47f, 5.09f);
                discord.curveTo(12.85f, 4.85f, 11.23f, 4.85f, 9.61f, 5.09f);
                discord.curveTo(9.47f, 4.76f, 9.26f, 4.33f, 9.07f, 4.0f);
                discord.curveTo(7.57f, 4.26f, 6.13f, 4.71f, 4.8f, 5.33f);
                discord.curveTo(2.08f, 9.4f, 1.33f, 13.36f, 1.7f, 17.28f);
                discord.curveTo(3.5f, 18.6f, 5.23f, 19.4f, 6.94f, 19.93f);
                discord.curveTo(7.34f, 19.38f, 7.7f, 18.8f, 8.01f, 18.19f);
                discord.curveTo(7.44f, 17.97f, 6.9f, 17.71f, 6.37f, 17.41f);
                discord.curveTo(6.48f, 17.33f, 6.59f, 17.24f, 6.7f, 17.16f);
                discord.curveTo(10.14f, 18.73f, 13.85f, 18.73f, 17.29f, 17.16f);
                discord.curveTo(17.4f, 17.25f, 17.51f, 17.33f, 17.62f, 17.41f);
                discord.curveTo(17.1f, 17.72f, 16.55f, 17.97f, 15.98f, 18.19f);
                discord.curveTo(16.3f, 18.8f, 16.66f, 19.38f, 17.06f, 19.93f);
                discord.curveTo(18.78f, 19.4f, 20.51f, 18.6f, 22.31f, 17.28f);
                discord.curveTo(22.75f, 12.75f, 21.58f, 8.82f, 19.27f, 5.33f);
                discord.closePath();

                // Subtract eyes
                Area discordArea = new Area(discord);
                // Subtracting the eye ellipses from the shape leaves truly transparent holes,
                // unlike the dark overlays used by other icons.
                Area eyeLeft = new Area(new java.awt.geom.Ellipse2D.Float(7.3f, 10.6f, 2.5f, 3.2f));
                Area eyeRight = new Area(new java.awt.geom.Ellipse2D.Float(14.2f, 10.6f, 2.5f, 3.2f));
                discordArea.subtract(eyeLeft);
                discordArea.subtract(eyeRight);

                g.fill(discordArea);
            }
            case CHAT -> {
                Path2D.Float bubble = new Path2D.Float();
                bubble.moveTo(4.0f, 5.0f);
                bubble.lineTo(20.0f, 5.0f);
                bubble.curveTo(21.0f, 5.0f, 21.5f, 5.5f, 21.5f, 6.5f);
                bubble.lineTo(21.5f, 15.0f);
                bubble.curveTo(21.5f, 16.0f, 21.0f, 16.5f, 20.0f, 16.5f);
                bubble.lineTo(9.0f, 16.5f);
                bubble.lineTo(5.0f, 20.0f);
                bubble.lineTo(5.5f, 16.5f);
                bubble.lineTo(4.0f, 16.5f);
                bubble.curveTo(3.0f, 16.5f, 2.5f, 16.0f, 2.5f, 15.0f);
                bubble.lineTo(2.5f, 6.5f);
                bubble.curveTo(2.5f, 5.5f, 3.0f, 5.0f, 4.0f, 5.0f);
                bubble.closePath();
                g.fill(bubble);
            }
            case ANIMATIONS -> {
                g.setStroke(new BasicStroke(2.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                strokePolyline(g, 3.0f, 3.0f, 20.0f, 20.0f);
                strokePolyline(g, 20.0f, 3.0f, 3.0f, 20.0f);
                strokePolyline(g, 3.0f, 16.0f, 8.0f, 21.0f);
                strokePolyline(g, 16.0f, 21.0f, 21.0f, 16.0f);
            }
            case BOSS_BAR -> {
                // Font size is in grid units, so 7 becomes about 37 px in the tile; the y argument
                // of drawString is the text baseline.
                g.setFont(new Font("SansSerif", Font.BOLD, 7));
                g.drawString("BOSS", 3.0f, 11.0f);
                fillRoundRect(g, 2.0f, 15.0f, 20.0f, 3.0f, 2.0f);
            }
            case FPS_DISPLAY -> {
                g.setStroke(new BasicStroke(2.0f));
                g.draw(new RoundRectangle2D.Float(2.0f, 3.0f, 20.0f, 15.0f, 2.0f, 2.0f));
                strokePolyline(g, 9.0f, 21.0f, 15.0f, 21.0f);
                strokePolyline(g, 12.0f, 18.0f, 12.0f, 21.0f);
                g.setFont(new Font("SansSerif", Font.BOLD, 6));
                g.drawString("FPS", 5.0f, 13.0f);
            }
            case PING_DISPLAY -> {
                g.setStroke(new BasicStroke(2.0f));
                g.draw(new RoundRectangle2D.Float(3.0f, 4.0f, 18.0f, 16.0f, 2.0f, 2.0f));
                strokePolyline(g, 8.0f, 15.0f, 8.0f, 11.0f, 16.0f, 11.0f, 16.0f, 15.0f);
                strokePolyline(g, 7.0f, 20.0f, 7.0f, 16.0f, 17.0f, 16.0f, 17.0f, 20.0f);
            }
            case MOUSE_DISPLAY -> {
                g.setStroke(new BasicStroke(2.0f));
                g.draw(new RoundRectangle2D.Float(5.0f, 2.0f, 14.0f, 20.0f, 7.0f, 7.0f));
                strokePolyline(g, 12.0f, 3.0f, 12.0f, 11.0f);
                fillCircle(g, 10.5f, 5.0f, 3.0f);
            }
            case PROFILE -> {
                // A thinner 1.15 stroke (about 6 px) than the default keeps the nested circles and
                // the small marks around them apart.
                g.setStroke(new BasicStroke(1.15f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                drawCircle(g, 5f, 4f, 14f);
                drawCircle(g, 10f, 7f, 4f);
                Path2D.Float p = new Path2D.Float();
                p.moveTo(8f, 16f);
                p.curveTo(8.5f, 11.5f, 15.5f, 11.5f, 16f, 16f);
                g.draw(p);
                strokePolyline(g, 8f, 3f, 6f, 1.5f);
                strokePolyline(g, 16f, 3f, 18f, 1.5f);
                strokePolyline(g, 4f, 11f, 2.5f, 12f, 4f, 13f);
                strokePolyline(g, 20f, 11f, 21.5f, 12f, 20f, 13f);
                strokePolyline(g, 9f, 20f, 12f, 22f, 15f, 20f);
            }
        }
    }
}
