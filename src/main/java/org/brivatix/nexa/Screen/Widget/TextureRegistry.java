/*
 * Records nexa-namespace textures whose paths start with ui, badge/ or textures/gui/, so other
 * code can test membership with contains. The set is backed by a WeakHashMap, so an entry drops
 * out once its texture is no longer strongly reachable elsewhere.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1044;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class TextureRegistry {
    private static final Set<class_1044> textures = Collections.newSetFromMap(new WeakHashMap<>());

    private TextureRegistry() {
    }

    public static void register(class_2960 id, class_1044 texture) {
        if (!id.method_12836().equals("nexa")) return;
        String path = id.method_12832();
        // The ui prefix has no slash, so any path beginning with those two letters matches, such
        // as ui/corners.
        if (path.startsWith("ui") || path.startsWith("badge/") || path.startsWith("textures/gui/")) textures.add(texture);
    }

    public static boolean contains(class_1044 texture) {
        return textures.contains(texture);
    }
}
