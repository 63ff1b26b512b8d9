/*
 * Opens each module settings screen the way the mod menu does, through a card's settingsProvider,
 * and drives it with the TestScreens helpers. The tests check that widgets appear, that edits
 * reach the config objects, and that saves write the expected files under the game directory or
 * the Fabric config folder. The crosshair tests capture drawing through a class_332 subclass that
 * records rectangles and texture ids as strings. Before each test the registry is rebuilt with a
 * keystrokes HUD and modules made the active preset; after each, the screen is cleared and default
 * made active. Tests that change game options or shared configs restore them in finally blocks.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4066;
import net.minecraft.class_437;
import net.minecraft.class_442;
import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.Config.FogConfig;
import org.brivatix.nexa.Config.HitColorConfig;
import org.brivatix.nexa.Config.KeyBindConfig;
import org.brivatix.nexa.Config.OutlineConfig;
import org.brivatix.nexa.Config.SkyConfig;
import org.brivatix.nexa.Config.TimeChangerConfig;
import org.brivatix.nexa.HudManager.Huds.KeystrokesHud;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;
import org.brivatix.nexa.Screen.Widget.FeatureEntry;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ModuleInitializer;
import org.brivatix.nexa.render.CrosshairRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.brivatix.nexa.TestScreens.*;
import static org.junit.jupiter.api.Assertions.*;

/** The module settings screens, opened from their mod-menu cards on the stand-in client. */
class ModuleScreensTest {
    private final class_310 client = TestClient.get();
    private final PresetManager presets = PresetManager.INSTANCE;
    /**
     * JUnit makes a new test instance per method by default, so every test registers its own
     * KeystrokesHud.
     */
    private final KeystrokesHud keystrokes = new KeystrokesHud();

    @BeforeEach
    void cards() {
        presets.init();
        // Adds the Mod-category cards, between init and finishRegistration just like the HUD
        // registration.
        ModuleInitializer.init();
        presets.register(keystrokes);
        presets.finishRegistration();
        presets.setActivePreset("modules"); // closing a settings screen saves the active preset; leave "default" alone
    }

    @AfterEach
    void closeScreen() {
        // The tests read client.field_1755 as the screen now shown; clearing it leaves the next
        // test with none open.
        client.field_1755 = null;
        presets.setActivePreset("default");
    }

    private List<FeatureEntry> moduleCards() {
        return presets.getModEntries().stream().filter(e -> e.category().equals("Mod")).toList();
    }

    /**
     * Builds the card's screen with a null parent and opens it, which is why closing returns to
     * class_442.
     */
    private class_437 card(String id) {
        return open(moduleCards().stream().filter(e -> e.id().equals(id)).findFirst().orElseThrow().settingsProvider().apply(null));
    }

    @Test
    void everyModuleCardOpensItsSettingsAndSaveWritesTheConfigFile() throws Exception {
        List<FeatureEntry> cards = moduleCards();
        // Pins the module card count at 36, so adding or removing a module means updating this
        // number.
        assertEquals(36, cards.size());
        for (FeatureEntry entry : cards) {
            class_437 screen = open(entry.settingsProvider().apply(null));
            assertFalse(screen.method_25396().isEmpty(), entry.id());
            // ModOptionsScreen closes through its save button and other screens through a back
            // button; either way, with no parent and no world, class_442 must follow.
            press(screen, screen instanceof ModOptionsScreen ? "Kaydet ve Dön" : "Geri");
            assertInstanceOf(class_442.class, client.field_1755, entry.id() + ": back to the title screen (no parent, no world)");
        }
        // the crosshair screen keeps its edits in memory until "Kaydet ve Dön"
        boolean dot = CrosshairConfig.getInstance().showDot;
        class_437 crosshair = card("crosshair");
        toggle(crosshair, "Merkez Noktası");
        press(crosshair, "Kaydet ve Dön");
        assertEquals(!dot, json("nexa/crosshair.json").get("showDot").getAsBoolean());
    }

