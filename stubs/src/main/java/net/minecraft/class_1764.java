// Stand-in for Minecraft's CrossbowItem: charged when the stack's tag says "Charged".
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(String name, int maxDamage) {
        super(name, maxDamage);
        this.useAction = class_1839.field_8947;
        this.maxUseTime = 72000;
    }

    /** Ticks to charge (25 without Quick Charge). */
    public static int method_7775(class_1799 stack) {
        return 25;
    }

    public static boolean method_7781(class_1799 stack) {
        return stack.method_7969() != null && "true".equals(stack.method_7969().method_10558("Charged"));
    }
}
