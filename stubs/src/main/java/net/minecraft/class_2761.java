// Stand-in for Minecraft's WorldTimeUpdateS2CPacket: the world time a server sends every 20 of its ticks; the mod
// reads only when it arrives.
package net.minecraft;

public class class_2761 {
}