    @Test
    void colourPickersStartFromTheStoredColour() {
        // 0xFF00FF00 is opaque green; the sky colours are stored without alpha as 0x00FF00, yet
        // every picker is expected at valueForColor of the full value, within 1e-6.
        int green = 0xFF00FF00;
        OutlineConfig.getInstance().color = green;
        FogConfig.getInstance().color = green;
        HitColorConfig.getInstance().color = green;
        SkyConfig.getInstance().primaryColor = green & 0xFFFFFF;
        SkyConfig.getInstance().secondaryColor = green & 0xFFFFFF;
        keystrokes.textColor = green;
        // Suppliers delay building each screen until the colours above are set.
        List<Supplier<class_437>> screens = List.of(() -> card("outline"), () -> card("fog_color"), () -> card("hit_color"),
                () -> card("sky_editor"), () -> open(keystrokes.getSettingsScreen(null)));
        for (Supplier<class_437> screen : screens) {
            List<ColorSlider> pickers = screen.get().method_25396().stream().filter(c -> c instanceof ColorSlider).map(c -> (ColorSlider) c).toList();
            assertFalse(pickers.isEmpty());
            for (ColorSlider picker : pickers) assertEquals(ColorSlider.valueForColor(green), picker.getValue(), 1e-6);
        }
    }

    @Test
    void keystrokesSettingsReachTheSavedPreset() throws Exception {
        // keys replaces the modules preset from the fixture, so the save from Kaydet ve Dön goes
        // to keys.json.
        presets.setActivePreset("keys");
        class_437 screen = open(keystrokes.getSettingsScreen(null));
        toggle(screen, "WASD Tuşlarını Göster");
        toggle(screen, "Gökkuşağı (Chroma) Efekti");
        press(screen, "Kaydet ve Dön");
        JsonObject saved = json("nexa/presets/keys.json").getAsJsonObject("keystrokes");
        // showWasd is stored under the HUD's extra object, while rainbowMode is a top-level field
        // of its entry.
        assertFalse(saved.getAsJsonObject("extra").get("showWasd").getAsBoolean());
        assertTrue(saved.get("rainbowMode").getAsBoolean());
        // Loading default clears rainbowMode and loading keys brings back both edits, so the
        // values come from the file and not from the live fields.
        assertTrue(presets.loadPreset("default"));
        assertFalse(keystrokes.rainbowMode);
        assertTrue(presets.loadPreset("keys"));
        assertTrue(keystrokes.rainbowMode);
        assertFalse(keystrokes.getConfig().getBool("showWasd", true));
    }

