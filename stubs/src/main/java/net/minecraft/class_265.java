// Stand-in for Minecraft's VoxelShape: a block's outline shape.
package net.minecraft;

public class class_265 {
}
