// Stand-in for Minecraft's AbstractTexture: keeps its filter settings; nothing is uploaded.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    private boolean bilinear;
    private boolean mipmap;

    public void method_4527(boolean bilinear, boolean mipmap) {
        this.bilinear = bilinear;
        this.mipmap = mipmap;
    }

    @Override
    public void close() {
    }
}