    @Test
    void crosshairPixelEditorPaintsMirrorsErasesUndoesAndSaves() throws Exception {
        class_437 settings = card("crosshair");
        press(settings, "Canlı Önizleme ve Çizim");
        class_437 editor = client.field_1755;
        assertInstanceOf(CrosshairPreviewScreen.class, editor);
        press(editor, "Özel Nişangah Çiz");
        press(editor, "Temizle");
        // The symmetry button's label shows the current state, so pressing Simetri: Kapalı turns
        // it on.
        if (!CrosshairConfig.getInstance().symmetryMode) press(editor, "Simetri: Kapalı");

        // the 31x31 grid as the editor lays it out in its panel
        int panelW = UiRenderer.menuWidth(editor.field_22789), panelH = UiRenderer.menuHeight(editor.field_22790);
        int panelY = UiRenderer.menuTop(editor.field_22790, panelH);
        // For example, with panelW 300 and panelH 400, min(256, 256) / 31 gives 8 px cells, a 248
        // px grid, gridX centred in the panel and gridY = panelY + 88 + 9.
        int cell = Math.max(1, Math.min(panelW - 44, panelH - 144) / 31);
        int gridX = (editor.field_22789 - panelW) / 2 + (panelW - cell * 31) / 2;
        int gridY = panelY + 88 + Math.max(0, (panelH - 134 - cell * 31) / 2);
        CrosshairConfig config = CrosshairConfig.getInstance();
        // The stored colour carries no alpha; OR-ing in 0xFF000000 gives the pixel value the
        // editor writes.
        int colour = config.color | 0xFF000000;

        // A left click inside cell (2,3) with symmetry on paints all four mirrors: 30 - 2 = 28 and
        // 30 - 3 = 27 on the 31-wide grid.
        assertTrue(editor.method_25402(gridX + 2 * cell + 1, gridY + 3 * cell + 1, 0));
        editor.method_25406(0, 0, 0);
        for (int[] p : new int[][]{{2, 3}, {28, 3}, {2, 27}, {28, 27}}) assertEquals(colour, config.getPixel(p[0], p[1]));
        // Button 1 on the mirror (28,27) erases, and the mirroring clears (2,3) as well.
        assertTrue(editor.method_25402(gridX + 28 * cell + 1, gridY + 27 * cell + 1, 1));
        editor.method_25406(0, 0, 1);
        assertEquals(0, config.getPixel(2, 3));
        // Undo brings back the erased mirror, so (28,27) holds the colour again.
        assertTrue(editor.method_25404(90, 0, 2)); // Ctrl+Z
        assertEquals(colour, config.getPixel(28, 27));

        press(editor, "Kaydet ve Dön");
        assertInstanceOf(CrosshairScreen.class, client.field_1755);
        // The saved file is parsed into a new CrosshairConfig so the check reads disk rather than
        // the singleton; the centre (15,15) stays empty after Temizle.
        CrosshairConfig saved = new Gson().fromJson(Files.readString(client.field_1697.toPath().resolve("nexa/crosshair.json")), CrosshairConfig.class);
        assertTrue(saved.customMode);
        assertEquals(colour, saved.getPixel(2, 27));
        assertEquals(0, saved.getPixel(15, 15));
    }

    @Test
    void crosshairStyleButtonsSaveAndDrawTheirStyle() throws Exception {
        CrosshairConfig config = CrosshairConfig.getInstance();
        config.enabled = true;
        // A gap of 0 gives the arms known positions for the rectangle check below.
        config.gap = 0;
        class_437 screen = card("crosshair");
        press(screen, "Minecraft");
        assertEquals("vanilla", json("nexa/crosshair.json").get("style").getAsString());
        assertEquals(List.of("minecraft:textures/gui/icons.png"), crosshair(config), "the game's own crosshair");
        press(screen, "Boşluklu Artı");
        assertEquals("gap_cross", json("nexa/crosshair.json").get("style").getAsString());
        // With gap 0 the right arm spans 4,-1 to 9,1; only that prefix is matched, since the
        // colour follows it.
        assertTrue(crosshair(config).stream().anyMatch(r -> r.startsWith("4,-1,9,1 ")), "the right arm starts 4 px out");
    }

    @Test
    void crosshairPreviewStandsStillAndDrawnPixelsKeepTheirColoursWithNothingAimedAt() {
        CrosshairConfig config = CrosshairConfig.getInstance();
        try {
            config.reset();
            config.enabled = true;
            class_437 preview = open(new CrosshairPreviewScreen(null));
            // Frames at partial ticks 0.2 and 0.7 must draw the same rectangles once texture ids,
            // the strings with a colon, are dropped.
            List<String> frame = crosshair(c -> preview.method_25394(c, 0, 0, 0.2f));
            frame.removeIf(drawn -> drawn.contains(":")); // the screen's textures
            assertEquals(frame, crosshair(c -> preview.method_25394(c, 0, 0, 0.7f)).stream().filter(drawn -> !drawn.contains(":")).toList());

            // Custom mode with colour 0, dynamic entity colour on and outline off; one red pixel
            // at GRID_CENTER must draw as a single 1x1 rectangle at 0,0 in ffff0000 while
            // field_1692 is null.
            config.customMode = true;
            config.color = 0;
            config.dynamicEntityColor = true;
            config.outline = false;
            config.setPixel(CrosshairConfig.GRID_CENTER, CrosshairConfig.GRID_CENTER, 0xFFFF0000);
            client.field_1692 = null;
            assertEquals(List.of("0,0,1,1 ffff0000"), crosshair(config));
        } finally {
            config.reset();
        }
    }

