/*
 * Tests PresetManager against real preset files through its one shared INSTANCE. Each test first
 * calls start(), which re-runs init, registers a fresh FpsHud and CoordsHud, and finishes
 * registration. The tests then save, load and switch presets, and check both the live HUD fields
 * and the JSON under the presets folder. The manager, FullbrightConfig and the client outlive a
 * single test, so tests delete the default.json or duel.json they create and restore switches and
 * the active preset in finally blocks. The last test drives ServerProfiles.tick with a
 * server-profiles.json rule to check switching on join and restoring on leave.
 */
package org.brivatix.nexa.HudManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.class_3288;
import net.minecraft.class_2561;
import net.minecraft.class_4066;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.HudManager.Huds.CoordsHud;
import org.brivatix.nexa.HudManager.Huds.FpsHud;
import org.brivatix.nexa.Screen.Widget.FeatureEntry;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ModuleInitializer;
import org.brivatix.nexa.api.ServerProfiles;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Presets in <gameDir>/nexa/presets: saved, switched, loaded back, and switched by a server rule. */
class PresetsTest {
    private final class_310 client = TestClient.get();
    private final PresetManager presets = PresetManager.INSTANCE;
    /**
     * Tests read and delete preset files here, so this must be the folder PresetManager writes to;
     * the assertions parse pvp.json and sunucu.json from it.
     */
    private final Path dir = client.field_1697.toPath().resolve("nexa/presets");
    /**
     * Both HUD fields are replaced on every start(), so after a second start() the earlier objects
     * are no longer the registered ones.
     */
    private FpsHud fps;
    private CoordsHud coords;

    /** A start as NexaClient makes it: the registry, then the active preset's saved HUDs. */
    private void start() {
        // init must come first and finishRegistration last; calling start() again repeats the
        // whole sequence, which is how the second test models a new launch.
        presets.init();
        // The FPS HUD gets enabled and the place 4,4 before registration, and that is what
        // loadPreset("default") gives back while no default.json exists.
        fps = new FpsHud();
        fps.enabled = true;
        fps.x = 4;
        fps.y = 4;
        coords = new CoordsHud();
        presets.register(fps);
        presets.register(coords);
        presets.finishRegistration();
    }

