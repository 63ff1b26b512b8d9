// Stand-in for Minecraft's StatHandler: the player's statistics (none here).
package net.minecraft;

public class class_3469 {
}
