// Stand-in for Minecraft's ChatHud.
package net.minecraft;

public class class_338 {
    public int resets;

    public void method_1817() {
        resets++;
    }
}
