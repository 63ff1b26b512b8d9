// Stand-in for Minecraft's Mouse: the mouse handler (the mixins hook its button, scroll and turn handling).
package net.minecraft;

public class class_312 {

    public double mouseX;
    public double mouseY;

    public double method_1603() {
        return mouseX;
    }

    public double method_1604() {
        return mouseY;
    }
}
