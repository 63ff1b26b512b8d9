/*
 * Draws cosmetic previews (capes, hats, back items and wings) into GUI boxes by placing a shared
 * player model, elytra model and hand-built meshes into a matrix stack and flushing a shared
 * vertex consumer batch. ensureModels lazily builds the static models and textures, and every
 * public drawing method calls it first, so it must run where the client's texture and resource
 * managers are usable. renderHat and renderBack pick a style from the catalog or the raw name,
 * then try a chain of renderers until one reports it handled the style. While they run, the static
 * activeTint field makes drawCube recolor its faces; both methods reset it to 0 afterwards.
 */
package org.brivatix.nexa.Screen.Widget;

import java.io.InputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_563;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.cosmetic.AnimatedCape;
import org.brivatix.nexa.cosmetic.CosmeticRenderType;

@Environment(EnvType.CLIENT)
public final class CosmeticRenderDispatcher {
    /**
     * Shared player model, created once by ensureModels and re-posed by mannequin before each
     * draw, so its part rotations carry over between calls.
     */
    private static class_591<class_1309> player;
    private static class_563<class_1309> wings;
    /**
     * Root part the wing model is built from; its two wing rolls are set before the model is
     * constructed.
     */
    private static class_630 wingRoot;
    private static final class_2960 WHITE = new class_2960("nexa", "cosmetic_white");
    private static final class_2960 MATERIAL = new class_2960("nexa", "textures/cosmetics/material-atlas.png");
    /**
     * Set after the first texture setup even when the material atlas fails to load, so a failed
     * load is not retried.
     */
    private static boolean whiteReady;
    /**
     * Tint read by drawCube; 0 means draw the given colours unchanged, so a tint of exactly 0
     * cannot trigger recolouring.
     */
    private static int activeTint;
    /**
     * Adds 50 to each colour channel, capping at 255, and forces full alpha, e.g. 0x336699 becomes
     * 0xff6598cb.
     */
    private static int brighten(int color) { return 0xff000000 | Math.min(255, ((color >> 16) & 255) + 50) << 16 | Math.min(255, ((color >> 8) & 255) + 50) << 8 | Math.min(255, (color & 255) + 50); }
    /**
     * Looks up the configured colour for a style name; used by the overloads that take no explicit
     * tint.
     */
    private static int colorFor(String style) { return org.brivatix.nexa.Config.SkinConfig.getInstance().cosmeticColor(style); }
    private CosmeticRenderDispatcher() { }
    /**
     * Lazily builds the white texture, the material atlas and both models; each part is guarded so
     * repeat calls only re-check flags and nulls.
     */
    public static void ensureModels() {
        class_310 client = class_310.method_1551();
        if (!whiteReady) {
            // A 1x1 image filled with -1 (all bits set) gives an opaque white texture, so meshes
            // drawn with it take their colour from vertex colours alone.
            class_1011 image = new class_1011(1, 1, false);
            image.method_4305(0, 0, -1);
            client.method_1531().method_4616(WHITE, new class_1043(image));
            // orElseThrow turns a missing resource into an exception caught below, which only
            // logs, leaving the material texture unregistered.
            try (InputStream stream = client.method_1478().method_14486(MATERIAL).orElseThrow().method_14482(); class_1011 source = class_1011.method_4309(stream)) {
                class_1011 target = new class_1011(256, 256, false);
                // Resamples the whole source image into the 256x256 target, so the registered
                // atlas has that size whatever the file's dimensions.
                source.method_4300(0, 0, source.method_4307(), source.method_4323(), target);
                class_1043 materialTexture = new class_1043(target);
                client.method_1531().method_4616(MATERIAL, materialTexture);
                // Turns on linear filtering without mipmaps for the resampled atlas.
                materialTexture.method_4527(true, false);
            } catch (Exception ex) { System.err.println("[Nexa] Cosmetic material could not be prepared"); }
            whiteReady = true;
        }
        // The false constructor argument selects the normal (not slim) arm layout; the child flag
        // is cleared so the model draws at adult proportions.
        if (player == null) { player = new class_591<>(client.method_31974().method_32072(class_5602.field_27577), false); player.field_3448 = false; }
        if (wings == null) {
            wingRoot = client.method_31974().method_32072(class_5602.field_27559);
            // Rolls the wings outward by 0.65 radians each, in opposite directions, to spread them
            // for previews.
            wingRoot.method_32086("left_wing").field_3674 = -0.65f;
            wingRoot.method_32086("right_wing").field_3674 = 0.65f;
            wings = new class_563<>(wingRoot);
            wings.field_3448 = false;
        }
    }
    /**
     * Draws the front face region of a cape texture; all offsets are given for a 64x32 layout and
     * scaled by the real texture size. Example: a 128x64 texture gives scale 2, so the region
     * starts at u=24, v=2 and is 20x32 pixels.
     */
    public static void thumbnail(class_332 graphics, class_2960 id, int x, int y, int width, int height) {
        if (id == null) return;
        // Index 0 is the width and index 1 the height, as passed to the draw call as full texture
        // size.
        int[] textureSize = CosmeticTextures.getTextureSize(id);
        float scaleX = textureSize[0] / 64.0f;
        float scaleY = textureSize[1] / 32.0f;
        graphics.method_25293(id, x, y, width, height, 12.0f * scaleX, scaleY, (int)(10.0f * scaleX), (int)(16.0f * scaleY), textureSize[0], textureSize[1]);
    }
    /**
     * Draws the icon for one catalog card, switching on the type string; unknown types fall back
     * to a generic cape icon in the tint colour.
     */
    public static void cosmeticCardIcon(class_332 graphics, String type, String style, int tint, class_2960 texture, int x, int y, int width, int height) {
        ensureModels();
        int centerX = x + width / 2, centerY = y + height / 2;
        if ("cape".equals(type)) {
            class_2960 capeTexture = texture != null ? texture : CosmeticTextures.DEFAULT_NEXA_CAPE;
            // min is the thumbnail height (at most 48, leaving 8 pixels of margin) and max its
            // width at a 10:16 ratio with a floor of 12. Example: height 40 gives 32 tall and 20
            // wide, matching the 10x16 region thumbnail samples.
            int min = Math.min(48, height - 8), max = Math.max(12, min * 10 / 16);
            // Dark backing plate 2 pixels larger on each side than the thumbnail.
            UiRenderer.rounded(graphics, centerX - max / 2 - 2, centerY - min / 2 - 2, max + 4, min + 4, 3, 0x40000000);
            thumbnail(graphics, capeTexture, centerX - max / 2, centerY - min / 2, max, min);
        } else if ("hat".equals(type)) {
            miniHeadWithHat(graphics, x, y, Math.min(width, height), 22.0f, style, tint);
            // A 28x3 tinted bar under the model shows the chosen colour.
            UiRenderer.rounded(graphics, centerX - 14, y + height - 8, 28, 3, 2, tint);
        } else if ("back".equals(type)) {
            renderBackMini(graphics, x, y, Math.min(width, height), style, tint);
            UiRenderer.rounded(graphics, centerX - 14, y + height - 8, 28, 3, 2, tint);
        } else {
            UiIcons.draw(graphics, UiIcons.Icon.CAPE, centerX - 12, centerY - 12, 24, tint);
        }
    }
    /**
     * Renders one back item alone, centred in a square of the given size and animated by the cape
     * clock.
     */
    public static void renderBackMini(class_332 graphics, int x, int y, int size, String style, int tint) {
        ensureModels();
        class_310 client = class_310.method_1551();
        // Flushes pending GUI drawing so earlier elements are emitted before this model's batch.
        graphics.method_51452();
        graphics.method_51448().method_22903();
        // The z offset of 60 lifts the model above flat GUI elements drawn at lower depth.
        graphics.method_51448().method_46416(x + size / 2.0f, y + size / 2.0f - 2.0f, 60.0f);
        float scale = size / 1.5f;
        graphics.method_51448().method_22905(scale, scale, scale);
        // Switches the shared lighting setup for the model and is paired with the reset after the
        // pop below.
        class_308.method_34742();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        renderBack(graphics.method_51448(), buffers, 0xf000f0, style, AnimatedCape.clock(), tint);
        // The batch must be drawn before the matrix is popped; drawing after would still use
        // recorded vertices, but later draws would mix into this batch.
        buffers.method_22993();
        graphics.method_51448().method_22909();
        class_308.method_24211();
    }
    /**
     * Maps a back style to an item stack; null and unknown styles get the same default item, and
     * "spear"/"trident" and "banner"/"flag" share items.
     */
    public static class_1799 getBackItemStack(String style) {
        if (style == null) return new class_1799(class_1802.field_8802);
        return switch (style) {
            case "crystal" -> new class_1799(class_1802.field_27069);
            case "axe" -> new class_1799(class_1802.field_22025);
            case "scythe" -> new class_1799(class_1802.field_22026);
            case "blade" -> new class_1799(class_1802.field_22022);
            case "shield" -> new class_1799(class_1802.field_8255);
            case "quiver" -> new class_1799(class_1802.field_8102);
            case "staff" -> new class_1799(class_1802.field_8894);
            case "spear", "trident" -> new class_1799(class_1802.field_8547);
            case "banner", "flag" -> new class_1799(class_1802.field_8539);
            default -> new class_1799(class_1802.field_8802);
        };
    }
    /**
     * Maps a hat style to an item stack; null, unknown styles and "crown" all give the same item.
     */
    public static class_1799 getHatItemStack(String style) {
        if (style == null) return new class_1799(class_1802.field_8862);
        return switch (style) {
            case "visor" -> new class_1799(class_1802.field_8449);
            case "ears" -> new class_1799(class_1802.field_8073);
            case "halo" -> new class_1799(class_1802.field_17525);
            case "cap" -> new class_1799(class_1802.field_8090);
            case "crown" -> new class_1799(class_1802.field_8862);
            case "horns" -> new class_1799(class_1802.field_39057);
            case "tiara" -> new class_1799(class_1802.field_27063);
            case "antenna" -> new class_1799(class_1802.field_8137);
            case "leaf" -> new class_1799(class_1802.field_17503);
            default -> new class_1799(class_1802.field_8862);
        };
    }
    /**
     * Draws only the skin's head and hat layer with the chosen hat on top, turned by rotation
     * degrees around Y and tipped 8 degrees around X.
     */
    public static void miniHeadWithHat(class_332 graphics, int x, int y, int size, float rotation, String style, int tint) {
        ensureModels();
        class_310 client = class_310.method_1551();
        class_2960 currentSkin = CosmeticTextures.getCurrentSkin();
        graphics.method_51452();
        graphics.method_51448().method_22903();
        // Shifted 4 pixels below centre, leaving room above the head for tall hats.
        graphics.method_51448().method_46416(x + size / 2.0f, y + size / 2.0f + 4.0f, 60.0f);
        float scale = size / 1.7f;
        graphics.method_51448().method_22905(scale, scale, scale);
        graphics.method_51448().method_22907(class_7833.field_40716.rotationDegrees(rotation));
        graphics.method_51448().method_22907(class_7833.field_40714.rotationDegrees(8.0f));
        class_308.method_34742();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        // Head and hat layer use the current skin texture; the four 1.0 values leave the skin
        // colour unchanged.
        player.field_3398.method_22699(graphics.method_51448(), buffers.getBuffer(class_1921.method_23578(currentSkin)), 0xf000f0, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        player.field_3394.method_22699(graphics.method_51448(), buffers.getBuffer(class_1921.method_23578(currentSkin)), 0xf000f0, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        // renderHat pushes and pops its own matrix, so the head's transform here stays intact for
        // the caller.
        renderHat(graphics.method_51448(), buffers, 0xf000f0, style, AnimatedCape.clock(), tint);
        buffers.method_22993();
        graphics.method_51448().method_22909();
        class_308.method_24211();
    }
    /**
     * Draws the whole player model with the current skin, clipped to the given box.
     */
    public static void avatar(class_332 graphics, int x, int y, int width, int height, float rotation) {
        ensureModels();
        class_310 client = class_310.method_1551();
        class_2960 currentSkin = CosmeticTextures.getCurrentSkin();
        graphics.method_51452();
        // The scissor keeps a large model inside the box and is ended only after the batch is
        // drawn.
        graphics.method_44379(x, y, x + width, y + height);
        graphics.method_51448().method_22903();
        // Fits 1.25 model units across and 2.2 up; e.g. a 100x200 box gives min(80, 90.9) = 80
        // pixels per unit.
        float scale = Math.min(width / 1.25f, height / 2.2f);
        // Shifts the origin up by half a unit of scale to centre the model's height in the box.
        graphics.method_51448().method_46416(x + width / 2.0f, y + height / 2.0f - scale / 2.0f, 100.0f);
        graphics.method_51448().method_22905(scale, scale, scale);
        graphics.method_51448().method_22907(class_7833.field_40716.rotationDegrees(rotation));
        class_308.method_34742();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        player.method_2828(graphics.method_51448(), buffers.getBuffer(class_1921.method_23578(currentSkin)), 0xf000f0, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        buffers.method_22993();
        graphics.method_51448().method_22909();
        graphics.method_44380();
        class_308.method_24211();
    }
    /**
     * Draws the elytra model with the signature texture, tinted per channel, turned 180 degrees to
     * show its back.
     */
    public static void miniWings(class_332 graphics, int x, int y, int size, int tint) {
        ensureModels();
        class_310 client = class_310.method_1551();
        graphics.method_51452();
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x + size / 2.0f, y + size / 2.0f - 4.0f, 60.0f);
        float scale = size / 2.3f;
        graphics.method_51448().method_22905(scale, scale, scale);
        graphics.method_51448().method_22907(class_7833.field_40716.rotationDegrees(180.0f));
        class_308.method_34742();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        // Splits the packed tint into red, green and blue fractions; alpha is always 1 regardless
        // of the tint's alpha byte.
        wings.method_2828(graphics.method_51448(), buffers.getBuffer(CosmeticRenderType.unlit(CosmeticTextures.NEXA_SIGNATURE_ELYTRA)), 0xf000f0, class_4608.field_21444, ((tint >> 16) & 255) / 255.0f, ((tint >> 8) & 255) / 255.0f, (tint & 255) / 255.0f, 1.0f);
        buffers.method_22993();
        graphics.method_51448().method_22909();
        class_308.method_24211();
    }
    /**
     * Emits an axis-aligned box from (x0,y0,z0) to (x1,y1,z1) as six quads, each face mapping the
     * full 0..1 UV range, meant for the 1x1 white texture so only vertex colour shows.
     */
    public static void drawCube(class_4587 matrices, class_4588 vertices, float x0, float y0, float z0, float x1, float y1, float z1, int red, int green, int blue, int alpha, int light) {
        // Recolouring keeps the brightest input channel as shading: e.g. tint 0xff8040 with input
        // (200,100,50) gives shade 200/255, so output is (200,100,50) scaled from the tint's
        // (255,128,64).
        if (activeTint != 0) {
            float shade = Math.max(red, Math.max(green, blue)) / 255.0f;
            red = (int)(((activeTint >> 16) & 255) * shade);
            green = (int)(((activeTint >> 8) & 255) * shade);
            blue = (int)((activeTint & 255) * shade);
        }
        // The pose matrix places vertices and the normal matrix rotates the face normals, so each
        // face lights correctly after rotations.
        Matrix4f matrix4f = matrices.method_23760().method_23761();
        Matrix3f matrix3f = matrices.method_23760().method_23762();
        // Back face, normal pointing to negative Z.
        vertices.method_22918(matrix4f, x0, y1, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, -1.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y1, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, -1.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, -1.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y0, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, -1.0f).method_1344();
        // Front face, normal toward positive Z.
        vertices.method_22918(matrix4f, x1, y1, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, 1.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y1, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, 1.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y0, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, 1.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 0.0f, 1.0f).method_1344();
        // Face at x1, normal toward positive X.
        vertices.method_22918(matrix4f, x1, y1, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y1, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 1.0f, 0.0f, 0.0f).method_1344();
        // Face at x0, normal toward negative X.
        vertices.method_22918(matrix4f, x0, y1, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, -1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y1, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, -1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y0, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, -1.0f, 0.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y0, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, -1.0f, 0.0f, 0.0f).method_1344();
        // Face at y1, normal toward positive Y.
        vertices.method_22918(matrix4f, x0, y1, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y1, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y1, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y1, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, 1.0f, 0.0f).method_1344();
        // Face at y0, normal toward negative Y.
        vertices.method_22918(matrix4f, x0, y0, z0).method_1336(red, green, blue, alpha).method_22913(0.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, -1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z0).method_1336(red, green, blue, alpha).method_22913(1.0f, 1.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, -1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x1, y0, z1).method_1336(red, green, blue, alpha).method_22913(1.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, -1.0f, 0.0f).method_1344();
        vertices.method_22918(matrix4f, x0, y0, z1).method_1336(red, green, blue, alpha).method_22913(0.0f, 0.0f).method_22922(class_4608.field_21444).method_22916(light).method_23763(matrix3f, 0.0f, -1.0f, 0.0f).method_1344();
    }
    /**
     * Uses the configured colour for the name as the tint.
     */
    public static void renderHat(class_4587 matrices, class_4597 buffers, int light, String name, float time) { renderHat(matrices, buffers, light, name, time, colorFor(name)); }
    /**
     * Draws a hat at the current matrix origin; the caller positions the head beforehand. Null or
     * empty names draw nothing and leave activeTint untouched.
     */
    public static void renderHat(class_4587 matrices, class_4597 buffers, int light, String name, float time, int activeTint) {
        if (name == null || name.isEmpty()) return;
        ensureModels();
        // The field gets the tint as passed in; the parameter is then possibly replaced by the
        // palette result, so drawCube and the mesh calls below may see different tints.
        CosmeticRenderDispatcher.activeTint = activeTint;
        org.brivatix.nexa.Config.CosmeticCatalog.CosmeticItem item = org.brivatix.nexa.Config.CosmeticCatalog.find(name);
        if (item != null) {
            // For catalog items the palette may override the tint by name.
            activeTint = ItemPalette.resolve(name, activeTint);
        }
        // Names not in the catalog have the prefix removed, e.g. "nexa-hat-crown" becomes style
        // "crown".
        String style = item != null ? item.style() : name.replace("nexa-hat-", "");
        matrices.method_22903();
        // All mesh renderers share one buffer bound to the white texture, so their colours come
        // from vertices.
        class_4588 buffer = buffers.getBuffer(CosmeticRenderType.unlit(WHITE));
        // Each renderer returns false when it does not know the style, letting the next one in the
        // chain try.
        if (!HeadwearRenderer.renderHat(style, matrices, buffer, light, time, activeTint)) {
            switch (style) {
                // Both crown styles use a fixed first colour and the tint as the second.
                case "exclusive_crown", "regal_crown" -> CosmeticMesh.crown(matrices, buffer, light, 0xffcdd8df, activeTint);
                case "ninja_hat" -> CosmeticMesh.ninjaHat(matrices, buffer, light, activeTint, brighten(activeTint));
                // The last fallback is called without checking its result, so unknown styles end
                // there.
                default -> { if (!CosmeticModels.renderHat(style, matrices, buffer, light, time, activeTint)) CosmeticRenderer.renderHat(style, matrices, buffer, light, time, activeTint); }
            }
        }
        // Reset so drawCube calls made outside a hat or back draw keep their own colours.
        CosmeticRenderDispatcher.activeTint = 0;
        matrices.method_22909();
    }
    /**
     * Uses the configured colour for the name with no fold or spread.
     */
    public static void renderBack(class_4587 matrices, class_4597 buffers, int light, String name, float time) { renderBack(matrices, buffers, light, name, time, colorFor(name)); }
    public static void renderBack(class_4587 matrices, class_4597 buffers, int light, String name, float time, int tint) { renderBack(matrices, buffers, light, name, time, tint, 0.0f, 0.0f); }
    /**
     * Draws a back item behind the body; fold and spread are passed only to WingRigs. Null or
     * empty names return before any state changes.
     */
    public static void renderBack(class_4587 matrices, class_4597 buffers, int light, String name, float time, int activeTint, float fold, float spread) {
        if (name == null || name.isEmpty()) return;
        CosmeticRenderDispatcher.activeTint = activeTint;
        ensureModels();
        org.brivatix.nexa.Config.CosmeticCatalog.CosmeticItem item = org.brivatix.nexa.Config.CosmeticCatalog.find(name);
        if (item != null) {
            activeTint = ItemPalette.resolve(name, activeTint);
        }
        // Non-catalog names lose the "nexa-back-" prefix, the same way hat names lose theirs.
        String style = item != null ? item.style() : name.replace("nexa-back-", "");
        matrices.method_22903();
        class_4588 buffer = buffers.getBuffer(CosmeticRenderType.unlit(WHITE));
        // Pushes the item 0.18 units along Z so it sits off the body's back.
        matrices.method_46416(0.0F, 0.0F, 0.18F);
        // WingRigs is tried first, then HeadwearRenderer; only if both decline does the built-in
        // wing mesh or the later fallbacks run.
        if (!WingRigs.render(style, matrices, buffer, light, time, activeTint, fold, spread)
            && !HeadwearRenderer.renderBack(style, matrices, buffer, light, time, activeTint)) {
            // These four style names use the built-in wing mesh.
            if (style.equals("dragon_wings") || style.equals("dragon_white") || style.equals("exclusive_wings") || style.equals("wings")) {
                // "exclusive_wings" ignores the tint and uses two fixed colours; the others use
                // the tint and its brightened version.
                CosmeticMesh.wings(matrices, buffer, light, time, style.equals("exclusive_wings") ? 0xfff1f4f2 : activeTint, style.equals("exclusive_wings") ? 0xff54bb83 : brighten(activeTint));
            }
            else if (!CosmeticModels.renderWings(style, matrices, buffer, light, time, activeTint)) CosmeticRenderer.renderBack(style, matrices, buffer, light, time, activeTint);
        }
        // Reset so the tint does not leak into later drawCube calls.
        CosmeticRenderDispatcher.activeTint = 0;
        matrices.method_22909();
    }
    /**
     * Draws a full posed preview: skin, hat, cape or elytra, and back item, fitted into the box
     * and turned by rotation degrees.
     */
    public static void mannequin(class_332 graphics, String capeName, String hatName, String backName, int x, int y, int width, int height, boolean elytra, float rotation) {
        ensureModels();
        class_310 client = class_310.method_1551();
        class_2960 currentSkin = CosmeticTextures.getCurrentSkin();
        float clock = AnimatedCape.clock();
        // Arm sway from the cape clock, at most 0.015 radians, applied with opposite signs to the
        // two arms.
        float bob = (float)Math.sin(clock * 0.08f) * 0.015f;
        // Resets every part first, since the shared model keeps rotations from earlier draws.
        player.field_3398.method_41923();
        player.field_3394.method_41923();
        player.field_3391.method_41923();
        player.field_27433.method_41923();
        player.field_3401.method_41923();
        player.field_3397.method_41923();
        player.field_3392.method_41923();
        player.field_3398.field_3654 = 0.0f;
        player.field_3398.field_3675 = 0.0f;
        player.field_27433.field_3654 = bob;
        player.field_3401.field_3654 = -bob;
        player.field_3397.field_3654 = 0.0f;
        player.field_3392.field_3654 = 0.0f;
        player.field_3391.field_3675 = 0.0f;
        graphics.method_51452();
        graphics.method_44379(x, y, x + width, y + height);
        graphics.method_51448().method_22903();
        // The back item is looked up only to choose the fit below; renderBack repeats the lookup.
        org.brivatix.nexa.Config.CosmeticCatalog.CosmeticItem item = org.brivatix.nexa.Config.CosmeticCatalog.find(backName);
        boolean hasWings = item != null && (item.style().contains("wings") || item.style().equals("dragon_white"));
        // Vertical extent in model units; a hat lowers the bottom bound to -1.10, otherwise -0.55.
        float bottom = hatName != null && !hatName.isBlank() ? -1.10f : -0.55f;
        float top = 1.55f;
        // Any catalog back item lowers the bottom to at least -1.08, so adding one without a hat
        // enlarges the span.
        if (item != null) bottom = Math.min(bottom, -1.08f);
        
        // Fit the model into the box; wings take more horizontal room, so the width allows a smaller scale.
        float preferredScale = hasWings ? 3.7f : 1.8f;
        // Example: a 200x300 box with a hat and no back item has span 2.65, giving min(180/1.8,
        // 280/2.65) = min(100, 105.7) = 100.
        float scale = Math.min((width - 20) / preferredScale, (height - 20) / (top - bottom));
        
        // Centres the span vertically, then offsets by the bottom bound; with the numbers above
        // this is y + 17.5 + 110.
        graphics.method_51448().method_46416(x + width / 2.0f, y + (height - (top - bottom) * scale) / 2.0f - bottom * scale, 100.0f);
        
        graphics.method_51448().method_22905(scale, scale, scale);
        graphics.method_51448().method_22907(class_7833.field_40716.rotationDegrees(rotation));
        class_308.method_34742();
        class_4597.class_4598 buffers = client.method_22940().method_23000();
        // The body is drawn first so the attachments below are placed relative to the same root
        // transform.
        player.method_2828(graphics.method_51448(), buffers.getBuffer(class_1921.method_23578(currentSkin)), 0xf000f0, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        // The head's transform is applied first so the hat follows the head's position and
        // rotation.
        if (hatName != null && !hatName.isEmpty()) { graphics.method_51448().method_22903(); player.field_3398.method_22703(graphics.method_51448()); renderHat(graphics.method_51448(), buffers, 0xf000f0, hatName, clock); graphics.method_51448().method_22909(); }
        // A null preview texture, from a blank name or a failed lookup, skips both cape and
        // elytra.
        class_2960 previewTexture = capeName != null && !capeName.isEmpty() ? CosmeticTextures.getPreviewTexture(capeName) : null;
        if (previewTexture != null) {
            graphics.method_51448().method_22903();
            // Moves the cape or elytra 0.125 units along Z, behind the body.
            graphics.method_51448().method_46416(0.0f, 0.0f, 0.125f);
            if (elytra) {
                // In elytra mode the elytra texture for the cape is drawn on the spread wing
                // model, untinted.
                wings.method_2828(graphics.method_51448(), buffers.getBuffer(CosmeticRenderType.unlit(CosmeticTextures.elytraFor(capeName))), 0xf000f0, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
            }
            else { graphics.method_51448().method_22907(class_7833.field_40714.rotationDegrees(7.0f)); AnimatedCape.render(graphics.method_51448(), buffers, previewTexture, clock); }
            // Pops the cape's push, so the 7-degree tilt does not reach the back item.
            graphics.method_51448().method_22909();
        }
        // The back item is attached through the body part's transform, like the hat through the
        // head.
        if (backName != null && !backName.isEmpty()) { graphics.method_51448().method_22903(); player.field_3391.method_22703(graphics.method_51448()); renderBack(graphics.method_51448(), buffers, 0xf000f0, backName, clock); graphics.method_51448().method_22909(); }
        // One flush draws the skin, hat, cape and back item together before the matrix pop and
        // scissor end.
        buffers.method_22993();
        graphics.method_51448().method_22909();
        graphics.method_44380();
        class_308.method_24211();
    }
}
