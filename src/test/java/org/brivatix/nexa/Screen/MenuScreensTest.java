/*
 * Opens the main menu, the pause menu, the settings tabs and the screens they lead to, clicking
 * labelled widgets and checking which screen becomes current and what is written under the game
 * directory. One ApiServer runs for the whole class, built from a sponsors.json holding a single
 * partner server, and the PresetManager and modules are registered once before any test. The open,
 * press, toggle, button, texts, clickText, json and await helpers are imported statically from
 * TestScreens. Teardown stops the server and deletes the auth session file.
 */
package org.brivatix.nexa.Screen;

import net.minecraft.class_1664;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_638;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.DailyReward;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.ConfigScreen.ProfileScreen;
import org.brivatix.nexa.Screen.Widget.ThemeConfig;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ModuleInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import static org.brivatix.nexa.TestScreens.*;
import static org.junit.jupiter.api.Assertions.*;

/** The main and pause menus, the settings tabs and the screens they open, on the stand-in client and service. */
class MenuScreensTest {
    private static final class_310 client = TestClient.get();
    private static final Path game = client.field_1697.toPath();
    private static ApiServer api;

    @BeforeAll
    static void start() throws Exception {
        Path sponsors = Files.writeString(Files.createDirectories(game).resolve("sponsors.json"),
                "[{\"id\":\"t\",\"name\":\"Nexa Test\",\"ip\":\"127.0.0.1\",\"port\":1,\"playerCount\":12}]");
        api = service(sponsors);
        PresetManager.INSTANCE.init();
        ModuleInitializer.init();
        PresetManager.INSTANCE.finishRegistration();
    }

    @AfterAll
    static void stop() throws Exception {
        api.stop();
        // Files.delete, unlike deleteIfExists, makes the teardown throw if no session file was
        // written during the class.
        Files.delete(game.resolve("nexa/auth-session.json"));
    }

    private void opens(Supplier<class_437> menu, Map<String, Class<?>> buttons) {
        // Every label is pressed on a freshly built menu, so one button's navigation cannot affect
        // the next, and the label becomes the assertion message naming the entry that failed.
        buttons.forEach((label, screen) -> {
            press(open(menu.get()), label);
            assertInstanceOf(screen, client.field_1755, label);
        });
    }

    @Test
    void mainAndPauseMenuButtonsOpenTheirScreens() {
        opens(MainMenuScreen::new, Map.ofEntries(Map.entry("Modlar", ModMenuScreen.class), Map.entry("Kozmetikler", WardrobeScreen.class),
                Map.entry("Sunucular", PartneredServersScreen.class), Map.entry("Sosyal", AccountScreen.class), Map.entry("Tester", AccountScreen.class),
                Map.entry("Tek Oyunculu", class_526.class), Map.entry("Çok Oyunculu", class_500.class), Map.entry("Nexa Ayarları", SettingsScreen.class),
                Map.entry("Kurulu Modlar", ModListScreen.class), Map.entry("Market", CosmeticsScreen.class), Map.entry("Kaynak Paketleri", ModrinthScreen.class),
                Map.entry("Ekran Görüntüleri", ScreenshotScreen.class), Map.entry("Geri Bildirim", FeedbackScreen.class),
                Map.entry("Minecraft Ayarları", MinecraftSettingsScreen.class)));
        // Map.of accepts at most ten pairs, so it fits these eight, while the main menu's fourteen
        // entries needed Map.ofEntries.
        opens(PauseScreen::new, Map.of("NEXA Ayarları", SettingsScreen.class, "MARKET", CosmeticsScreen.class, "Mod Menüsü", ModMenuScreen.class,
                "Kurulu Fabric Modları", ModListScreen.class, "Kozmetikler", WardrobeScreen.class, "Sunucu Listesi", class_500.class,
                "Tester", AccountScreen.class, "Minecraft Ayarları", MinecraftSettingsScreen.class));
        // With field_1687 set, "Oyuna Dön" must leave no current screen; the field is cleared
        // right after so the following menus run with it null, as before.
        client.field_1687 = new class_638();
        press(open(new PauseScreen()), "Oyuna Dön");
        assertNull(client.field_1755);
        client.field_1687 = null;
        opens(() -> new MinecraftSettingsScreen(null), Map.of("Katkıda Bulunanlar", ContributorsScreen.class, "Kurulu Fabric Modları", ModListScreen.class));
        press(open(new ContributorsScreen(null)), "Hata Bildir / Öneri Gönder");
        assertInstanceOf(FeedbackScreen.class, client.field_1755);
    }

