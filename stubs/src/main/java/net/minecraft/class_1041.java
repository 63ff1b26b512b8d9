// Stand-in for Minecraft's Window: a fixed size, no real window.
package net.minecraft;

public class class_1041 {
    private final int width;
    private final int height;
    private final double scaleFactor;

    public class_1041(int width, int height, double scaleFactor) {
        this.width = width;
        this.height = height;
        this.scaleFactor = scaleFactor;
    }

    public double method_4495() {
        return scaleFactor;
    }

    public int method_4489() {
        return width;
    }

    public int method_4506() {
        return height;
    }

    public int method_4486() {
        return (int) Math.ceil(width / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(height / scaleFactor);
    }

    /** The native window handle; the stand-in's one window has the handle 1. */
    private final long handle = 1L;

    public long method_4490() {
        return handle;
    }

    public String title = "";

    public void method_24286(String title) {
        this.title = title;
    }
}
