// Stand-in for Minecraft's ElytraEntityModel: the two wings.
package net.minecraft;

public class class_563<T extends class_1309> extends class_583<T> {
    private final class_630 leftWing;
    private final class_630 rightWing;

    public class_563(class_630 root) {
        this.leftWing = root.method_32086("left_wing");
        this.rightWing = root.method_32086("right_wing");
    }

    /**
     * The game's model also poses the wings from the entity, but this stub never does.
     */
    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        leftWing.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        rightWing.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