    @Test
    void partnerServersAreListedFromTheService() throws Exception {
        open(new MainMenuScreen());
        // Partner servers come from the service asynchronously, so the test waits until exactly
        // the one sponsor is listed before pressing.
        await(() -> MainMenuScreen.getDisplayServers().size() == 1);
        press(client.field_1755, "Ortak Sunucular");
        List<String> texts = texts(client.field_1755);
        // The supplier prints every drawn text, and only when the assertion fails.
        assertTrue(texts.containsAll(List.of("Nexa Test", "127.0.0.1:1", "12 oyuncu")), texts::toString);
        clickText(client.field_1755, "Nexa Test");
        // Clicking the card opens a class_412 whose info carries the host and port from
        // sponsors.json.
        assertEquals("127.0.0.1:1", assertInstanceOf(class_412.class, client.field_1755).info.field_3761);
    }

    @Test
    void settingsTabsSwitchTheirSettingsAndPvpBoostAsksFirst() throws Exception {
        boolean logo = ClientConfig.showLogo;
        // Tab 1 writes showLogo to config/nexa.json on each toggle; the second toggle puts back
        // the starting value so later tests see it unchanged.
        toggle(open(new SettingsScreen(null, 1)), "NEXA Logo Rozeti");
        assertEquals(!logo, json("config/nexa.json").get("showLogo").getAsBoolean());
        toggle(client.field_1755, "NEXA Logo Rozeti");
        assertEquals(logo, ClientConfig.showLogo);
        press(client.field_1755, "Logo Stili");
        toggle(client.field_1755, "Neon Kırmızı Tema");
        assertEquals("red", json("config/nexa.json").get("logoTheme").getAsString());

        // The jacket toggle on tab 4 is checked against the field_1690 setting read just before
        // it, so either starting value works.
        boolean jacket = client.field_1690.method_32594(class_1664.field_7564);
        toggle(open(new SettingsScreen(null, 4)), "Ceket");
        assertEquals(!jacket, client.field_1690.method_32594(class_1664.field_7564));

        // Forcing pvpBoost off sends the first toggle down the confirmation path: the toggle alone
        // leaves it off, "Vazgeç" returns to the same screen still off, only "Beta'yı Etkinleştir"
        // turns it on, and a further toggle turns it off with no prompt.
        ThemeConfig.setEnabled("pvpBoost", false);
        SettingsScreen performance = (SettingsScreen) open(new SettingsScreen(null, 3));
        toggle(performance, "PvP FPS Optimizasyonu");
        assertFalse(ThemeConfig.enabled("pvpBoost", false));
        press(client.field_1755, "Vazgeç");
        assertSame(performance, client.field_1755);
        toggle(performance, "PvP FPS Optimizasyonu");
        press(client.field_1755, "Beta'yı Etkinleştir");
        assertTrue(ThemeConfig.enabled("pvpBoost", false));
        assertSame(performance, client.field_1755);
        toggle(performance, "PvP FPS Optimizasyonu");
        assertFalse(ThemeConfig.enabled("pvpBoost", false));
    }

