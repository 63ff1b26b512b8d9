package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.brivatix.nexa.NexaClient;
import org.brivatix.nexa.Config.AutoTextConfig;
import org.lwjgl.glfw.GLFW;

/**
 * Keys and mouse buttons from the game's input handlers (Mixin/MixinKeyboardHandler, Mixin/MixinMouseHandler):
 * runs the AutoText row bound to them and hands keys to the scroll keys ({@link NexaClient#onKeyEvent}).
 * AutoText rows keep mouse buttons as key codes of -100 and below (button = -100 - code, see AutoTextScreen).
 */
@Environment(EnvType.CLIENT)
public final class InputHandler {
    /**
     * A key code of -1 means no binding, so such rows never fire.
     */
    private static final int UNBOUND = -1;

    private InputHandler() {
    }

    /** A key from the keyboard; true = consumed, the game does not see it. */
    public static boolean onKey(int key, int action) {
        class_310 client = class_310.method_1551();
        if (client == null) return false;
        NexaClient nexa = NexaClient.getInstance();
        // The scroll keys see every key and action, even with a screen open, whether or not a
        // binding consumes it.
        if (nexa != null) nexa.onKeyEvent(client.method_22683().method_4490(), key, 0, action, 0);
        // Bindings fire only on a press and only while client.field_1755 is null.
        if (action != GLFW.GLFW_PRESS || client.field_1755 != null) return false;
        return runBound(client, key);
    }

    /** A mouse button pressed in the world (the mouse handler leaves out clicks on screens). */
    public static void onMouseClick(int button) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1755 != null) return;
        // Button 0 becomes code -100, button 1 becomes -101.
        runBound(client, -100 - button);
    }

    /** Sends every enabled AutoText row bound to the code: "/..." as a command, anything else as a chat message. */
    private static boolean runBound(class_310 client, int code) {
        if (code == UNBOUND || client.field_1724 == null) return false;
        class_634 network = client.method_1562();
        AutoTextConfig config = AutoTextConfig.getInstance();
        if (network == null || !config.enabled) return false;
        boolean sent = false;
        // Every matching row fires, in list order; the key counts as consumed if any row sent
        // something.
        for (AutoTextConfig.AutoTextEntry entry : config.entries) {
            if (entry == null || !entry.enabled || entry.keyCode != code || entry.command == null) continue;
            String text = entry.command.trim();
            boolean command = text.startsWith("/");
            // The slash and any space after it are stripped: "/ home" is sent as the command
            // "home"; a lone "/" or a blank row sends nothing.
            if (command) text = text.substring(1).trim();
            if (text.isEmpty()) continue;
            if (command) network.method_45730(text);
            else network.method_45729(text);
            sent = true;
        }
        return sent;
    }
}
