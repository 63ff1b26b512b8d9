/*
 * Exercises the client's service calls end to end against an ApiServer started in-process on a
 * free loopback port, with system properties pointing the client at it. Sign-in is simulated by
 * writing the session file under the game directory, so each test picks its account before acting.
 * Results that arrive in the background are collected through await, which runs the client's
 * queued tasks while polling. The tests cover feedback delivery and retry, cosmetics sync and
 * purchase, animated capes, shared profiles, skin publishing with revisions, presence badges with
 * diagnostics, and server icons read from a hand-written status ping. The server, client and game
 * directory are static and shared by every test, so the session file and config one test leaves
 * behind carry into the next.
 */
package org.brivatix.nexa.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Base64;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_642;

import com.mojang.authlib.GameProfile;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.TestClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ApiServer;

/** The client's service calls against an in-process stand-in of the Nexa service on a free loopback port. */
class ServiceClientTest {
    /**
     * Started once for the whole class and stopped in stop; its baseUrl is the value nexa.qa.api
     * points at.
     */
    private static ApiServer api;
    private static class_310 client;
    private static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        client = TestClient.get();
        gameDir = client.field_1697.toPath();
        // Port 0 lets the system pick a free port, so the properties below can only be set after
        // start, because baseUrl includes the chosen port.
        api = ApiServer.start(0, null);
        System.setProperty("nexa.qa", "true");
        System.setProperty("nexa.qa.api", api.baseUrl());
    }

    @AfterAll
    static void stop() throws Exception {
        // Clearing both properties and deleting the session file keeps later test classes in the
        // same JVM from reaching this server or this sign-in.
        api.stop();
        System.clearProperty("nexa.qa");
        System.clearProperty("nexa.qa.api");
        Files.deleteIfExists(gameDir.resolve("nexa/auth-session.json"));
    }

    /** What the launcher writes on sign-in (the stand-in service takes the token as the account). */
    private static void signIn(String account, long expiresAt) throws Exception {
        // Writes the JSON shape the client reads; expiresAt is in epoch milliseconds, so a value
        // in the past makes the client treat the session as expired.
        Path file = gameDir.resolve("nexa/auth-session.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"username\":\"" + account + "\",\"token\":\"" + account + "\",\"expiresAt\":" + expiresAt + "}");
    }

    private static void signIn(String account) throws Exception {
        // 3,600,000 ms puts expiry one hour ahead, longer than any test here runs.
        signIn(account, System.currentTimeMillis() + 3_600_000);
    }

    /** Runs the client's queued tasks until done holds (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            // Callbacks from background requests are queued on the client and run only here, so
            // without runTasks done could never become true.
            client.runTasks();
            if (done.getAsBoolean()) return;
            // Fails with "timed out" after 10,000 ms; the 20 ms sleep between rounds keeps polling
            // from spinning.
            assertTrue(System.currentTimeMillis() < until, "timed out");
            Thread.sleep(20);
        }
    }

    private static JsonObject read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (Exception e) {
            // Turning the checked exception into an unchecked one lets read be called inside the
            // lambdas given to await.
            throw new IllegalStateException(e);
        }
    }

    /** A report as FeedbackScreen builds it and keeps it under nexa/feedback before sending. */
    private static JsonObject report(String title, Path dir) throws Exception {
        JsonObject report = new JsonObject();
        report.addProperty("id", UUID.randomUUID().toString());
        report.addProperty("title", title);
        report.addProperty("description", "Ayrıntılı açıklama");
        // With a null dir the report is only returned and no copy is written, as used for the
        // rate-limit burst.
        if (dir != null) {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("feedback_" + report.get("id").getAsString() + ".json"), report.toString());
        }
        return report;
    }

    @Test
    void feedbackIsSentRefusedKeptAndResentByTick() throws Exception {
        Path dir = gameDir.resolve("nexa/feedback");
        signIn("Tester");
        JsonObject sent = report("Ayar kayboldu", dir);
        // On success send returns the report id and marks the stored copy as delivered.
        assertEquals(sent.get("id").getAsString(), FeedbackReporter.send(sent));
        assertTrue(read(dir.resolve("feedback_" + sent.get("id").getAsString() + ".json")).get("delivered").getAsBoolean());

        // Session expired: the service's 401 becomes the message FeedbackScreen shows; the copy stays undelivered.
        signIn("Tester", System.currentTimeMillis() - 1_000);
        JsonObject kept = report("Çökme", dir);
        Path keptFile = dir.resolve("feedback_" + kept.get("id").getAsString() + ".json");
        // On refusal send throws HttpError, which carries the HTTP status and a user-facing
        // message, instead of returning the id.
        FeedbackSubmitter.HttpError refused = assertThrows(FeedbackSubmitter.HttpError.class, () -> FeedbackReporter.send(kept));
        assertEquals(401, refused.status);
        assertEquals("Oturumun sona ermiş. Launcher’dan yeniden giriş yap.", refused.getMessage());
        assertFalse(read(keptFile).has("delivered"));

        // Signed in again, the tick re-sends the kept copy once it is older than a send in progress.
        signIn("Tester");
        // Backdating the file by 120 s makes tick treat it as left behind rather than as a send
        // still running; a freshly written copy would be skipped.
        Files.setLastModifiedTime(keptFile, FileTime.fromMillis(System.currentTimeMillis() - 120_000));
        await(() -> {
            FeedbackSubmitter.tick(client);
            return read(keptFile).has("delivered");
        });

        // The sixth new report within a minute: 429.
        signIn("Busy");
        // A separate account keeps Tester's earlier sends out of the count; five sends succeed and
        // the sixth within the same minute is refused.
        for (int i = 0; i < 5; i++) FeedbackReporter.send(report("Rapor " + i, null));
        FeedbackSubmitter.HttpError tooMany = assertThrows(FeedbackSubmitter.HttpError.class, () -> FeedbackReporter.send(report("Fazla", null)));
        assertEquals("Çok sık bildirim gönderdin. Bir dakika sonra yeniden dene.", tooMany.getMessage());
    }

    @Test
    void cosmeticsSavedByOwnerAreSeenByOthersAndBuyingNeedsCredits() throws Exception {
        signIn("Owner");
        // SkinConfig is a single shared instance, so these values stay set for later tests.
        SkinConfig config = SkinConfig.getInstance();
        config.hatId = "nexa-hat-crown";
        config.backId = "nexa-back-spear";
        config.capeEnabled = true;
        config.capeUrl = "nexa-cape-white";
        // StateSyncTicker pushes the config to the service; each round reads the saved selection
        // back with an unauthenticated GET until the hat matches.
        await(() -> {
            StateSyncTicker.tick(client);
            try {
                return "nexa-hat-crown".equals(ServiceClient.send("GET", "/cosmetics/Owner", null, false).get("hat").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
        // This client does not play as Owner: it fetches Owner's selection from the service.
        CosmeticTextures.getHatForPlayer("Owner");
        await(() -> "nexa-hat-crown".equals(CosmeticTextures.getHatForPlayer("Owner")));
        assertEquals("nexa-back-spear", CosmeticTextures.getBackForPlayer("Owner"));
        assertEquals(CosmeticTextures.NEXA_PULSE_CAPE, CosmeticTextures.getCapeForPlayer("Owner"));
        assertEquals(CosmeticTextures.NEXA_PULSE_ELYTRA, CosmeticTextures.getElytraForPlayer("Owner"));

        // A cape image of two stacked 2:1 frames is shown one frame at a time.
        class_2960 sheet = new class_2960("nexa", "textures/animated_cape.png");
        // Registers a blank 64×64 image under the sheet id, so animate has a texture to split into
        // two 64×32 frames.
        client.method_1531().method_4616(sheet, new class_1043(new class_1011(64, 64, true)));
        class_2960 frame = CapeResolver.animate(sheet);
        // The frame shown depends on time, so either index is accepted.
        assertTrue(frame.method_12832().matches("textures/animated_cape_frame[01]\\.png"));
        // 32 is half of the 64-pixel sheet, the size of one frame.
        assertEquals(32, ((class_1043) client.method_1531().method_4619(frame)).method_4525().method_4323());

        JsonObject buy = new JsonObject();
        buy.addProperty("username", "Owner");
        buy.addProperty("itemId", "nexa-hat-visor");
        // Passing true sends the session token, which the buy endpoint needs to identify the
        // buyer.
        JsonObject refused = ServiceClient.send("POST", "/cosmetics/shop/buy", buy, true);
        assertFalse(refused.get("success").getAsBoolean());
        assertTrue(refused.get("error").getAsString().startsWith("not enough credits"));
        // Before the grant the balance is below the item's price; after the 300 credits are added,
        // ApiServer reports 20 coins left.
        api.grantCredits("Owner", 300);
        JsonObject bought = ServiceClient.send("POST", "/cosmetics/shop/buy", buy, true);
        assertTrue(bought.get("success").getAsBoolean());
        assertEquals(20, bought.get("remainingCoins").getAsInt());
    }

    @Test
    void animatedUrlCapeGetsTheElytraOfTheFrameShown(@TempDir Path dir) throws Exception {
        java.awt.image.BufferedImage sheet = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        // Top half red, bottom half blue, so each 64×32 frame has a single colour that tells which
        // frame an elytra was cut from.
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) sheet.setRGB(x, y, y < 32 ? 0xFFFF0000 : 0xFF0000FF);
        javax.imageio.ImageIO.write(sheet, "png", dir.resolve("cape.png").toFile());
        // A second server whose only job is to serve this folder's PNG at the texture URL built
        // below; it is stopped once the preview has loaded.
        ApiServer host = ApiServer.start(0, null, dir); // serves the PNGs of a folder over http
        String url = host.mojangUrl() + "/texture/" + UUID.nameUUIDFromBytes("OfflinePlayer:cape".getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        // The preview loads in the background and is registered through queued tasks, hence the
        // await.
        await(() -> CosmeticTextures.getPreviewTexture(url) != null);
        host.stop();
        class_2960 elytra = CosmeticTextures.elytraFor(url);
        // The elytra id names the frame it was cut from, captured here as group 1.
        java.util.regex.Matcher frame = java.util.regex.Pattern.compile(".*_frame([01])_elytra\\.png").matcher(elytra.method_12832());
        assertTrue(frame.matches(), elytra.toString());
        // The point (30,10) lies inside one frame, so its colour shows which half of the sheet was
        // used.
        int pixel = ((class_1043) client.method_1531().method_4619(elytra)).method_4525().method_4315(30, 10);
        assertEquals(frame.group(1).equals("0") ? 0xFF0000FF : 0xFFFF0000, pixel); // ABGR: frame 0 red, frame 1 blue
    }

    @Test
    void profileSharedByCodeAndServiceErrors() throws Exception {
        signIn("Tester");
        JsonObject body = new JsonObject();
        body.addProperty("profileName", "pvp");
        body.add("settings", JsonParser.parseString("{\"fps\":{\"enabled\":true,\"x\":4}}"));
        String code = ServiceClient.send("POST", "/profiles/share", body, true).get("shareCode").getAsString();
        // Loading by the returned code must give back exactly the settings that were shared.
        assertEquals(body.get("settings"), ServiceClient.send("GET", "/profiles/load/" + code, null, true).get("settings"));

        IllegalStateException unknown = assertThrows(IllegalStateException.class,
                () -> ServiceClient.send("GET", "/profiles/load/" + ServiceClient.encoded("AAAA AAA"), null, true));
        assertEquals("no profile for code AAAA AAA", unknown.getMessage());

        // The client does not accept this address, so base ignores the property and falls back to
        // its built-in URL.
        System.setProperty("nexa.qa.api", "http://nexa.example.com:8765/api");
        try {
            assertEquals("https://api.client-service.example/api", ApiClient.base());
        } finally {
            // Restored in finally so later tests still reach ApiServer even if the assertion above
            // fails.
            System.setProperty("nexa.qa.api", api.baseUrl());
        }
    }

    @Test
    void ownSkinPublishedFetchedByRevisionThenNotModified() throws Exception {
        signIn("Tester");
        SkinConfig config = SkinConfig.getInstance();
        config.savedUsername = "Tester";
        config.skinEnabled = true;
        config.currentSkinSource = "skins/tester.png";
        config.sourceType = "FILE";
        config.model = "slim";
        // A 64×64 image with one marked pixel at (1,2), read back later from the shared texture to
        // show the same pixels made the round trip.
        class_1011 image = new class_1011(64, 64, true);
        image.method_4305(1, 2, 0xFF3366CC);
        CosmeticTextures.applyTexture(image, CosmeticTextures.SKIN_ID, true);
        // applyTexture finishes in the background, so CUSTOM_SKIN_ASSET is only set after queued
        // tasks have run.
        await(() -> CosmeticTextures.CUSTOM_SKIN_ASSET != null);

        await(() -> {
            // SessionTicker publishes the own skin; polling stops once the service holds a skin
            // object for Tester.
            SessionTicker.tick(client);
            try {
                return ServiceClient.send("GET", "/player-skin/Tester", null, false).get("skin").isJsonObject();
            } catch (Exception e) {
                return false;
            }
        });
        // Fetches Tester the way any other player would, through the service rather than the local
        // config.
        SkinCache.refresh("Tester");
        await(() -> SkinCache.diagnostics("Tester").get("cached").getAsBoolean());
        assertEquals("slim", SkinCache.model("Tester"));
        class_1043 shared = (class_1043) client.method_1531().method_4619(SkinCache.texture("Tester"));
        assertEquals(0xFF3366CC, shared.method_4525().method_4315(1, 2));

        String revision = SkinCache.diagnostics("Tester").get("revision").getAsString();
        // Asking with the cached revision gets notModified, so the refresh below must keep that
        // revision and report the state as current.
        assertTrue(ServiceClient.send("GET", "/player-skin/Tester?revision=" + revision, null, false).get("notModified").getAsBoolean());
        SkinCache.refresh("Tester");
        await(() -> !SkinCache.diagnostics("Tester").get("pending").getAsBoolean());
        assertEquals(revision, SkinCache.diagnostics("Tester").get("revision").getAsString());
        assertEquals("güncel", SkinCache.diagnostics("Tester").get("state").getAsString());
    }

    @Test
    void heartbeatGivesTheBadgeAndDiagnosticsReportIt() throws Exception {
        signIn("Tester");
        // Gives the client a currentServerEntry at mc.nexa.test and a player list holding Friend,
        // so the badge logic has a server and a peer to check.
        client.currentServerEntry = new class_642("Nexa", "mc.nexa.test", false);
        client.networkHandler = new class_634();
        UUID friendId = UUID.randomUUID();
        client.networkHandler.playerList.add(new class_640(new GameProfile(friendId, "Friend")));
        try {
            // Another Nexa client on the same server.
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(api.baseUrl() + "/presence/heartbeat"))
                    .header("Authorization", "Bearer Friend")
                    .POST(HttpRequest.BodyPublishers.ofString("{\"name\":\"Friend\",\"server\":\"mc.nexa.test\"}")).build(),
                    HttpResponse.BodyHandlers.discarding());
            // Sends Tester's own heartbeat for the current server.
            StatusTicker.tick(client);
            UUID self = client.method_1548().method_44717();
            await(() -> {
                TabBadges.tick(client);
                // Both players get an "N " prefix once presence is confirmed; the check below
                // shows that a player with no heartbeat keeps the bare name.
                return TabBadges.decorate(self, "Tester", class_2561.method_43470("Tester")).getString().equals("N Tester")
                        && TabBadges.decorate(friendId, "Friend", class_2561.method_43470("Friend")).getString().equals("N Friend");
            });
            assertEquals("Stranger", TabBadges.decorate(UUID.randomUUID(), "Stranger", class_2561.method_43470("Stranger")).getString());

            signIn("Friend");
            // Signed in as Friend so these writes land under Friend's account; the pixel bytes
            // number 64 × 32 × 4 to match the stated width and height.
            ServiceClient.send("PUT", "/cosmetics/Friend", JsonParser.parseString("{\"hat\":\"nexa-hat-crown\"}").getAsJsonObject(), true);
            ServiceClient.send("PUT", "/player-skin", JsonParser.parseString("{\"width\":64,\"height\":32,\"model\":\"slim\",\"pixels\":\""
                    + Base64.getEncoder().encodeToString(new byte[64 * 32 * 4]) + "\"}").getAsJsonObject(), true);
            signIn("Tester");
            // The name is checked before any request is made; "a b" is rejected because of its
            // space.
            assertEquals("Geçerli bir oyuncu adı yaz (3-16 harf, rakam veya _).",
                    assertThrows(IllegalArgumentException.class, () -> DiagnosticsService.refresh(client, "a b")).getMessage());
            DiagnosticsService.refresh(client, "Friend");
            // refresh fetches skin and cosmetics in the background; both pending flags must clear
            // before the snapshot is complete.
            await(() -> {
                JsonObject now = DiagnosticsService.snapshot(client, "Friend");
                return !now.getAsJsonObject("skin").get("pending").getAsBoolean() && !now.getAsJsonObject("cosmetics").get("pending").getAsBoolean();
            });
            // save writes nexa/diagnostics/sync-<name>.json, the file read back on the next line.
            DiagnosticsService.save(DiagnosticsService.snapshot(client, "Friend"));
            JsonObject report = read(gameDir.resolve("nexa/diagnostics/sync-Friend.json"));
            assertTrue(report.get("sameServerListed").getAsBoolean());
            assertTrue(report.getAsJsonObject("badge").get("serverVerified").getAsBoolean());
            assertTrue(report.getAsJsonObject("badge").get("badgeActive").getAsBoolean());
            assertEquals("onaylandı", report.getAsJsonObject("badge").get("heartbeat").getAsString());
            assertEquals("slim", report.getAsJsonObject("skin").get("model").getAsString());
            assertEquals("güncel", report.getAsJsonObject("skin").get("state").getAsString());
            assertEquals("nexa-hat-crown", report.getAsJsonObject("cosmetics").get("hat").getAsString());
            assertEquals("güncel", report.getAsJsonObject("cosmetics").get("state").getAsString());
        } finally {
            // Reset so later tests run without a connected server or player list.
            client.currentServerEntry = null;
            client.networkHandler = null;
        }
    }

    @Test
    void partnerServerIconComesFromItsStatusPing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16×16 PNG, sent as a base64 data URI in the favicon field of the status response.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        byte[] status = ("{\"favicon\":\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        // A backlog of 1 on loopback, since exactly one connection is expected.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread minecraftServer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // The length prefix is read as a single byte, which holds for handshakes
                    // shorter than 128 bytes.
                    in.readNBytes(in.readUnsignedByte()); // handshake
                    // The status request is two bytes: a length of 1 and packet id 0.
                    in.readNBytes(2); // status request
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Packet id 0, then the JSON length as a two-byte VarInt: the low 7 bits with
                    // the continuation bit, then the rest; this encoding is correct for lengths
                    // below 16,384.
                    body.write(0x00);
                    body.write(status.length & 0x7F | 0x80);
                    body.write(status.length >>> 7);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    // The outer length is body.size() (3) plus the JSON, written the same two-byte
                    // way; + binds tighter than &, so the sum is masked. For 300 bytes of JSON the
                    // total is 303, written as 0xAF then 2.
                    out.write(body.size() + status.length & 0x7F | 0x80);
                    out.write(body.size() + status.length >>> 7);
                    out.write(body.toByteArray());
                    out.write(status);
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            minecraftServer.start();
            String ip = "127.0.0.1:" + server.getLocalPort();
            // preload pings the server in the background; getIcon returns null until the icon is
            // registered.
            ServerIcons.preload(ip);
            await(() -> ServerIcons.getIcon(ip) != null);
            class_1043 icon = assertInstanceOf(class_1043.class, client.method_1531().method_4619(ServerIcons.getIcon(ip)));
            assertEquals(16, icon.method_4525().method_4307());
            // clear drops the cached icon so later tests start without it; join waits up to 5 s
            // for the server thread.
            ServerIcons.clear();
            minecraftServer.join(5_000);
        }
    }
}
