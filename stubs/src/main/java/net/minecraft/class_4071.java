// Stand-in for Minecraft's Overlay (a loading overlay over the screen).
package net.minecraft;

public abstract class class_4071 {
}
