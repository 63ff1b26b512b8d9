// Stand-in for Minecraft's Monster (marker interface of hostile mobs).
package net.minecraft;

public interface class_1569 {
}
