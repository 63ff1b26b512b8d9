// Stand-in for Minecraft's Mouse: the mouse handler (the mixins hook its button, scroll and turn handling).
package net.minecraft;

public class class_312 {
}
