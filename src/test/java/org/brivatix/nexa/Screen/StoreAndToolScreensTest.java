/*
 * Exercises the cosmetics store, feedback, diagnostics, skin, screenshot and chat archive screens
 * against an ApiServer started once for the class, checking drawn text, widget labels, config JSON
 * and the service's replies. Steps that wait on the service finish asynchronously, so the
 * assertions that depend on a reply are polled through await. The shared helpers come from
 * TestScreens, and several tests reread config files through its json helper right after a click
 * to prove the click saved. Teardown stops the server and deletes the auth session file along with
 * the cleanup noted there.
 */
package org.brivatix.nexa.Screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.ChatHistory;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.api.ServiceClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ApiServer;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.stream.Stream;

import static org.brivatix.nexa.TestScreens.*;
import static org.junit.jupiter.api.Assertions.*;

/** The cosmetics store, feedback, diagnostics, skin, screenshot and chat archive screens on the stand-in client and service. */
class StoreAndToolScreensTest {
    private static final class_310 client = TestClient.get();
    private static final Path game = client.field_1697.toPath();
    private static ApiServer api;

    @BeforeAll
    static void start() throws Exception {
        // null passes no sponsor file, unlike the menu tests.
        api = service(null);
    }

    @AfterAll
    static void stop() throws Exception {
        api.stop();
        Files.delete(game.resolve("nexa/auth-session.json"));
        // the palette's "Kaydet ve Dön" saved the active preset; later classes expect no saved default
        Files.deleteIfExists(game.resolve("nexa/presets/default.json"));
    }

