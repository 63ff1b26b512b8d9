// Stand-in for Minecraft's BowItem.
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753(String name, int maxDamage) {
        super(name, maxDamage);
        this.useAction = class_1839.field_8953;
        this.maxUseTime = 72000;
    }

    /** How far the bow is drawn after useTicks ticks (0..1). */
    public static float method_7722(int useTicks) {
        float f = useTicks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }
}
