// Stand-in for Minecraft's LevelLoadingScreen: shown while a singleplayer world loads.
package net.minecraft;

public class class_3928 extends class_437 {
    public class_3928() {
        super(class_2561.method_43471("narrator.loading"));
    }
}
