/*
 * Drives the HUD editor, the mod menu and several info screens through the test client, then
 * checks both live state and the JSON the screens write under the directory at client.field_1697.
 * Each test runs PresetManager's init, registration and finishRegistration in that order, then
 * selects a named preset so edits land in that preset's own file, which saved rereads after each
 * action. press finds a widget by its exact label and clicks just inside its corner. Because
 * PresetManager.INSTANCE is shared, the AfterEach hook clears the open screen and returns the
 * active preset to "default" so nothing carries into the next test.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.DailyReward;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.Huds.FpsHud;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.ConfigScreen.FullbrightScreen;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ModuleInitializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EditorAndModMenuTest {
    private final class_310 client = TestClient.get();
    private final PresetManager presets = PresetManager.INSTANCE;

    @AfterEach
    void closeScreen() {
        // field_1755 holds the screen that method_1507 installed; nulling it keeps the next test
        // from starting on this test's screen.
        client.field_1755 = null;
        presets.setActivePreset("default");
    }

    private JsonObject saved(String preset) throws Exception {
        // One file per preset name, so "editor" is read from nexa/presets/editor.json; reading
        // fails if the screen has not written it yet.
        Path file = client.field_1697.toPath().resolve("nexa/presets/" + preset + ".json");
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private void press(class_437 screen, String label) {
        // Takes the first child that is a class_339 whose label text equals label exactly;
        // orElseThrow fails the test when no widget matches.
        class_339 button = screen.method_25396().stream().filter(c -> c instanceof class_339 w && w.method_25369().getString().equals(label))
                .map(c -> (class_339) c).findFirst().orElseThrow();
        // Adding 2 on both axes puts the click inside the widget rather than on its top-left edge,
        // and the assertion requires the click to be handled.
        assertTrue(screen.method_25402(button.method_46426() + 2, button.method_46427() + 2, 0));
    }

    @Test
    void editorDragScaleAndHideAreSavedToTheActivePreset() throws Exception {
        // Order matters: the FpsHud is registered enabled at (100,100) before finishRegistration,
        // and that registered place is what "default" gives back below.
        presets.init();
        HudElement fps = new FpsHud();
        fps.enabled = true;
        fps.x = 100;
        fps.y = 100;
        presets.register(fps);
        presets.finishRegistration();
        // Activating "editor" before the editor opens makes its saves go to editor.json instead of
        // the default preset.
        presets.setActivePreset("editor");
        client.method_1507(new HudEditorScreen(null));
        class_437 editor = client.field_1755;

        // Pressing at (101,101) falls inside the HUD placed at (100,100); dragging by (40,20) and
        // releasing at (141,121) moves it to (140,120), which is already saved by the time of the
        // release.
        editor.method_25402(101, 101, 0);
        editor.method_25403(141, 121, 0, 40, 20);
        editor.method_25406(141, 121, 0);
        JsonObject hud = saved("editor").getAsJsonObject("fps");
        assertEquals(140, hud.get("x").getAsInt());
        assertEquals(120, hud.get("y").getAsInt());

        // One press takes the HUD's scale to 1.1, the value the saved file must hold.
        press(editor, "Büyüt");
        assertEquals(1.1f, saved("editor").getAsJsonObject("fps").get("scale").getAsFloat(), 1e-4);
        press(editor, "Seçileni Gizle");
        assertFalse(saved("editor").getAsJsonObject("fps").get("enabled").getAsBoolean());

        // "default" gives the registered place back; the edited preset brings the edits back
        assertTrue(presets.loadPreset("default"));
        assertEquals(100, fps.x);
        assertTrue(fps.enabled);
        assertTrue(presets.loadPreset("editor"));
        assertEquals(140, fps.x);
        assertEquals(1.1f, fps.scale, 1e-4);
        assertFalse(fps.enabled);
    }

    @Test
    void modMenuCardSwitchSetsItsModuleAndSavesAndItsGearOpensItsSettings() throws Exception {
        presets.init();
        // Modules, fullbright among them, are registered between init and finishRegistration;
        // "menu" is the preset whose __nexa_modules section then records the switch.
        ModuleInitializer.init();
        presets.finishRegistration();
        presets.setActivePreset("menu");
        FullbrightConfig fullbright = FullbrightConfig.getInstance();
        // The expected values are all derived from this starting state, so the test holds whether
        // fullbright began on or off.
        boolean before = fullbright.enabled;
        client.method_1507(new ModMenuScreen(null));
        class_437 menu = client.field_1755;
        // Typing "fullbright" into the first ThemedTextField filters the cards so the wanted
        // module is the first card.
        menu.method_25396().stream().filter(c -> c instanceof ThemedTextField).map(c -> (ThemedTextField) c)
                .findFirst().orElseThrow().method_1852("fullbright");

        // the only card left is the first one: its switch and its gear, as ModMenuScreen lays them out
        int panelW = UiRenderer.menuWidth(menu.field_22789);
        int panelX = (menu.field_22789 - panelW) / 2;
        int panelY = UiRenderer.menuTop(menu.field_22790, UiRenderer.menuHeight(menu.field_22790));
        // cardW is the panel width minus 12 padding on each side, a 6 gap and 8 more, split into
        // two columns; e.g. panelW 400 gives (400 - 24 - 6 - 8) / 2 = 181.
        int cardX = panelX + 12, cardY = panelY + 36, cardW = (panelW - 24 - 6 - 8) / 2;
        // The switch is 30 pixels left of the card's right edge and 35 below its top; the gear
        // clicked later is 58 left of that edge.
        assertTrue(menu.method_25402(cardX + cardW - 30, cardY + 35, 0));
        assertEquals(!before, fullbright.enabled);
        // The toggle has to show up in three places: the live config, nexa/fullbright.json and the
        // module entry inside the active preset's file.
        assertEquals(!before, JsonParser.parseString(Files.readString(client.field_1697.toPath().resolve("nexa/fullbright.json")))
                .getAsJsonObject().get("enabled").getAsBoolean());
        assertEquals(!before, saved("menu").getAsJsonObject("__nexa_modules").getAsJsonObject("fullbright").get("enabled").getAsBoolean());

        assertTrue(menu.method_25402(cardX + cardW - 58, cardY + 35, 0));
        assertInstanceOf(FullbrightScreen.class, client.field_1755);
        // Resets the module to its starting state from outside the menu, so the click after
        // returning must flip from before, not from whatever the card last showed.
        presets.setEnabled("fullbright", before); // switched back on its settings screen
        // The same menu instance is reopened, so the card positions computed above still apply.
        client.method_1507(menu);
        assertTrue(menu.method_25402(cardX + cardW - 30, cardY + 35, 0));
        assertEquals(!before, fullbright.enabled, "back in the menu, the card switches from the state it came back to");
    }

    private List<String> drawn(class_437 screen) {
        client.method_1507(screen);
        // A new class_332 collects every drawn text in its texts list; rendering once with the
        // mouse at (0,0) gathers all labels the screen draws.
        class_332 context = new class_332(client);
        screen.method_25394(context, 0, 0, 1.0f);
        return context.texts.stream().map(class_332.DrawnText::text).toList();
    }

    @Test
    void accountPacksTasksAndTitleLayoutScreensShowAndSetTheirState() throws Exception {
        Path game = client.field_1697.toPath();
        Path session = game.resolve("nexa/auth-session.json");
        Files.createDirectories(session.getParent());
        // A session that expires 60 seconds from now is read as logged in; the finally block
        // deletes it so the next AccountScreen shows the logged-out text.
        Files.writeString(session, "{\"username\":\"Nexa_Tester\",\"token\":\"t\",\"expiresAt\":" + (System.currentTimeMillis() + 60_000) + "}");
        try {
            assertTrue(drawn(new AccountScreen(null)).contains("Nexa hesabı: Nexa_Tester"));
        } finally {
            Files.delete(session);
        }
        assertTrue(drawn(new AccountScreen(null)).contains("Nexa hesabına giriş yapılmadı"));

        Files.createDirectories(game.resolve("resourcepacks/Folder Pack"));
        // Only the folder and the .zip are counted as packs, not notes.txt, which is why the
        // header expects 2.
        Files.write(game.resolve("resourcepacks/Zip Pack.zip"), new byte[2048]);
        Files.writeString(game.resolve("resourcepacks/notes.txt"), "not a pack");
        assertTrue(drawn(new ModrinthScreen(null, 1)).contains("Kaynak Paketleri · 2"));

        // The expected coin text is built from whatever DailyReward has stored, so rewards claimed
        // by other tests do not break it.
        int points = DailyReward.load().points;
        assertTrue(drawn(new TasksScreen(null)).contains("Nexa Coin: " + points));

        // Choosing the vanilla menu changes and saves this global flag, so the finally block
        // restores and saves the old value.
        boolean nexaTitle = ClientConfig.useNexaTitleScreen;
        try {
            // An anonymous class_437 serves as the previous screen; choosing the vanilla option
            // must clear the flag and return to exactly this instance.
            class_437 vanilla = new class_437(net.minecraft.class_2561.method_43470("title")) {};
            client.method_1507(vanilla);
            client.method_1507(new TitleScreenChoiceScreen(vanilla));
            press(client.field_1755, "Minecraft Ana Menüsü");
            assertFalse(ClientConfig.useNexaTitleScreen);
            assertSame(vanilla, client.field_1755);
        } finally {
            ClientConfig.useNexaTitleScreen = nexaTitle;
            ClientConfig.save();
        }
    }
}
