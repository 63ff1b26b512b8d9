// Stand-in for Minecraft's ChatHudLine: one message line of the chat.
package net.minecraft;

public class class_303 {
}
