// Stand-in for Minecraft's MessageSignatureData: the signature of a signed chat message.
package net.minecraft;

public class class_7469 {
}
