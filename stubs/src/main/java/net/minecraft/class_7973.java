// Stand-in for Minecraft's PropertyMap: the properties a telemetry event is written to.
package net.minecraft;

public class class_7973 {
}
