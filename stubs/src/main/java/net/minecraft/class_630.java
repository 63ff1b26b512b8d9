// Stand-in for Minecraft's ModelPart: named children and a rotation; rendering does nothing.
package net.minecraft;

import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;
    private final Map<String, class_630> children;

    public class_630(Map<String, class_630> children) {
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Back to the default transform (the stand-in parts have no pivot and no rotation). */
    public void method_41923() {
        field_3654 = 0.0F;
        field_3675 = 0.0F;
        field_3674 = 0.0F;
    }

    public void method_22703(class_4587 matrices) {
        if (field_3654 != 0.0F || field_3675 != 0.0F || field_3674 != 0.0F)
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay,
                             float red, float green, float blue, float alpha) {
    }
}
