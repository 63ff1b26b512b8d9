// Stand-in for Minecraft's Sprite: a region of an atlas texture.
package net.minecraft;

public class class_1058 {
    private final class_2960 id;

    public class_1058(class_2960 id) {
        this.id = id;
    }
}
