// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1309 extends class_1297 {
    public final Set<class_1291> effects = new HashSet<>();
    public class_1799 activeItem = class_1799.field_8037;
    public boolean fallFlying;
    public class_1799 mainHand = class_1799.field_8037;

    public class_1799 method_6047() {
        return mainHand;
    }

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

    public final java.util.Map<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    public final java.util.List<class_1293> activeEffects = new java.util.ArrayList<>();
    public float health = 20.0F, maxHealth = 20.0F, absorption;
    public int itemUseTime;
    public int field_6235;
    public boolean canSee = true;

    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? mainHand : equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) mainHand = stack;
        else equipment.put(slot, stack);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** Feet, legs, chest, head, as the game lists them. */
    public Iterable<class_1799> method_5661() {
        return java.util.List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172),
                method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    /** Armour points: the sum of the worn armour pieces'. */
    public int method_6096() {
        // Counted from the worn items here, whereas Minecraft reads the armour attribute, which
        // modifiers can raise too.
        int armor = 0;
        for (class_1799 stack : method_5661()) if (stack.method_7909() instanceof class_1738 item) armor += item.method_7687();
        return armor;
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public float method_6067() {
        return absorption;
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    public java.util.Collection<class_1293> method_6026() {
        return activeEffects;
    }

    public int method_6048() {
        return itemUseTime;
    }

    public boolean method_6057(class_1297 entity) {
        // Returns the flag for every entity, whereas Minecraft's LivingEntity traces a line
        // through blocks from eye to eye.
        return canSee;
    }

    /** Ticks spent fall flying (gliding with an elytra). */
    public int fallFlyingTicks;

    public int method_6003() {
        return fallFlyingTicks;
    }

    public final java.util.Map<class_1320, Double> attributes = new java.util.HashMap<>();

    public double method_26825(class_1320 attribute) {
        return attributes.getOrDefault(attribute, 0.0);
    }
}
