// Stand-in for Minecraft's SystemToast.
package net.minecraft;

public class class_370 implements class_368 {
}
