// Stand-in for Minecraft's DimensionType: the sky angle at a time of day.
package net.minecraft;

public class class_2874 {
    /** The sun's angle (0..1) at a time of day, as the game works it out. */
    public float method_28528(long time) {
        // No fixed time here; the game uses a dimension's fixed time.
        double day = time / 24000.0 - 0.25;
        double d = day - Math.floor(day);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }
}
