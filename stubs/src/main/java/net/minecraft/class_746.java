// Stand-in for Minecraft's ClientPlayerEntity (the local player).
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944 = new class_634();
    private final class_3469 statHandler = new class_3469();

    public class_3469 method_3143() {
        return statHandler;
    }
}