    /** The textures and rectangles (x1,y1,x2,y2 colour) the crosshair draws. */
    private List<String> crosshair(CrosshairConfig config) {
        return crosshair(context -> CrosshairRenderer.render(context, 0, 0, config, 0));
    }

    private List<String> crosshair(Consumer<class_332> frame) {
        List<String> drawn = new ArrayList<>();
        // Overrides the rectangle fill and the texture draw to record each call instead of
        // drawing; fills record corners plus Integer.toHexString of the colour.
        frame.accept(new class_332(client) {
            @Override
            public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
                drawn.add(x1 + "," + y1 + "," + x2 + "," + y2 + " " + Integer.toHexString(color));
            }

            @Override
            public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
                drawn.add(texture.toString());
            }
        });
        return drawn;
    }

    @Test
    void wholeNumberSliderSavesTheNumberItShows() {
        class_437 screen = card("reconnect");
        class_339 slider = widgets(screen).stream().filter(w -> w.method_25369().getString().startsWith("Bekleme:")).findFirst().orElseThrow();
        // 15.6 on the 1..30 slider
        assertTrue(screen.method_25402(slider.method_46426() + slider.method_25368() * 14.6 / 29, slider.method_46427() + 2, 0));
        assertEquals("Bekleme: 16 sn", slider.method_25369().getString());
        assertEquals(16, ClientConfig.reconnectDelaySeconds);
    }

    @Test
    void timeChangerPresetTurnsItOnAtThatTime() throws Exception {
        // The Gece button must turn the time changer on and save fixedTime 14000 with enabled
        // true.
        press(card("time_changer"), "Gece");
        assertTrue(TimeChangerConfig.getInstance().enabled);
        JsonObject saved = json("nexa/time_changer.json");
        assertTrue(saved.get("enabled").getAsBoolean());
        assertEquals(14000, saved.get("fixedTime").getAsLong());
    }

    @Test
    void particleAndSubtitleCardsSetTheGameOptions() throws Exception {
        class_315 options = client.field_1690;
        class_4066 particles = options.method_42475().method_41753();
        boolean subtitles = options.method_42443().method_41753();
        try {
            // Starting from field_18197 gives the toggle a known result, field_18198, which must
            // also reach options.txt.
            options.method_42475().method_41748(class_4066.field_18197);
            toggle(card("particles"), "Azaltılmış Parçacıklar");
            assertEquals(class_4066.field_18198, options.method_42475().method_41753());
            toggle(card("subtitles"), "Altyazıları Göster");
            assertEquals(!subtitles, options.method_42443().method_41753());
            String written = Files.readString(client.field_1697.toPath().resolve("options.txt"));
            assertTrue(written.contains("particles:" + class_4066.field_18198), written);
        } finally {
            options.method_42475().method_41748(particles);
            options.method_42443().method_41748(subtitles);
            options.method_1640();
        }
    }

    @Test
    void eachProfileCardSwitchesItsOwnCompatibilityModule() throws Exception {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        List<String> ids = new ArrayList<>();
        for (FeatureEntry entry : moduleCards()) {
            class_437 screen = open(entry.settingsProvider().apply(null));
            // Only ProfileScreen cards are compatibility modules; all others are skipped.
            if (!(screen instanceof ProfileScreen)) continue;
            ids.add(entry.id());
            boolean before = config.enabled(entry.id());
            toggle(screen, "Etkin");
            // Compatibility settings are read back from the Fabric config folder, not the game
            // directory.
            CompatibilityConfig saved = new Gson().fromJson(Files.readString(FabricLoader.getInstance().getConfigDir()
                    .resolve("nexa-compatibility.json")), CompatibilityConfig.class);
            assertEquals(!before, saved.enabled(entry.id()), entry.id());
            // Each module's switch is restored before the next card opens.
            config.setEnabled(entry.id(), before);
        }
        // The eight profile cards, in card order.
        assertEquals(List.of("nametags", "tablist", "tooltips", "custom_chat", "camera", "view_model", "color_saturation", "snaplook"), ids);
    }

    @Test
    void autoTextRowTakesAMouseButton() throws Exception {
        AutoTextConfig config = AutoTextConfig.getInstance();
        List<AutoTextConfig.AutoTextEntry> before = new ArrayList<>(config.entries);
        try {
            config.entries.clear();
            class_437 screen = card("autotext");
            press(screen, "Yeni Kısayol");
            press(screen, "Atanmadı");
            // Mouse button 3, clicked while the row is listening, must be stored as keyCode -103
            // with the name shown on the button.
            assertTrue(screen.method_25402(5, 5, 3));
            assertEquals(-103, config.entries.get(0).keyCode);
            JsonObject row = json("nexa/autotext.json").getAsJsonArray("entries").get(0).getAsJsonObject();
            assertEquals(-103, row.get("keyCode").getAsInt());
            assertEquals("Fare Yan 1 (M4)", row.get("keyName").getAsString());
            press(screen, "Fare Yan 1 (M4)");
            assertTrue(screen.method_25404(256, 0, 0));
            assertEquals(-103, config.entries.get(0).keyCode, "ESC cancels the rebind, as the hint says");
        } finally {
            config.entries.clear();
            config.entries.addAll(before);
            config.save();
        }
    }

    @Test
    void scrollKeysSwitchBindAndEscapeCancelsListening() throws Exception {
        KeyBindConfig bindings = KeyBindConfig.getInstance();
        boolean enabled = bindings.enabled;
        // Removing the binding first makes the button start as Atanmadı.
        bindings.removeKey("scroll_up");
        class_437 screen = open(new KeyBindingsScreen(null));
        toggle(screen, "Tuşla Kaydırma");
        assertEquals(!enabled, json("nexa/scroll_keys.json").get("enabled").getAsBoolean());
        press(screen, "Yukarı Kaydır: Atanmadı");
        button(screen, "Yukarı Kaydır: Tuşa bas...");
        // 256 is the GLFW Escape key; it cancels listening while the screen stays open and the key
        // stays -1.
        assertTrue(screen.method_25404(256, 0, 0));
        assertSame(screen, client.field_1755);
        assertEquals(-1, bindings.getKey("scroll_up"));
        press(screen, "Yukarı Kaydır: Atanmadı");
        // 265 is the GLFW Up arrow; it becomes the binding and is saved under keys in
        // scroll_keys.json.
        assertTrue(screen.method_25404(265, 0, 0));
        assertEquals(265, KeyBindConfig.getInstance().getKey("scroll_up"));
        assertEquals(265, json("nexa/scroll_keys.json").getAsJsonObject("keys").get("scroll_up").getAsInt());
        button(screen, "Yukarı Kaydır: TUŞ 265");
        // Restores the switch that the earlier toggle flipped.
        bindings.setEnabled(enabled);
    }

    @Test
    void keySearchFindsABindingAndRebindsIt() {
        class_437 screen = card("key_search");
        class_342 search = screen.method_25396().stream().filter(c -> c instanceof class_342).map(c -> (class_342) c).findFirst().orElseThrow();
        search.method_1852("key.jump");
        draw(screen);
        // The click point is 14 px below the list top, which lies 69 px below the menu top.
        int top = UiRenderer.menuTop(screen.field_22790, UiRenderer.menuHeight(screen.field_22790)) + 69;
        assertTrue(screen.method_25402(screen.field_22789 / 2.0, top + 14, 0));
        // 71 is the GLFW G key, so the jump binding must become key.keyboard.g.
        assertTrue(screen.method_25404(71, 0, 0));
        assertEquals("key.keyboard.g", client.field_1690.field_1903.method_1428());
        client.field_1690.field_1903.method_1422(client.field_1690.field_1903.method_1429());
    }
}
