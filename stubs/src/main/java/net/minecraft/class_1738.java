// Stand-in for Minecraft's ArmorItem: an armour piece with its material, slot and armour points.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_1741 material;
    private final class_1304 slot;
    private final int protection;

    public class_1738(String name, class_1741 material, class_1304 slot, int protection, int maxDamage) {
        super(name, maxDamage);
        this.material = material;
        this.slot = slot;
        this.protection = protection;
    }

    public class_1741 method_7686() {
        return material;
    }

    public class_1304 method_7685() {
        return slot;
    }

    public int method_7687() {
        return protection;
    }
}
