// Stand-in for Minecraft's ShulkerBoxBlock: a shulker box and its dye colour (null = undyed).
package net.minecraft;

public class class_2480 extends class_2248 {
    private final class_1767 color;

    public class_2480(String name, class_1792 item, class_1767 color) {
        super(name, item);
        this.color = color;
    }

    public class_1767 method_10528() {
        return color;
    }
}
