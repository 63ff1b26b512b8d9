// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1309 extends class_1297 {
    public final Set<class_1291> effects = new HashSet<>();
    public class_1799 activeItem = class_1799.field_8037;
    public boolean fallFlying;

    public boolean method_6059(class_1291 effect) {
        return effects.contains(effect);
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public boolean method_6128() {
        return fallFlying;
    }
}
