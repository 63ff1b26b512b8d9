// Stand-in for Minecraft's GraphicsMode.
package net.minecraft;

public enum class_1157 {
    field_5652,
    field_5653,
    field_5654
}
