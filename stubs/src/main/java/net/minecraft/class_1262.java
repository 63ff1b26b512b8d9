// Stand-in for Minecraft's Inventories: reading stacks from a compound's "Items" list.
package net.minecraft;

public class class_1262 {
    /** The stand-in compound holds only strings (no "Items" list), so the stacks keep their values. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {
    }
}