    @Test
    void storeBrowsesRefusesABuyWithoutCreditsEquipsAStarterAndSavesItsColour() throws Exception {
        // Clearing the equipped hat, back item, cape and colours gives the store a known empty
        // loadout before browsing.
        SkinConfig skin = SkinConfig.getInstance();
        skin.hatId = "";
        skin.backId = "";
        skin.capeEnabled = false;
        skin.cosmeticColors.clear();
        class_437 store = open(new CosmeticsScreen(null));
        // The catalogue is ready only once the status text starting "Kozmetikler güncel" is drawn.
        await(() -> texts(store).stream().anyMatch(t -> t.startsWith("Kozmetikler güncel")));
        // The category label only starts with "Şapkalar", so its full text is looked up among the
        // widgets before pressing it.
        press(store, widgets(store).stream().map(w -> w.method_25369().getString()).filter(l -> l.startsWith("Şapkalar")).findFirst().orElseThrow());
        // After filtering, the hat "Siber Vizör" is shown and "Kristal Mızrak" is not.
        assertTrue(texts(store).contains("Siber Vizör") && !texts(store).contains("Kristal Mızrak"));
        clickText(store, "Siber Vizör");
        // The 280-credit purchase is refused, and the service's error text reports 280 needed and
        // 0 available.
        press(store, "280 Kredi");
        await(() -> texts(store).contains("not enough credits: 280 needed, 0 available"));

        // Equipping an item that needs no purchase writes its id to config/nexa_skin.json right
        // away.
        clickText(store, "Zümrüt Taç");
        press(store, "Tak");
        assertEquals("nexa-hat-crown", json("config/nexa_skin.json").get("hatId").getAsString());
        press(store, "Renk Paleti");
        press(client.field_1755, "Safir · #6E9BCD");
        press(client.field_1755, "Kaydet ve Dön");
        assertSame(store, client.field_1755);
        // The saved colour carries full alpha, 0xFF6E9BCD, while the service below reports the
        // same colour without it as 0x6E9BCD.
        assertEquals(0xFF6E9BCD, json("config/nexa_skin.json").getAsJsonObject("cosmeticColors").get("nexa-hat-crown").getAsInt());
        // The loadout reaches the service later, so GET /cosmetics/Tester is polled, and any
        // request error counts as not there yet.
        await(() -> {
            try {
                JsonObject shared = ServiceClient.send("GET", "/cosmetics/Tester", null, false);
                return shared.get("hat").getAsString().equals("nexa-hat-crown") && shared.get("hatColor").getAsInt() == 0x6E9BCD;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void storeShowsTheBalanceLeftAfterABuy() throws Exception {
        // 250 credits exactly pay for the 250-credit hat, so after buying it the balance widget
        // must read "0 kredi".
        api.grantCredits("Tester", 250);
        class_437 store = open(new CosmeticsScreen(null));
        await(() -> widgets(store).stream().anyMatch(w -> w.method_25369().getString().equals("250 kredi")));
        press(store, widgets(store).stream().map(w -> w.method_25369().getString()).filter(l -> l.startsWith("Şapkalar")).findFirst().orElseThrow());
        clickText(store, "Gece Şapkası");
        press(store, "250 Kredi");
        await(() -> texts(store).contains("Gece Şapkası baş kozmetiği takıldı."));
        // This lookup fails unless a widget shows the balance as "0 kredi".
        button(store, "0 kredi");
    }

    @Test
    void feedbackIsWrittenUnderNexaFeedbackAndSent() throws Exception {
        class_437 screen = open(new FeedbackScreen(null));
        ((class_342) button(screen, "Örn. Kozmetik menüsünde pelerin görünmüyor")).method_1852("Pelerin görünmüyor");
        ((class_342) button(screen, "Ne yapıyordun? Ne olmasını bekliyordun?")).method_1852("Markette pelerin boş kalıyor.");
        // Sending writes a report under nexa/feedback first; its file name is not fixed here, so
        // it is found by its title.
        press(screen, "Gönder Ctrl ↵");
        Path report;
        try (Stream<Path> files = Files.list(game.resolve("nexa/feedback"))) {
            report = files.filter(f -> read(f).get("title").getAsString().equals("Pelerin görünmüyor")).findFirst().orElseThrow();
        }
        // Once the server has acknowledged the report, delivered in the saved file must be true.
        await(() -> texts(screen).stream().anyMatch(t -> t.startsWith("Sunucuya ulaştı")));
        assertTrue(read(report).get("delivered").getAsBoolean());
        Files.delete(report);
    }

    /**
     * Rethrows any read or parse error as an unchecked IllegalStateException so the method can run
     * inside the stream filter above.
     */
    private static JsonObject read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void diagnosticsRefusesABadNameAndSavesTheReport() throws Exception {
        Files.deleteIfExists(game.resolve("nexa/diagnostics/sync-Friend.json"));
        class_437 screen = open(new DiagnosticsScreen(null));
        ((class_342) button(screen, "Diğer oyuncunun adı")).method_1852("a b");
        press(screen, "Kontrol et / yenile");
        assertTrue(texts(screen).contains("Geçerli bir oyuncu adı yaz (3-16 harf, rakam veya _)."));
        ((class_342) button(screen, "Diğer oyuncunun adı")).method_1852("Friend");
        press(screen, "Kontrol et / yenile");
        // The report is both saved as sync-Friend.json with Tester as observer and copied, so the
        // text from field_1774.method_1460() must contain the observer key.
        press(screen, "Raporu kopyala");
        assertEquals("Tester", json("nexa/diagnostics/sync-Friend.json").get("observer").getAsString());
        assertTrue(client.field_1774.method_1460().contains("\"observer\""));
    }

    @Test
    void skinFromALocalPngIsAppliedAndSaved() throws Exception {
        // A blank 64x64 ARGB image written as PNG is enough for the screen to accept it as a skin.
        Path png = Files.createDirectories(game.resolve("skins")).resolve("local.png");
        javax.imageio.ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        class_437 screen = open(new SkinScreen(null));
        // "PNG Dosyası Seç" asks the system file dialog (native, absent here); its answer goes on as below.
        var load = SkinScreen.class.getDeclaredMethod("loadSkin", String.class, String.class);
        // setAccessible lets the reflective call through whatever the method's access level.
        load.setAccessible(true);
        load.invoke(screen, png.toString(), "FILE");
        await(() -> texts(screen).contains("Skin kaydedildi. Diğer Nexa oyuncularıyla"));
        assertEquals(png.toString(), json("config/nexa_skin.json").get("currentSkinSource").getAsString());
        assertEquals("FILE", SkinConfig.getInstance().sourceType);
        assertNotNull(CosmeticTextures.CUSTOM_SKIN_ASSET);
    }

    @Test
    void skinByNameComesFromTheMojangStandInAndAnUnknownNameIsRefused(@TempDir Path skins) throws Exception {
        BufferedImage png = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        // Pixel (8,8) is ARGB 0xFF3366CC; the texture reads it back in ABGR order, swapping the
        // red and blue bytes to 0xFFCC6633.
        png.setRGB(8, 8, 0xFF3366CC);
        javax.imageio.ImageIO.write(png, "png", skins.resolve("Notch.png").toFile());
        // Port 0 lets the system choose a free port; Notch.png in the temporary folder is the skin
        // the server returns, and its URL is published through the nexa.qa.mojang property.
        ApiServer mojang = ApiServer.start(0, null, skins);
        System.setProperty("nexa.qa.mojang", mojang.mojangUrl());
        try {
            class_437 screen = open(new SkinScreen(null));
            ((class_342) button(screen, "Kullanıcı adı veya PNG URL")).method_1852("notch");
            press(screen, "Skini Uygula");
            await(() -> texts(screen).contains("Skin kaydedildi. Diğer Nexa oyuncularıyla"));
            // The texture registered under CUSTOM_SKIN_ASSET is read back to prove the downloaded
            // pixels were applied.
            class_1043 applied = (class_1043) client.method_1531().method_4619(CosmeticTextures.CUSTOM_SKIN_ASSET);
            assertEquals(0xFFCC6633, applied.method_4525().method_4315(8, 8)); // ABGR
            ((class_342) button(screen, "Kullanıcı adı veya PNG URL")).method_1852("Nobody");
            press(screen, "Skini Uygula");
            // The texts are joined before matching so the error passes even when drawn as more
            // than one text.
            await(() -> String.join(" ", texts(screen)).contains("Skin yüklenemedi: Bu kullanıcı için skin bulunamadı"));
        } finally {
            mojang.stop();
        }
    }

    @Test
    void screenshotsAreListedNewestFirstSearchedAndDeleted() throws Exception {
        Path dir = Files.createDirectories(game.resolve("screenshots"));
        for (String name : new String[]{"a_1.png", "b_2.png"}) Files.writeString(dir.resolve(name), "x");
        // a_1.png is backdated by a minute so b_2.png is the newest file and must come first.
        Files.setLastModifiedTime(dir.resolve("a_1.png"), FileTime.fromMillis(System.currentTimeMillis() - 60_000));
        class_437 screen = open(new ScreenshotScreen(null));
        List<String> labels = widgets(screen).stream().map(w -> w.method_25369().getString()).toList();
        assertTrue(labels.indexOf("b_2.png") < labels.indexOf("a_1.png"), labels::toString);

        press(screen, "Search screenshots...");
        // Searching "_2" leaves only b_2.png, giving one file on one page.
        type(screen, "_2");
        assertTrue(texts(screen).contains("1 files  •  Page 1 / 1"));
        press(screen, "b_2.png");
        press(screen, "Delete");
        assertFalse(Files.exists(dir.resolve("b_2.png")));
        // The file that was not deleted through the screen is removed here so the folder is empty
        // afterwards.
        Files.delete(dir.resolve("a_1.png"));
    }

    @Test
    void chatArchiveSearchesMentionsCopiesAndGoesBackToTheDraft() throws Exception {
        // "merhaba" matches the first and third messages by substring, and of those the mentions
        // filter keeps only the one containing Tester.
        ChatHistory.record("Tester merhaba", 1);
        ChatHistory.record("başka bir mesaj", 1);
        ChatHistory.record("merhabalar herkese", 1);
        // The archive is opened over the draft "taslak"; picking a message must put its text where
        // field_1774.method_1460() reads it, and "Geri" must lead to a class_408.
        class_437 screen = open(new ChatArchiveScreen("taslak"));
        type(screen, "merhaba");
        assertTrue(texts(screen).containsAll(List.of("Tester merhaba", "merhabalar herkese")));
        assertFalse(texts(screen).contains("başka bir mesaj"));
        press(screen, "Bahsetmeler");
        assertFalse(texts(screen).contains("merhabalar herkese"));
        press(screen, "Tester merhaba");
        assertEquals("Tester merhaba", client.field_1774.method_1460());
        press(screen, "Geri");
        assertInstanceOf(class_408.class, client.field_1755);
    }
}
