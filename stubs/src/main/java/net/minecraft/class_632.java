// Stand-in for Minecraft's ClientAdvancementManager: the advancements the server sent (none here).
package net.minecraft;

public class class_632 {
}
