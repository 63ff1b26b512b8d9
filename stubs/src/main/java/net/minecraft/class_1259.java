// Stand-in for Minecraft's BossBar: its colour, one of the game's seven, in the game's order (pink, blue, red,
// green, yellow, purple, white); the mod reads only the order.
package net.minecraft;

public abstract class class_1259 {
    public class_1260 color = class_1260.field_5780;

    public class_1260 method_5420() {
        return color;
    }

    public enum class_1260 {
        field_5780, field_5784, field_5785, field_5782, field_5783, field_5788, field_5786
    }
}
