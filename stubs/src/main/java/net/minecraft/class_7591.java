// Stand-in for Minecraft's MessageIndicator: the tag shown beside a chat message.
package net.minecraft;

public class class_7591 {
}
