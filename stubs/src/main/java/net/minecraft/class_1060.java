// Stand-in for Minecraft's TextureManager: the textures registered under their ids (nothing is uploaded).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    /** The texture registered under the id; an unknown id gets an empty one, as the game loads a resource texture. */
    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, key -> new class_1043(null));
    }

    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) texture.close();
    }
}
