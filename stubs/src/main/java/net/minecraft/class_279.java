// Stand-in for Minecraft's PostEffectProcessor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_279 {
    protected final List<class_283> field_1497 = new ArrayList<>();
    private final class_2960 id;
    private int width, height;

    public class_279(class_1060 textures, class_3300 resources, class_276 framebuffer, class_2960 id) throws java.io.IOException {
        this.id = id;
        this.width = framebuffer.field_1482;
        this.height = framebuffer.field_1481;
    }

    public void method_1259(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void method_1258(float tickDelta) {
    }

    public void close() {
    }
}
