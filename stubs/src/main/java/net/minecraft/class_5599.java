// Stand-in for Minecraft's EntityModelLoader: builds a layer's model parts (names only, no cuboids).
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5599 {
    /**
     * Only the player and elytra layers have parts here, while the game has a model for every
     * registered layer.
     */
    private static final Map<class_5601, List<String>> PARTS = Map.of(
            class_5602.field_27577, List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"),
            class_5602.field_27559, List.of("left_wing", "right_wing"));

    public class_630 method_32072(class_5601 layer) {
        List<String> names = PARTS.get(layer);
        if (names == null) throw new IllegalArgumentException("No model for layer " + layer);
        Map<String, class_630> children = new HashMap<>();
        for (String name : names) children.put(name, new class_630(Map.of()));
        return new class_630(children);
    }
}
