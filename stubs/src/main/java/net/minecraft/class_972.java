// Stand-in for Minecraft's CapeFeatureRenderer: the cape layer of the player renderer.
package net.minecraft;

public class class_972 {
}
