// Stand-in for Minecraft's SplashTextRenderer: draws the title screen's splash text.
package net.minecraft;

public class class_8519 {
}
