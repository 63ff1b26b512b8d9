// Stand-in for Minecraft's ClientBossBar: a boss bar's name, fill (0..1) and colour.
package net.minecraft;

public class class_345 extends class_1259 {
    private final class_2561 name;
    private float percent;

    public class_345(class_2561 name, float percent) {
        this.name = name;
        this.percent = percent;
    }

    public class_2561 method_5414() {
        return name;
    }

    public float method_5412() {
        return percent;
    }
}
