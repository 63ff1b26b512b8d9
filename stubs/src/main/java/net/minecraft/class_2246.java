// Stand-in for Minecraft's Blocks: the blocks the mod names, their items in the item registry.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("Air", class_1802.field_8162);
    public static final class_2248 field_10340 = new class_2248("Stone", class_7923.field_41178.put("stone", new class_1792("Stone", 0)));
    public static final class_2248 field_10442 = new class_2248("Diamond Ore", class_7923.field_41178.put("diamond_ore", new class_1792("Diamond Ore", 0)));
}
