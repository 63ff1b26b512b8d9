// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
    public boolean sprinting;
    public boolean alive = true;

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_5805() {
        return alive;
    }

    public boolean method_5722(class_1297 other) {
        return false;
    }
}
