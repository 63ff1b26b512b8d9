// Stand-in for Minecraft's StickyKeyBinding: a key binding that can be toggled (sprint, sneak).
package net.minecraft;

import java.util.function.BooleanSupplier;

public class class_4666 extends class_304 {
    private final BooleanSupplier toggleGetter;

    public class_4666(String translationKey, int code, String category, BooleanSupplier toggleGetter) {
        super(translationKey, class_3675.class_307.field_1668, code, category);
        this.toggleGetter = toggleGetter;
    }
}
