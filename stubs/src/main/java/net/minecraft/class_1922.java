// Stand-in for Minecraft's BlockView: what blocks can be read from (worlds).
package net.minecraft;

public interface class_1922 {
}