    /**
     * Finds the entry by id in the manager's current list; orElseThrow fails the test on an
     * unknown id instead of yielding null.
     */
    private FeatureEntry card(String id) {
        return presets.getModEntries().stream().filter(e -> e.id().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void presetsKeepPlacesScalesSwitchesAndModuleSettingsAndDefaultKeepsItsOwn() throws Exception {
        start();
        // The run starts from default, then savePreset snapshots fields, HUD toggles, HUD config
        // and module settings: pvp gets x 40, y 50, scale 1.5, coords on, showLabel off,
        // fullbright on at 300.
        assertTrue(presets.loadPreset("default"));
        FullbrightConfig fullbright = FullbrightConfig.getInstance();
        fps.x = 40; fps.y = 50; fps.scale = 1.5f;
        presets.setEnabled("coords", true);
        fps.getConfig().setBool("showLabel", false);
        presets.setEnabled("fullbright", true);
        fullbright.brightnessLevel = 300;
        presets.savePreset("pvp");
        // Only x and scale change for build, so build keeps y 50 from the pvp edits, which the
        // later check of 1, 50, 1.0 confirms.
        fps.x = 1; fps.scale = 1;
        presets.setEnabled("coords", false);
        fps.getConfig().setBool("showLabel", true);
        presets.setEnabled("fullbright", false);
        fullbright.brightnessLevel = 900;
        presets.savePreset("build");

        assertTrue(presets.loadPreset("pvp"));
        assertEquals("pvp", presets.getActivePreset());
        // List.of boxes the ints as Integer and 1.5f as Float, so scale must match as a float and
        // not just numerically.
        assertEquals(List.of(40, 50, 1.5f), List.of(fps.x, fps.y, fps.scale));
        assertTrue(PresetManager.isHudEnabled("coords"));
        assertFalse(fps.getConfig().getBool("showLabel", true));
        assertTrue(fullbright.enabled);
        assertEquals(300, fullbright.brightnessLevel);
        // The raw file keys HUDs by id at the top level, while module settings such as fullbright
        // sit inside the __nexa_modules object.
        JsonObject file = JsonParser.parseString(Files.readString(dir.resolve("pvp.json"))).getAsJsonObject();
        assertTrue(file.has("fps") && file.has("coords") && file.getAsJsonObject("__nexa_modules").has("fullbright"));
        assertTrue(presets.loadPreset("build"));
        assertEquals(List.of(1, 50, 1.0f), List.of(fps.x, fps.y, fps.scale));
        assertFalse(coords.enabled);
        assertTrue(fps.getConfig().getBool("showLabel", false));
        assertFalse(fullbright.enabled);
        assertEquals(900, fullbright.brightnessLevel);

        // x is moved to 77 without saving; loading default drops it because no default.json exists
        // yet.
        fps.x = 77;
        assertTrue(presets.loadPreset("default"));
        assertEquals(List.of(4, 4, 1.0f), List.of(fps.x, fps.y, fps.scale), "no default.json yet: the registered place");
        assertTrue(fps.enabled);
        assertFalse(coords.enabled);
        fps.x = 60;
        presets.savePreset(presets.getActivePreset()); // as selecting another card does first
        assertTrue(presets.loadPreset("build"));
        assertTrue(presets.loadPreset("default"));
        assertEquals(60, fps.x, "the place moved on default comes back");
        Files.delete(dir.resolve("default.json")); // the other tests start without one

        // The HudConfig instance is kept so assertSame can show that none of the three failed
        // loads replaced it.
        PresetManager.HudConfig before = fps.getConfig();
        // Three failing loads follow: a name with no file, a file holding a JSON array instead of
        // an object, and a name containing a slash; each must return false.
        assertFalse(presets.loadPreset("yok"));
        // The error text is also the assertion message, so a failure prints what was reported.
        assertTrue(presets.getProfileError().contains("yok"), presets.getProfileError());
        Files.writeString(dir.resolve("bozuk.json"), "[1, 2]");
        assertFalse(presets.loadPreset("bozuk"));
        assertFalse(presets.loadPreset("a/b"));
        assertEquals("default", presets.getActivePreset(), "a preset that cannot be read changes nothing");
        assertSame(before, fps.getConfig());
        assertFalse(fullbright.enabled);
    }

    @Test
    void theActivePresetAndTheFavouritesComeBackOnTheNextStart() throws Exception {
        start();
        assertTrue(presets.loadPreset("default"));
        fps.x = 33;
        presets.savePreset("duel");
        presets.setActivePreset("duel");
        // toggleFavorite flips the state, so it is called only when zoom is not yet a favourite,
        // leaving it on whatever it was before.
        if (!presets.isFavorite("zoom")) presets.toggleFavorite("zoom");

        // After the restart the active preset duel and the favourite must come back from disk,
        // with x read again as 33 from duel.json.
        start();
        assertEquals("duel", presets.getActivePreset());
        assertEquals(33, fps.x);
        assertTrue(presets.isFavorite("zoom"));
        presets.toggleFavorite("zoom");
        assertFalse(presets.isFavorite("zoom"));

        // With duel.json gone the stored active name cannot load, so the start falls back to
        // default, and with no default.json the registered x of 4 returns.
        Files.delete(dir.resolve("duel.json"));
        start();
        assertEquals("default", presets.getActivePreset(), "a start whose preset is gone falls back to default");
        assertEquals(4, fps.x);
        fps.x = 21;
        presets.savePreset("default");
        // The active name points at the deleted duel again; the next start must take x 21 from
        // default.json rather than the registered 4.
        presets.setActivePreset("duel");
        start();
        assertEquals(21, fps.x, "to the default preset's own file where it has one");
        // Removed so the other tests again start with no default.json.
        Files.delete(dir.resolve("default.json"));
    }

    @Test
    void switchesReachTheModuleConfigsAndTheCardsAndAnImportTurnsOffWhatItLacks() {
        start();
        assertTrue(presets.loadPreset("default"));
        // ModuleInitializer.init adds the Mod-category cards next to the HUD cards; was records
        // each one's switch so finally can put every one back.
        ModuleInitializer.init();
        Map<String, Boolean> was = new HashMap<>();
        for (FeatureEntry e : presets.getModEntries()) if (e.category().equals("Mod")) was.put(e.id(), e.enabled());
        float zoom = ClientConfig.zoomIntensity;
        class_4066 particles = client.field_1690.method_42475().method_41753();
        try {
            // Each module is flipped and then flipped back, and its card must follow both times,
            // so setEnabled reaches the card list and not just the config.
            for (String id : List.of("zoom", "nametags", "custom_f3", "particles", "freelook", "shulker_tooltip")) {
                presets.setEnabled(id, !was.get(id));
                assertEquals(!was.get(id), card(id).enabled(), id);
                presets.setEnabled(id, was.get(id));
                assertEquals(was.get(id), card(id).enabled(), id);
            }
            // Switching zoom off zeroes ClientConfig.zoomIntensity, and switching particles off
            // sets the option to class_4066.field_18199; finally restores both saved values.
            presets.setEnabled("zoom", false);
            assertEquals(0.0f, ClientConfig.zoomIntensity);
            presets.setEnabled("particles", false);
            assertEquals(class_4066.field_18199, client.field_1690.method_42475().method_41753());
            assertEquals("HUD", card("fps").category());
            assertEquals("Mod", card("zoom").category());
            assertNotNull(card("zoom").settingsProvider());

            presets.setEnabled("nametags", true);
            presets.setEnabled("coords", true);
            // The import lists only fps and zoom, so nametags and coords, both switched on just
            // before, are turned off, while fps stays on.
            presets.resetAbsentImportedModules(Set.of("fps", "zoom"));
            assertFalse(CompatibilityConfig.getInstance().nametags);
            assertFalse(coords.enabled);
            assertTrue(fps.enabled);
        } finally {
            was.forEach(presets::setEnabled);
            ClientConfig.zoomIntensity = zoom;
            client.field_1690.method_42475().method_41748(particles);
        }
    }

    @Test
    void aServerRuleSwitchesThePresetOnJoiningAndRestoresItOnLeaving() throws Exception {
        start();
        assertTrue(presets.loadPreset("default"));
        // sunucu.json is saved with x 300, then gunluk is made active and x set to 10, the value
        // expected back after leaving the server.
        fps.x = 300;
        presets.savePreset("sunucu");
        presets.setActivePreset("gunluk");
        fps.x = 10;
        // The pack is registered under the exact id the first rule names, so applying the rule can
        // enable it.
        client.method_1520().available.put("file/Faithful.zip", new class_3288("file/Faithful.zip", class_2561.method_43470("Faithful"), class_2561.method_43470("")));
        Files.createDirectories(dir.getParent());
        // The first rule maps a server to the sunucu preset and one resource pack; the second
        // names a preset with no file, for the failure case.
        Files.writeString(dir.getParent().resolve("server-profiles.json"), """
                {"rules": [{"server": "play.example.net:25565", "hudPreset": "sunucu", "resourcePacks": ["file/Faithful.zip"]},
                           {"server": "eksik.example.net:25565", "hudPreset": "olmayan"}]}""");
        // A copy of the enabled-pack list, compared after leaving to show the rule's packs were
        // undone.
        List<String> packsBefore = List.copyOf(client.field_1690.field_1887);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        try {
            client.networkHandler = new class_634();
            // This address differs in case from the rule's and carries no port, yet the assertions
            // below require the first rule to match.
            client.currentServerEntry = new class_642("Sunucu", "Play.Example.net", false);
            // One tick with a connection and a server entry applies the rule: preset sunucu with x
            // 300, and only the rule's pack enabled.
            ServerProfiles.tick(client);
            assertEquals("sunucu", presets.getActivePreset());
            assertEquals(300, fps.x);
            assertEquals(List.of("file/Faithful.zip"), client.field_1690.field_1887);
            // x changes while joined; leaving must write 320 into sunucu.json before gunluk is
            // restored.
            fps.x = 320;

            // A tick with no connection counts as leaving.
            client.networkHandler = null;
            ServerProfiles.tick(client);
            assertEquals("gunluk", presets.getActivePreset());
            assertEquals(10, fps.x, "the preset before joining");
            assertEquals(packsBefore, client.field_1690.field_1887);
            assertEquals(320, JsonParser.parseString(Files.readString(dir.resolve("sunucu.json"))).getAsJsonObject()
                    .getAsJsonObject("fps").get("x").getAsInt(), "what changed on the server stays in its preset");

            client.networkHandler = new class_634();
            client.currentServerEntry = new class_642("Eksik", "eksik.example.net", false);
            // The second rule's preset has no file, so gunluk stays active and the last chat line
            // in field_1705's list must contain uygulanamadı.
            ServerProfiles.tick(client);
            assertEquals("gunluk", presets.getActivePreset(), "a missing preset changes nothing");
            assertTrue(client.field_1705.method_1743().messages.get(client.field_1705.method_1743().messages.size() - 1)
                    .getString().contains("uygulanamadı"));
        } finally {
            // The leave tick runs before the player, world and entry are cleared, so any applied
            // rule is undone first; default is then made active again.
            client.networkHandler = null;
            ServerProfiles.tick(client);
            client.field_1724 = null;
            client.field_1687 = null;
            client.currentServerEntry = null;
            presets.setActivePreset("default");
        }
    }
}
