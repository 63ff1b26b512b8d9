// Stand-in for Minecraft's AbstractClientPlayerEntity.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_2960 skinTexture = class_1071.DEFAULT_SKIN;

    /**
     * The game reads the skin from the tab-list entry.
     */
    public class_2960 method_3117() {
        return skinTexture;
    }
}
