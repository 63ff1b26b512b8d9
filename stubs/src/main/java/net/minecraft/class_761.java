// Stand-in for Minecraft's WorldRenderer: counts the reloads asked of it (no rendering here).
package net.minecraft;

public class class_761 {
    public int reloads;

    public void method_3279() {
        reloads++;
    }

    public static void method_22980(class_4587 matrices, class_4588 vertices, double minX, double minY, double minZ,
                                    double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
    }
}
