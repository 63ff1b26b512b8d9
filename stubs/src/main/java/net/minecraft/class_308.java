// Stand-in for Minecraft's DiffuseLighting: lighting setup calls do nothing.
package net.minecraft;

public class class_308 {
    public static void method_34742() {
    }

    public static void method_24211() {
    }
}
