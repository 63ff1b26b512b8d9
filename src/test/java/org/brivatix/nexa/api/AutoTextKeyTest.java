/*
 * Checks that AutoText rows are sent from InputHandler when their bound key or mouse button fires,
 * going out as a command or as a chat message. It also checks that nothing is sent while a screen
 * is open, while a row is switched off or while AutoText is off. Each test swaps its own entries,
 * player, network handler and screen into the current client, and restore() puts the saved values
 * back after it.
 */
package org.brivatix.nexa.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Config.AutoTextConfig.AutoTextEntry;
import org.brivatix.nexa.TestClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoTextKeyTest {
    /**
     * JUnit makes a new instance for each test, so these initialisers take their snapshot before
     * the test changes anything.
     */
    private final class_310 client = current();
    private final AutoTextConfig config = AutoTextConfig.getInstance();
    /**
     * Only the list reference is saved; the test assigns a new list instead of editing this one,
     * so putting the reference back restores it.
     */
    private final List<AutoTextEntry> saved = config.entries;
    private final boolean savedEnabled = config.enabled;
    private final class_746 savedPlayer = client.field_1724;
    private final class_634 savedNetwork = client.networkHandler;
    private final class_437 savedScreen = client.field_1755;

    /** The client the game runs now (a stand-in game started by another test may have made a newer one). */
    private static class_310 current() {
        TestClient.get();
        return class_310.method_1551();
    }

    @AfterEach
    void restore() {
        config.entries = saved;
        config.enabled = savedEnabled;
        client.field_1724 = savedPlayer;
        client.networkHandler = savedNetwork;
        client.field_1755 = savedScreen;
    }

    @Test
    void boundKeyAndMouseButtonSendTheirRows() {
        // A mouse button is stored as -100 minus its number, so -103 binds button 3, the one
        // onMouseClick(3) presses below.
        config.entries = new ArrayList<>(List.of(
                new AutoTextEntry("Lobiye Dön", "/hub", GLFW.GLFW_KEY_H, "H", true),
                new AutoTextEntry("Tebrik Mesajı", "gg", -100 - 3, "Fare Yan 1 (M4)", true),
                new AutoTextEntry("Spawna Git", "/spawn", GLFW.GLFW_KEY_J, "J", false)));
        config.enabled = true;
        class_634 network = new class_634();
        client.field_1724 = new class_746();
        client.networkHandler = network;
        client.field_1755 = null;

        // A press that sends a row returns true. The release, the row switched off and the unbound
        // key all return false and send nothing.
        assertTrue(InputHandler.onKey(GLFW.GLFW_KEY_H, GLFW.GLFW_PRESS), "a bound key is consumed");
        InputHandler.onMouseClick(3);
        assertFalse(InputHandler.onKey(GLFW.GLFW_KEY_H, GLFW.GLFW_RELEASE), "release");
        assertFalse(InputHandler.onKey(GLFW.GLFW_KEY_J, GLFW.GLFW_PRESS), "row switched off");
        assertFalse(InputHandler.onKey(GLFW.GLFW_KEY_G, GLFW.GLFW_PRESS), "unbound key");
        // A leading slash makes the text a command, sent without the slash; text without one is
        // sent as chat.
        assertEquals(List.of("hub"), network.sentCommands, "'/hub' goes out as the command 'hub'");
        assertEquals(List.of("gg"), network.sentMessages, "'gg' goes out as a chat message");

        // With a screen open neither the key nor the mouse button sends anything, and with
        // AutoText off the key doesn't either, as the unchanged lists at the end show.
        client.field_1755 = new class_442();
        assertFalse(InputHandler.onKey(GLFW.GLFW_KEY_H, GLFW.GLFW_PRESS), "typing in a screen");
        InputHandler.onMouseClick(3);
        client.field_1755 = null;
        config.enabled = false;
        assertFalse(InputHandler.onKey(GLFW.GLFW_KEY_H, GLFW.GLFW_PRESS), "AutoText off");
        assertEquals(List.of("hub"), network.sentCommands);
        assertEquals(List.of("gg"), network.sentMessages);
    }
}
