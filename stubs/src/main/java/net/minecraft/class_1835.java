// Stand-in for Minecraft's TridentItem.
package net.minecraft;

public class class_1835 extends class_1792 {
    public class_1835(String name, int maxDamage) {
        super(name, maxDamage);
        this.useAction = class_1839.field_8951;
        this.maxUseTime = 72000;
    }
}
