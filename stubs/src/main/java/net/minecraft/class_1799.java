// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    public boolean glint;
    public class_1814 rarity = class_1814.field_8906;
    /** Items that wear down (tools, weapons, armour) do not stack, as in the game. */
    public int maxCount;

    /**
     * A plain field that method_7978 does not touch, whereas the game derives the glint from the
     * stack's enchantments.
     */
    public boolean method_7942() {
        return glint;
    }

    /**
     * Stays as set here, whereas the game takes it from the item and raises it for enchanted
     * stacks.
     */
    public class_1814 method_7932() {
        return rarity;
    }

    public boolean method_7946() {
        return maxCount > 1;
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
        this.maxCount = item.maxDamage > 0 ? 1 : 64;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public final java.util.Map<class_1887, Integer> enchantments = new java.util.LinkedHashMap<>();
    private int damage;
    private class_2487 nbt;
    private class_2561 customName;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = Math.max(0, damage);
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public boolean method_7963() {
        return item.maxDamage > 0;
    }

    /** Whether the durability bar shows: damaged and damageable. */
    public boolean method_31578() {
        return method_7963() && damage > 0;
    }

    public int method_31579() {
        return Math.round(13.0F - damage * 13.0F / item.maxDamage);
    }

    public int method_31580() {
        float health = Math.max(0.0F, (item.maxDamage - (float) damage) / item.maxDamage);
        return java.awt.Color.HSBtoRGB(health / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    public void method_7978(class_1887 enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public class_2561 method_7964() {
        return customName != null ? customName : item.method_7848();
    }

    public class_1799 method_7977(class_2561 name) {
        this.customName = name;
        return this;
    }

    public class_1839 method_7976() {
        return item.useAction;
    }

    public int method_7935() {
        return item.maxUseTime;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.customName = customName;
        copy.nbt = nbt == null ? null : nbt.method_10553();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.values().contains(item);
    }

    public class_1799(class_2248 block) {
        this(block.method_8389(), 1);
    }

    public boolean method_7985() {
        return nbt != null;
    }
}
