// Stand-in for Minecraft's WorldRenderer: counts the reloads asked of it (no rendering here).
package net.minecraft;

public class class_761 {
    public int reloads;

    public void method_3279() {
        reloads++;
    }
}
