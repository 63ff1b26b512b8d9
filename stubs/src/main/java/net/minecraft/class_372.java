// Stand-in for Minecraft's TutorialToast.
package net.minecraft;

public class class_372 implements class_368 {
}
