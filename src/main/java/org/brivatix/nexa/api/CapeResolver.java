package org.brivatix.nexa.api;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.CosmeticCatalog;

/** Capes named by their catalog id ("nexa-cape-orange"), and animated capes drawn as a strip of 2:1 frames. */
@Environment(EnvType.CLIENT)
public final class CapeResolver {
    private static final long FRAME_MS = 100;
    private static final Map<class_2960, class_2960[]> FRAMES = new ConcurrentHashMap<>();
    private static final Set<class_2960> STILL = ConcurrentHashMap.newKeySet();

    private CapeResolver() {
    }

    /** The texture of a catalog cape given by its id; null for every other source (built-in names, URLs). */
    public static class_2960 source(String url) {
        CosmeticCatalog.CosmeticItem item = catalogCape(url);
        return item == null ? null : CosmeticTextures.getPreviewTexture(item.source());
    }

    /** The elytra texture of a catalog cape given by its id; null for every other source. */
    public static class_2960 elytra(String url) {
        CosmeticCatalog.CosmeticItem item = catalogCape(url);
        return item == null ? null : CosmeticTextures.elytraFor(item.source());
    }

    /** The current frame of an animated cape (an image of several 2:1 frames stacked), else the texture itself. */
    public static class_2960 animate(class_2960 texture) {
        if (texture == null || STILL.contains(texture)) return texture;
        class_2960[] frames = FRAMES.get(texture);
        if (frames == null && (frames = split(texture)) == null) return texture;
        return frames[(int) (System.currentTimeMillis() / FRAME_MS % frames.length)];
    }

    private static CosmeticCatalog.CosmeticItem catalogCape(String url) {
        if (url == null || url.isBlank()) return null;
        CosmeticCatalog.CosmeticItem item = CosmeticCatalog.find(url.trim());
        // A source naming another catalog entry would send the lookup round in a circle.
        return item == null || !"cape".equals(item.type()) || item.source().isBlank()
                || CosmeticCatalog.find(item.source()) != null ? null : item;
    }

    private static class_2960[] split(class_2960 texture) {
        class_1060 textures = class_310.method_1551().method_1531();
        class_1044 registered = textures.method_4619(texture);
        if (registered == null) return null; // still loading: look again next frame
        class_1011 sheet = registered instanceof class_1043 backed ? backed.method_4525() : null;
        int width = sheet == null ? 0 : sheet.method_4307(), frameHeight = width / 2;
        int count = frameHeight == 0 ? 0 : sheet.method_4323() / frameHeight;
        if (count < 2 || count * frameHeight != sheet.method_4323()) {
            STILL.add(texture);
            return null;
        }
        class_2960[] frames = new class_2960[count];
        for (int i = 0; i < count; i++) {
            class_1011 frame = new class_1011(width, frameHeight, true);
            for (int y = 0; y < frameHeight; y++)
                for (int x = 0; x < width; x++) frame.method_4305(x, y, sheet.method_4315(x, i * frameHeight + y));
            int index = i;
            frames[i] = texture.method_45134(path -> path.replace(".png", "") + "_frame" + index + ".png");
            textures.method_4616(frames[i], new class_1043(frame));
            CosmeticTextures.registerElytraTexture(frames[i], frame); // elytraFor looks the elytra up by the frame shown
        }
        FRAMES.put(texture, frames);
        return frames;
    }
}
