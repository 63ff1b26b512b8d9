// Stand-in for Minecraft's RecipeToast.
package net.minecraft;

public class class_366 implements class_368 {
}
