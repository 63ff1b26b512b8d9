// Stand-in for Minecraft's PlayerEntityModel: the biped parts of the player model.
package net.minecraft;

import java.util.List;

/**
 * Holds only seven named biped parts and ignores thinArms; unlike Minecraft's, it has no sleeve,
 * jacket or pants layers.
 */
public class class_591<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    public class_591(class_630 root, boolean thinArms) {
        this.field_3398 = root.method_32086("head");
        this.field_3394 = root.method_32086("hat");
        this.field_3391 = root.method_32086("body");
        this.field_3401 = root.method_32086("right_arm");
        this.field_27433 = root.method_32086("left_arm");
        this.field_3392 = root.method_32086("right_leg");
        this.field_3397 = root.method_32086("left_leg");
    }

    public class_630 method_2838() {
        return field_3398;
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        for (class_630 part : List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397))
            part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
