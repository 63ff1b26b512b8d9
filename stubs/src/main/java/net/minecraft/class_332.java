// Stand-in for Minecraft's DrawContext: keeps the text it was asked to draw; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    public final List<DrawnText> texts = new ArrayList<>();

    public class_332(class_310 client) {
        this.client = client;
    }

    public record DrawnText(String text, int x, int y, int color) {
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void method_51422(float red, float green, float blue, float alpha) {
    }

    public void method_51452() {
    }
}
