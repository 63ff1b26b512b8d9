// Stand-in for Minecraft's MultiplayerServerListWidget: the server list (the mixins draw its background and cards).
package net.minecraft;

public class class_4267 {
    // Stand-in for MultiplayerServerListWidget.Entry: one server of the list.
    public static class class_4270 {
    }
}
