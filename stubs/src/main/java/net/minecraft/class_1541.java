// Stand-in for Minecraft's TntEntity: primed TNT with its fuse in ticks.
package net.minecraft;

public class class_1541 extends class_1297 {
    public int fuse = 80;

    public int method_6969() {
        return fuse;
    }
}
