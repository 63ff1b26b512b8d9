// Stand-in for Minecraft's WorldListWidget: the singleplayer world list (the mixins draw its background and cards).
package net.minecraft;

public class class_528 {
    // Stand-in for WorldListWidget.WorldEntry: one world of the list.
    public static class class_4272 {
    }
}
