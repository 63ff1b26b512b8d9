// Stand-in for Minecraft's PlayerSkinProvider: every profile gets the default skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1071 {
    public static final class_2960 DEFAULT_SKIN = new class_2960("minecraft", "textures/entity/player/wide/steve.png");

    public class_2960 method_44705(GameProfile profile) {
        return DEFAULT_SKIN;
    }
}
