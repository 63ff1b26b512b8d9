// Stand-in for Minecraft's GlUniform: keeps the values it was set to.
package net.minecraft;

public class class_278 {
    private final float[] values = new float[4];

    public void method_1249(float x, float y, float z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    public void method_1251(float value) {
        values[0] = value;
    }

    public float[] values() {
        return values.clone();
    }
}
