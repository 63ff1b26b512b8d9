/*
 * Starts the mod through standin.Game once for the whole class and runs ordered checks against
 * that one client and player. It checks the registered HUD elements and key bindings, the first
 * frame, the HUD editor key, combat tracking on an attack, a remapped key moving the hotbar slot,
 * and a server profile switching the HUD preset until the game stops. The tests share state and
 * depend on @Order, and test 5 stops the game, so it has to stay last.
 */
package org.brivatix.nexa;

import com.google.gson.JsonObject;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_304;
import net.minecraft.class_746;
import org.brivatix.nexa.Config.KeyBindConfig;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.api.ServerProfiles;
import org.brivatix.nexa.api.TargetDistanceTracker;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;
import standin.Game;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

/** The mod started as Fabric starts it, through the stand-in game. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
    private static class_310 client;
    private static class_746 player;

    @BeforeAll
    static void start() throws Exception {
        // The game dir is emptied before start so files left by an earlier test class can't change
        // the first-run behaviour test 1 checks.
        TestClient.emptyGameDir();
        client = Game.start();
        player = Game.joinWorld();
    }

    @Test
    @Order(1)
    void startRegistersHudsAndKeysDrawsTheDefaultsAndMarksTheFirstRun() {
        // These are the counts the mod registers at start; adding or removing a HUD element or a
        // key binding means changing 45 or 8 here.
        assertEquals(45, PresetManager.INSTANCE.getRegistry().size());
        assertEquals(8, KeyBindingHelper.REGISTERED.size());
        Game.tick();
        class_332 frame = Game.frame();
        var enabled = PresetManager.INSTANCE.getRegistry().stream().filter(e -> e.enabled).map(e -> e.id).toList();
        // With no saved config only these three elements start enabled, listed in registry order.
        assertEquals(java.util.List.of("target_hud", "block_info", "play_time"), enabled);
        var texts = frame.texts.stream().map(class_332.DrawnText::text).toList();
        assertEquals(1, texts.size(), "target and block info wait for a target; the disabled elements draw nothing");
        // The play timer has only just started, so the text shows zero minutes and a single-digit
        // seconds value.
        assertTrue(texts.get(0).matches("Süre: 00:0\\d"), texts.get(0));
        // The marker in the config dir is written on the first run, together with the option
        // change checked on the next line.
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("nexa_client_optimized.marker")));
        assertFalse(client.field_1690.method_42440().method_41753(), "first run turns the bloat options off");
    }

    @Test
    @Order(2)
    void rightShiftInAWorldOpensTheHudEditor() {
        // A press followed by a release queues one click on whatever binding uses right shift; the
        // following tick is where the mod reacts to it.
        class_304.method_1416(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_RIGHT_SHIFT), true);
        class_304.method_1416(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_RIGHT_SHIFT), false);
        Game.tick();
        assertInstanceOf(HudEditorScreen.class, client.field_1755);
        // Closing the editor leaves no screen open for the attack and key tests that follow.
        client.method_1507(null);
    }

    @Test
    @Order(3)
    void attackOnAnotherPlayerRecordsTargetComboAndReach() {
        class_1657 other = new class_1657();
        other.world = client.field_1687;
        other.name = "Alex";
        other.x = 3.0;
        // combo_display is not among the enabled defaults, so it is switched on here for the combo
        // text to be drawn.
        PresetManager.INSTANCE.setEnabled("combo_display", true);
        // Two attacks on the same player give the combo count of 2. The reported reach is 2.7, the
        // x of the hit point, not the target's x of 3.0.
        for (int hit = 0; hit < 2; hit++) {
            AttackEntityCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, other,
                    new class_3966(other, new class_243(2.7, 1.62, 0)));
        }
        assertEquals(2.7, TargetDistanceTracker.current(), 1e-6);
        var texts = Game.frame().texts.stream().map(class_332.DrawnText::text).toList();
        assertTrue(texts.contains("Kombo: 2"), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.contains("Alex")), "the target panel names the player " + texts);
    }

    @Test
    @Order(4)
    void scrollKeyMovesTheHotbarSlot() {
        KeyBindConfig keys = KeyBindConfig.getInstance();
        // KeyBindConfig is switched on only for this test and off again at its end, so the remap
        // doesn't affect test 5.
        keys.setEnabled(true);
        keys.setKey("scroll_up", GLFW.GLFW_KEY_UP);
        // With scroll_up bound to the up arrow, one press moves the selected slot from 4 to 3, one
        // step toward the lower slot.
        player.method_31548().field_7545 = 4;
        long window = client.method_22683().method_4490();
        NexaClient.getInstance().onKeyEvent(window, GLFW.GLFW_KEY_UP, 0, GLFW.GLFW_PRESS, 0);
        assertEquals(3, player.method_31548().field_7545);
        // The release is sent as well, so no key is left held down when the config is switched
        // off.
        NexaClient.getInstance().onKeyEvent(window, GLFW.GLFW_KEY_UP, 0, GLFW.GLFW_RELEASE, 0);
        keys.setEnabled(false);
    }

    @Test
    @Order(5)
    void stoppingRestoresTheServerProfile() throws Exception {
        PresetManager presets = PresetManager.INSTANCE;
        // Saves the current layout under a new preset and switches back to default, so the profile
        // rule has a preset to change to.
        presets.savePreset("sunucu");
        presets.setActivePreset("default");
        // The rule maps the server address to the saved preset; the next two lines make the client
        // look connected to that same server.
        Files.writeString(FabricLoader.getInstance().getGameDir().resolve("nexa/server-profiles.json"),
                "{\"rules\": [{\"server\": \"play.example.net:25565\", \"hudPreset\": \"sunucu\"}]}");
        client.networkHandler = new net.minecraft.class_634();
        client.currentServerEntry = new net.minecraft.class_642("Sunucu", "play.example.net", false);
        // One tick is enough for the profile to be applied.
        Game.tick();
        assertEquals("sunucu", presets.getActivePreset());
        // Stopping the game puts back the preset that was active before the profile switched it.
        Game.stop();
        assertEquals("default", presets.getActivePreset());
    }
}
