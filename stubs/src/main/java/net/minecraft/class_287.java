// Stand-in for Minecraft's BufferBuilder: counts the vertices it is given.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class class_287 implements class_4588 {
    private int vertices;
    private boolean building;

    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        building = true;
        vertices = 0;
    }

    public class_7433 method_1326() {
        building = false;
        return new class_7433(vertices);
    }

    public boolean method_22893() {
        return building;
    }

    /**
     * Position, colour, texture, overlay, light and normal calls are dropped and only method_1344
     * counts, unlike the game, which stores each element.
     */
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        return this;
    }

    public class_4588 method_22922(int overlay) {
        return this;
    }

    public class_4588 method_22916(int light) {
        return this;
    }

    public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
        return this;
    }

    public void method_1344() {
        vertices++;
    }

    public record class_7433(int vertexCount) {
    }
}
