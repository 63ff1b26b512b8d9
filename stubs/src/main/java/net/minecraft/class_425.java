// Stand-in for Minecraft's SplashOverlay: the loading overlay while resources load.
package net.minecraft;

public class class_425 {
}
