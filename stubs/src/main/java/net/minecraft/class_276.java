// Stand-in for Minecraft's Framebuffer: its size; binding it does nothing.
package net.minecraft;

public class class_276 {
    public int field_1482;
    public int field_1481;
    public int field_1480;
    public int field_1477;
    public int field_1476;

    public class_276(int width, int height) {
        this.field_1482 = width;
        this.field_1481 = height;
        this.field_1480 = width;
        this.field_1477 = height;
    }

    public void method_1235(boolean setViewport) {
    }

    public void method_1230(boolean getError) {
    }

    public void method_1238() {
    }
}
