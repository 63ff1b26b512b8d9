// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15015 = new class_3414(new class_2960("ui.button.click"));
    public static final class_3414 field_14709 = new class_3414(new class_2960("entity.player.levelup"));
}
