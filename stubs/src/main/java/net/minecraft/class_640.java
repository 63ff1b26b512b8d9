// Stand-in for Minecraft's PlayerListEntry: one player of the server's player (tab) list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public int latency;

    public int method_2959() {
        return latency;
    }
}
