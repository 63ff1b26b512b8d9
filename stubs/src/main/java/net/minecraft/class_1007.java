// Stand-in for Minecraft's PlayerEntityRenderer: the player renderer (the mixin adds the cosmetics layer).
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    /** The stand-in model loader knows one player layer (names only), so wide and slim share it. */
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), slim), 0.5F);
    }
}