    @Test
    void profilesAreCreatedDuplicatedRenamedAndDeleted() throws Exception {
        Path presets = game.resolve("nexa/presets");
        // Files left over from an earlier failed run are removed so every existence check below
        // reflects this run only.
        for (String name : new String[]{"Deneme", "Deneme_copy", "Yeni"}) Files.deleteIfExists(presets.resolve(name + ".json"));
        class_437 screen = open(new SettingsScreen(null, 7));
        ((class_342) button(screen, "Profil adı")).method_1852("Deneme");
        press(screen, "Oluştur");
        assertTrue(Files.exists(presets.resolve("Deneme.json")));
        assertEquals("Deneme", PresetManager.INSTANCE.getActivePreset());
        // Duplicating "Deneme" must produce Deneme_copy.json alongside the original.
        press(screen, "Deneme", "Profili çoğalt");
        assertTrue(Files.exists(presets.resolve("Deneme_copy.json")));
        ((class_342) button(screen, "Profil adı")).method_1852("Yeni");
        press(screen, "Deneme_copy", "Alttaki adla yeniden adlandır");
        assertTrue(Files.exists(presets.resolve("Yeni.json")) && !Files.exists(presets.resolve("Deneme_copy.json")));
        press(screen, "Yeni", "Profili sil");
        press(screen, "Deneme", "Profili sil");
        assertFalse(Files.exists(presets.resolve("Yeni.json")) || Files.exists(presets.resolve("Deneme.json")));
        // Deleting "Deneme", the profile that was active, leaves "default" active.
        assertEquals("default", PresetManager.INSTANCE.getActivePreset());
    }

    @Test
    void dailyRewardIsClaimedOnceAndTasksShowIt() throws Exception {
        // With the reward file removed nothing has been claimed today, so the main menu shows the
        // 5-point reward button.
        Files.deleteIfExists(game.resolve("nexa/daily_reward.json"));
        press(open(new MainMenuScreen()), "Günlük ödül · 5 puan");
        press(client.field_1755, "Günlük Ödülü Al");
        assertEquals(5, json("nexa/daily_reward.json").get("points").getAsInt());
        // After claiming, the button is relabelled and its field_22763 flag reads false.
        assertFalse(button(client.field_1755, "Bugünün Ödülü Alındı").field_22763);
        press(client.field_1755, "Görevler / Nexa Coin");
        List<String> texts = texts(client.field_1755);
        // Since the file was reset, the coin total is exactly the single 5-point claim.
        assertTrue(texts.contains("Nexa Coin: 5") && texts.contains("Tamamlandı"), texts::toString);
        assertTrue(DailyReward.load().claimedToday());
    }

    @Test
    void modListSearchesAndOpensModInfo() {
        class_437 list = open(ModListScreen.create(null));
        ((class_342) button(list, "Mod adı veya kimliği ara")).method_1852("zzz");
        assertTrue(texts(list).contains("Aramanızla eşleşen mod yok"));
        ((class_342) button(list, "Mod adı veya kimliği ara")).method_1852("nexa");
        press(list, "Nexa Client");
        // button fails the test when no widget carries this label, so this line alone checks the
        // shown version.
        button(client.field_1755, "Sürüm: 3.2.7");
        press(client.field_1755, "Tüm Kurulu Modlar");
        assertInstanceOf(ModListScreen.class, client.field_1755);
    }

    @Test
    void chatFilterOpensFromItsCardAndKeySearchHasOne() throws Exception {
        // Finds a module entry by id and builds its settings screen with a null parent.
        Function<String, class_437> card = id -> PresetManager.INSTANCE.getModEntries().stream()
                .filter(e -> e.id().equals(id)).findFirst().orElseThrow().settingsProvider().apply(null);
        assertInstanceOf(KeybindScreen.class, card.apply("key_search"));
        class_437 chat = open(assertInstanceOf(ProfileScreen.class, card.apply("custom_chat")));
        press(chat, "Sohbet Filtresini Düzenle");
        ((class_342) button(client.field_1755, "Filtrelenecek ifadeler")).method_1852("reklam, spam");
        // Saving returns to the same chat screen instance and stores the comma-separated phrases
        // as one string.
        press(client.field_1755, "Kaydet");
        assertSame(chat, client.field_1755);
        assertEquals("reklam, spam", json("config/nexa-compatibility.json").get("chatFilter").getAsString());
        // The filter is emptied and saved so later tests start without it.
        CompatibilityConfig.getInstance().chatFilter = "";
        CompatibilityConfig.getInstance().save();
    }
}
