/*
 * Feeds small JSON profiles to FeatherImporter.importJson and checks where the settings land. The
 * active preset switches to the new name, and HUD elements get their enabled flag, scale and
 * anchored place. Zoom and hitbox settings reach ClientConfig and the module configs. An import
 * also writes the preset file, a backup preset and a report of unmapped modules. A bad name, or a
 * profile with nothing to apply, throws without switching presets. PresetManager.INSTANCE and the
 * config singletons are shared, so restore resets them after each test.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.brivatix.nexa.HudManager.Huds.CoordsHud;
import org.brivatix.nexa.HudManager.Huds.FpsHud;
import org.brivatix.nexa.HudManager.Huds.StopwatchHud;
import org.brivatix.nexa.HudManager.Huds.ToggleSprintHud;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ModuleInitializer;
import org.brivatix.nexa.api.RenderController;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class FeatherImportTest {
    /**
     * Four entries have a Nexa counterpart (the fps and coordinates HUDs, zoom and hitbox), while
     * discordRP has none, which is what the report check expects.
     */
    private static final String PROFILE = """
            {"fps": {"enabled": true, "hudAnchor": "top_right", "hudRelativeX": -4, "hudRelativeY": 6, "hudScale": 1.5},
             "coordinates": {"enabled": false},
             "zoom": {"enabled": true, "startZoomLevel": 25, "zoomMode": "toggle"},
             "hitbox": {"enabled": true, "monsterHitboxes": true},
             "discordRP": {"enabled": true}}""";

    // the other tests start from the default preset and the module settings they set themselves
    @AfterEach
    void restore() throws Exception {
        // These values match the ones the import test starts from, so each test sees the same zoom
        // and module state.
        ClientConfig.zoomIntensity = 3.0f;
        ClientConfig.zoomToggle = false;
        PresetManager.INSTANCE.setEnabled("hitbox", false);
        PresetManager.INSTANCE.setEnabled("fullbright", false);
        Path nexa = TestClient.get().field_1697.toPath().resolve("nexa");
        // Deleting the presets and imports folders removes every file an import writes, including
        // the backup preset.
        for (Path dir : new Path[]{nexa.resolve("presets"), nexa.resolve("imports")}) {
            if (!Files.exists(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        PresetManager.INSTANCE.setActivePreset("default");
    }

    @Test
    void featherProfileImportedIntoActivePresetWithItsHudsAndModules() throws Exception {
        class_310 client = TestClient.get();
        Path nexa = client.field_1697.toPath().resolve("nexa");
        PresetManager m = PresetManager.INSTANCE;
        ModuleInitializer.init();
        m.init();
        m.setActivePreset("default");
        FpsHud fps = new FpsHud();
        CoordsHud coords = new CoordsHud();
        coords.enabled = true;
        m.register(fps);
        m.register(coords);
        m.finishRegistration();
        ClientConfig.zoomIntensity = 3.0f;
        ClientConfig.zoomToggle = false;
        m.setEnabled("hitbox", false);
        // Fullbright starts on, so the import can be seen switching off a module the profile does
        // not name.
        m.setEnabled("fullbright", true);

        // The return value counts the applied entries: fps, coordinates, zoom and hitbox give 4,
        // and discordRP is skipped.
        assertEquals(4, FeatherImporter.importJson(PROFILE, "feather-test"), "two HUDs and two modules");
        assertEquals("feather-test", m.getActivePreset());
        assertTrue(fps.enabled);
        assertEquals(1.5f, fps.scale);
        int width = client.method_22683().method_4486();
        // With the top_right anchor, x counts from the right edge: the screen width, minus the
        // drawn width at scale 1.5, minus 4 for hudRelativeX -4.
        assertEquals(width - (int) (fps.getWidth() * 1.5f) - 4, fps.x, "anchored to the right edge");
        assertEquals(6, fps.y);
        assertFalse(coords.enabled);
        // startZoomLevel 25 is read as a percentage and turned into a factor of 100 / 25 = 4.
        assertEquals(4.0f, ClientConfig.zoomIntensity, 1e-4, "zoom level 25% becomes 4x");
        assertTrue(ClientConfig.zoomToggle);
        assertTrue(HitboxConfig.getInstance().enabled && HitboxConfig.getInstance().monsterBoxes);
        assertFalse(FullbrightConfig.getInstance().enabled, "a module absent from the profile is switched off");
        assertTrue(m.getModEntries().stream().anyMatch(e -> e.id().equals("hitbox") && e.enabled()), "its mod-menu card shows it on");

        JsonObject preset = JsonParser.parseString(Files.readString(nexa.resolve("presets/feather-test.json"))).getAsJsonObject();
        assertTrue(preset.getAsJsonObject("fps").get("enabled").getAsBoolean());
        assertTrue(preset.has(ModuleConfigs.KEY));
        // The preset that was active before the import is saved as before-feather-import.
        assertTrue(Files.exists(nexa.resolve("presets/before-feather-import.json")));
        JsonObject report = JsonParser.parseString(Files.readString(nexa.resolve("imports/feather-report.json"))).getAsJsonObject();
        assertEquals("[\"discordRP\"]", report.get("unmappedModules").toString());
        assertTrue(FeatherImporter.lastReport().contains("1 modülün Nexa karşılığı yok"));

        // the earlier preset keeps its own HUDs and modules; the imported one brings them back
        assertTrue(m.loadPreset("default"));
        assertFalse(fps.enabled);
        assertTrue(coords.enabled);
        assertEquals(3.0f, ClientConfig.zoomIntensity, 1e-4);
        assertTrue(FullbrightConfig.getInstance().enabled);
        assertTrue(m.loadPreset("feather-test"));
        assertTrue(fps.enabled && fps.scale == 1.5f && !coords.enabled);
        assertTrue(HitboxConfig.getInstance().enabled);
        assertEquals(4.0f, ClientConfig.zoomIntensity, 1e-4);
    }

    @Test
    void anAnchoredHudIsPlacedAgainWithItsDrawnSizeUntilThePlayerMovesIt() {
        class_310 client = TestClient.get();
        PresetManager m = PresetManager.INSTANCE;
        m.init();
        CoordsHud coords = new CoordsHud();
        m.register(coords);
        m.finishRegistration();
        // A player is set so the frame draws the coordinate lines, and the finally block clears it
        // for later tests.
        client.field_1724 = new class_746();
        try {
            FeatherImporter.importJson("{\"coordinates\": {\"enabled\": true, \"hudAnchor\": \"bottom_left\", \"hudRelativeX\": 2, \"hudRelativeY\": -2}}", "feather-test");
            // The first frame after the import measures the drawn height and places the element
            // from it.
            RenderController.frame(new class_332(client), 0);
            assertEquals(38, coords.getHeight(), "four lines drawn");
            // With bottom_left and hudRelativeY -2, the element's bottom sits 2 pixels above the
            // screen bottom, so y = screen height - 38 - 2 and x = 2.
            assertEquals(List.of(2, client.method_22683().method_4502() - 38 - 2), List.of(coords.x, coords.y), "its drawn height inside the screen");
            // The placed y is kept as anchorLastY, the value the next assertion compares the
            // element's y against.
            assertEquals(coords.y, coords.getConfig().getInt("anchorLastY", 0));
            // Moving y away from anchorLastY acts as a drag by the player, and the next frame must
            // leave it there.
            coords.y = 100;
            RenderController.frame(new class_332(client), 0);
            assertEquals(100, coords.y, "a place the player chose stays");
        } finally {
            client.field_1724 = null;
        }
    }

    @Test
    void aFeatherHudWithoutAPlaceGetsItsRegisteredPlaceFromTheHudDefaults() {
        TestClient.get();
        PresetManager m = PresetManager.INSTANCE;
        m.init();
        StopwatchHud stopwatch = new StopwatchHud();
        ToggleSprintHud sprint = new ToggleSprintHud();
        m.register(stopwatch);
        m.register(sprint);
        m.finishRegistration();
        // Neither entry gives a place, so each element takes the place it was registered with.
        FeatherImporter.importJson("{\"stopwatch1\": {\"enabled\": true}, \"toggleSprint\": {\"enabled\": true}}", "feather-test");
        assertEquals(List.of(10, 364, 10, 54), List.of(stopwatch.x, stopwatch.y, sprint.x, sprint.y), "not piled up at 0,0");
    }

    @Test
    void importRejectsBadNamesAndProfilesWithNothingToApply() {
        TestClient.get();
        PresetManager m = PresetManager.INSTANCE;
        String active = m.getActivePreset();
        // A name with a slash is refused before anything is applied.
        assertThrows(IllegalArgumentException.class, () -> FeatherImporter.importJson(PROFILE, "a/b"));
        IllegalArgumentException none = assertThrows(IllegalArgumentException.class,
                () -> FeatherImporter.importJson("{\"discordRP\": {\"enabled\": true}}", "feather-test"));
        assertEquals("Desteklenen HUD veya mod ayarı bulunamadı", none.getMessage());
        assertEquals(active, m.getActivePreset(), "nothing switched");
    }
}
