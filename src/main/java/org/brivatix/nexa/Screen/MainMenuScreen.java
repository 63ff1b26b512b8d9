/*
 * Builds the client's main menu: a top navigation row, the account and settings buttons, a column
 * of play and tool buttons, a character preview with an animated mannequin, and a footer row of
 * extra pages. Besides the screen, the class holds a static, rate-limited loader that fetches
 * partner servers from the API on a background thread, turns each JSON item into an immutable
 * ServerEntry, and publishes the result through a volatile list read by getDisplayServers.
 * method_25426 lays out and adds every button and starts a fetch. method_25394 draws the backdrop,
 * text and preview, then lets the superclass draw the buttons on top.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.brivatix.nexa.Config.ClientVersion;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class MainMenuScreen extends class_437 {
    /**
     * Construction time in nanoseconds, used as the zero point of the mannequin's sway, so the
     * sine starts at 0 and the preview opens facing straight at yaw 160.
     */
    private final long openedAt = System.nanoTime();
    private static final String DISCORD_URL = "https://discord.gg/example";
    private static final String VERSION_LABEL = "Nexa " + ClientVersion.VERSION + " (Fabric)";

    @Environment(EnvType.CLIENT)
    public static class ServerEntry {
        /**
         * All fields are final and set once in the constructor. The tooltip is built there too, so
         * rendering never rebuilds the string.
         */
        public final String id, name, ip, letter; public final int color; public final boolean isOnline; public final int playerCount; public final int pingMs; public final String description; public final String tooltip;
        public ServerEntry(String id, String name, String ip, String letter, int color, boolean isOnline, int playerCount, int pingMs, String description) {
            this.id = id; this.name = name; this.ip = ip; this.letter = letter; this.color = color; this.isOnline = isOnline;
            // A null description is stored as "", so readers never have to check for null.
            this.playerCount = playerCount; this.pingMs = pingMs; this.description = description == null ? "" : description;
            String suffix = description == null || description.isBlank() ? "" : " · " + description;
            // A positive player count replaces the description in the tooltip. For example, 12
            // players gives "Name (ip) · 12 Online". With 0 players and description "PvP" it gives
            // "Name (ip) · PvP", and with a blank description just "Name (ip)".
            this.tooltip = playerCount > 0 ? name + " (" + ip + ") · " + playerCount + " Online" : name + " (" + ip + ")" + suffix;
        }
    }
    
    /**
     * Starts empty and is only ever replaced as a whole by an immutable copy, so a reader gets
     * either the old list or the new one, never a list that is half filled.
     */
    private static volatile java.util.List<ServerEntry> apiServers = java.util.List.of();
    private static volatile boolean isFetching = false;
    private static volatile long lastFetchTime = 0;
    /**
     * Twelve opaque ARGB colours. paletteColor reduces the name hash modulo this length, so adding
     * or removing entries changes the colour of most servers.
     */
    private static final int[] VIBRANT_PALETTE = {0xFF3B82F6, 0xFF10B981, 0xFFF59E0B, 0xFF8B5CF6, 0xFFEC4899, 0xFF06B6D4, 0xFFEF4444, 0xFF14B8A6, 0xFF6366F1, 0xFFF97316, 0xFF84CC16, 0xFFA855F7};

    // Stable palette color derived from the lower-cased text's hash
    private static int paletteColor(String text) {
        if (text == null || text.isEmpty()) return VIBRANT_PALETTE[0];
        int h = 0;
        // Same recurrence as String.hashCode, but on the lower-cased text, so "ABC" and "abc" get
        // the same colour. For "a", h is 97, and 97 % 12 is 1, which picks 0xFF10B981.
        for (char c : text.toLowerCase().toCharArray()) h = 31 * h + c;
        return VIBRANT_PALETTE[Math.abs(h) % VIBRANT_PALETTE.length];
    }

    /**
     * Returns at once; the work runs on the common pool through CompletableFuture.runAsync. Only a
     * 200 response whose body is either a JSON array or an object with a "servers" array replaces
     * apiServers. Any other response, or any exception, leaves the previous list in place.
     */
    public static void fetchPartnerServersAsync() {
        long now = System.currentTimeMillis();
        // At most one request at a time and one per minute
        if (isFetching || (now - lastFetchTime) < 60000) return;
        // Set before the task is submitted, so a second call in the same frame sees the flag and
        // returns early.
        isFetching = true;
        java.util.concurrent.CompletableFuture.runAsync(() -> {
            try {
                String url = org.brivatix.nexa.Config.ApiClient.base() + "/sponsor-servers";
                // The connect timeout is 3 s and the request timeout is 4 s, so a dead endpoint
                // costs the background thread at most a few seconds.
                java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().connectTimeout(java.time.Duration.ofSeconds(3)).build();
                java.net.http.HttpResponse<String> response = client.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(url)).timeout(java.time.Duration.ofSeconds(4)).header("Accept", "application/json").GET().build(), java.net.http.HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() == 200 && response.body() != null) {
                    com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(response.body());
                    com.google.gson.JsonArray array = null;
                    if (element.isJsonObject()) {
                        com.google.gson.JsonObject obj = element.getAsJsonObject();
                        if (obj.has("servers") && obj.get("servers").isJsonArray()) array = obj.getAsJsonArray("servers");
                    } else if (element.isJsonArray()) array = element.getAsJsonArray();
                    if (array != null) {
                        java.util.List<ServerEntry> fetched = new java.util.ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            com.google.gson.JsonElement item = array.get(i);
                            if (!item.isJsonObject()) continue;
                            com.google.gson.JsonObject obj = item.getAsJsonObject();
                            String id = obj.has("id") && !obj.get("id").isJsonNull() ? obj.get("id").getAsString() : "";
                            String name = obj.has("name") && !obj.get("name").isJsonNull() ? obj.get("name").getAsString() : "Sunucu";
                            String ip = obj.has("ip") && !obj.get("ip").isJsonNull() ? obj.get("ip").getAsString() : "";
                            // Items without a usable ip are dropped; non-object items were skipped
                            // just above.
                            if (ip.isBlank()) continue;
                            if (obj.has("port") && !obj.get("port").isJsonNull()) {
                                int port = obj.get("port").getAsInt();
                                // The port is appended only when it is positive, is not 25565, and
                                // the ip has no port yet. For example, "play.host" with port 25566
                                // becomes "play.host:25566". With port 25565, or
                                // "play.host:25570", the ip stays unchanged.
                                if (port > 0 && port != 25565 && !ip.contains(":")) {
                                    ip = ip + ":" + port;
                                }
                            }
                            String desc = obj.has("description") && !obj.get("description").isJsonNull() ? obj.get("description").getAsString() : "";
                            String icon = obj.has("icon") && !obj.get("icon").isJsonNull() ? obj.get("icon").getAsString().trim() : "";
                            // An icon of one to three characters becomes the badge text in upper
                            // case, for example "nx" becomes "NX". A longer or empty icon falls
                            // back to the initials of the name.
                            String letter = !icon.isEmpty() && icon.length() <= 3 ? icon.toUpperCase() : initials(name);
                            int color = paletteColor(name);
                            if (obj.has("color") && !obj.get("color").isJsonNull()) {
                                String rawColor = obj.get("color").getAsString().trim();
                                try {
                                    if (rawColor.startsWith("#")) rawColor = rawColor.substring(1);
                                    // "#3B82F6" loses the '#' and has 6 digits, so it becomes
                                    // opaque 0xFF3B82F6. An 8-digit value such as "803B82F6" keeps
                                    // its own alpha through the long parse and int cast. Other
                                    // lengths, or bad digits, keep the palette colour.
                                    if (rawColor.length() == 6) color = 0xFF000000 | Integer.parseInt(rawColor, 16);
                                    else if (rawColor.length() == 8) color = (int) Long.parseLong(rawColor, 16);
                                } catch (Exception ignored) {}
                            }
                            // Defaults to online. Only a JSON boolean or a number can change it;
                            // numbers count as online only when they equal 1, and strings leave
                            // the default.
                            boolean isOnline = true;
                            if (obj.has("isOnline") && !obj.get("isOnline").isJsonNull()) {
                                com.google.gson.JsonElement onlineEl = obj.get("isOnline");
                                if (onlineEl.isJsonPrimitive()) {
                                    if (onlineEl.getAsJsonPrimitive().isBoolean()) isOnline = onlineEl.getAsBoolean();
                                    else if (onlineEl.getAsJsonPrimitive().isNumber()) isOnline = onlineEl.getAsInt() == 1;
                                }
                            }
                            int playerCount = obj.has("playerCount") && !obj.get("playerCount").isJsonNull() ? obj.get("playerCount").getAsInt() : 0;
                            // A missing ping becomes -1, which sets "no value" apart from a
                            // measured ping. Negative values from the API are clamped to 0.
                            int pingMs = obj.has("ping") && !obj.get("ping").isJsonNull() ? Math.max(0, obj.get("ping").getAsInt()) : -1;
                            fetched.add(new ServerEntry(id, name, ip, letter, color, isOnline, playerCount, pingMs, desc));
                            // Icons are requested while parsing, one per accepted entry, before
                            // the list is published.
                            org.brivatix.nexa.api.ServerIcons.preload(ip);
                        }
                        // The list is published only after the loop ends, so readers never see a
                        // list that is partly filled.
                        apiServers = java.util.List.copyOf(fetched);
                    }
                    lastFetchTime = System.currentTimeMillis();
                }
            } catch (Exception ignored) {
            } finally {
                // The time is stamped in finally, so failed or unparsable requests also wait the
                // full minute before the next try. Clearing isFetching here lets the next call
                // pass once that minute has elapsed.
                lastFetchTime = System.currentTimeMillis();
                isFetching = false;
            }
        });
    }

    private static String initials(String name) {
        // A null or blank name gives "NX". "Blue Sky Network" gives "BS" from the first two words,
        // and a single word such as "nexa" gives its first two letters, "NE". A one-letter name
        // gives just that letter.
        if (name == null || name.isBlank()) return "NX";
        String trimmed = name.trim();
        String[] words = trimmed.split("\\s+");
        if (words.length >= 2 && !words[0].isEmpty() && !words[1].isEmpty()) {
            return ("" + firstChar(words[0]) + firstChar(words[1])).toUpperCase();
        }
        return trimmed.substring(0, Math.min(2, trimmed.length())).toUpperCase();
    }

    private static char firstChar(String value) {
        return value.isEmpty() ? ' ' : value.charAt(0);
    }

    public static java.util.List<ServerEntry> getDisplayServers() {
        // Returns the shared immutable list directly; it is empty until the first fetch that
        // succeeds.
        return apiServers;
    }

    public MainMenuScreen() { super(class_2561.method_43470("Nexa ana menüsü")); }
    private int contentX, contentY, previewX;
    private static final int MAIN_WIDTH = 258, PREVIEW_WIDTH = 190;

    private void layoutContent() {
        // Centres a block at most 760 wide, with 56 px kept free on each side. For example, a
        // 1000×500 screen gives total 760, contentX 120, previewX 690 and contentY max(94, 108) =
        // 108. The preview takes the right 190 px of the block.
        int total = Math.min(760, field_22789 - 112); contentX = (field_22789 - total) / 2;
        contentY = Math.max(94, (field_22790 - 284) / 2); previewX = contentX + total - PREVIEW_WIDTH;
    }

    @Override protected void method_25426() {
        // A fetch starts each time the screen initialises, but the one-minute throttle turns most
        // repeats into no-ops. layoutContent must run before any button that uses contentX,
        // contentY or previewX.
        method_37067(); fetchPartnerServersAsync(); layoutContent();
        // Each nav button's x moves on by its width plus a 6 px gap (44+6, 58+6, 84+6, 78+6), so
        // the row stays evenly spaced starting at 124.
        int x = 124; addNavButton(x, 44, "Oyna", true, b -> {}); x += 50;
        addNavButton(x, 58, "Modlar", false, b -> field_22787.method_1507(new ModMenuScreen(this))); x += 64;
        addNavButton(x, 84, "Kozmetikler", false, b -> field_22787.method_1507(new WardrobeScreen(this))); x += 90;
        addNavButton(x, 78, "Sunucular", false, b -> field_22787.method_1507(new PartneredServersScreen(this))); x += 84;
        addNavButton(x, 64, "Sosyal", false, b -> field_22787.method_1507(new AccountScreen(this)));
        // The account button width is the label width plus 36 for the icon and padding, clamped to
        // 96..145. A short name still gets a full-size button, and a long one cannot push into the
        // settings icon at width-46.
        String account = field_22787.method_1548().method_1676(); int accountW = Math.min(145, Math.max(96, field_22793.method_27525(UiRenderer.label(account)) + 36));
        addMenuButton(field_22789 - 52 - accountW, 21, accountW, 24, account, UiIcons.Icon.USER, b -> field_22787.method_1507(new AccountScreen(this)));
        addMenuButton(field_22789 - 46, 21, 24, 24, "Minecraft Ayarları", UiIcons.Icon.SETTINGS, b -> field_22787.method_1507(new MinecraftSettingsScreen(this)));

        // Built directly rather than through addMenuButton so that its last flag can be true;
        // addNavButton fills that flag from its primary parameter.
        method_37063(new FlatButton(contentX, contentY + 65, MAIN_WIDTH, 30, "Tek Oyunculu", UiIcons.Icon.WORLD, b -> field_22787.method_1507(new class_526(this)), false, true));
        addMenuButton(contentX, contentY + 103, MAIN_WIDTH, 28, "Çok Oyunculu", UiIcons.Icon.SERVERS, b -> field_22787.method_1507(new class_500(this)));
        addMenuButton(contentX, contentY + 137, MAIN_WIDTH, 28, "Ortak Sunucular", UiIcons.Icon.STAR, b -> field_22787.method_1507(new PartneredServersScreen(this)));
        // The two half-width buttons are 126 px each with a 6 px gap, which adds up to MAIN_WIDTH
        // (126+6+126 = 258).
        addMenuButton(contentX, contentY + 183, 126, 24, "Nexa Ayarları", UiIcons.Icon.SETTINGS, b -> field_22787.method_1507(new SettingsScreen(this)));
        addMenuButton(contentX + 132, contentY + 183, 126, 24, "Kurulu Modlar", UiIcons.Icon.SLIDERS, b -> field_22787.method_1507(ModListScreen.create(this)));
        org.brivatix.nexa.Config.DailyReward daily = org.brivatix.nexa.Config.DailyReward.load();
        // The label is fixed when init runs. It shows the points for the next day only while
        // today's reward is still unclaimed.
        String dailyLabel = daily.claimedToday() ? "Günlük ödül alındı" : "Günlük ödül · " + daily.rewardForDay(daily.nextDay()) + " puan";
        addMenuButton(contentX, contentY + 219, MAIN_WIDTH, 24, dailyLabel, UiIcons.Icon.DIAMOND, b -> field_22787.method_1507(new DailyRewardScreen(this)));

        addMenuButton(previewX + 15, contentY + 232, 160, 24, "Karakterini Özelleştir", UiIcons.Icon.TSHIRT, b -> field_22787.method_1507(new WardrobeScreen(this)));
        addMenuButton(previewX + 48, contentY + 260, 94, 22, "Market", UiIcons.Icon.SHOP, b -> field_22787.method_1507(new CosmeticsScreen(this)));
        // The footer row sits 46 px above the bottom. Its fixed x positions each advance by the
        // previous width plus 6 (22→160→308→424), and the exit button is anchored to the right
        // edge.
        int y = field_22790 - 46;
        addMenuButton(22, y, 132, 22, "Kaynak Paketleri", UiIcons.Icon.FOLDER, b -> field_22787.method_1507(new ModrinthScreen(this, 1)));
        addMenuButton(160, y, 142, 22, "Ekran Görüntüleri", UiIcons.Icon.CAMERA, b -> field_22787.method_1507(new ScreenshotScreen(this)));
        addMenuButton(308, y, 110, 22, "Geri Bildirim", UiIcons.Icon.CHAT, b -> field_22787.method_1507(new FeedbackScreen(this)));
        addMenuButton(424, y, 94, 22, "Discord", UiIcons.Icon.DISCORD, b -> openDiscord());
        addMenuButton(field_22789 - 146, y, 124, 22, "Oyundan Çık", UiIcons.Icon.EXIT, b -> field_22787.method_1592());
    }

    private void addNavButton(int x, int width, String label, boolean primary, class_4185.class_4241 action) {
        method_37063(new FlatButton(x, 20, width, 30, label, null, action, true, primary));
    }

    private void addMenuButton(int x, int y, int width, int height, String label, UiIcons.Icon icon, class_4185.class_4241 action) {
        method_37063(new FlatButton(x, y, width, height, label, icon, action, false, false));
    }

    public void renderBackdrop(class_332 context) {
        // Sizes the backdrop to the current screen stored in class_310.method_1551().field_1755
        // when there is one, and falls back to this screen's own size otherwise.
        class_437 backgroundScreen = class_310.method_1551().field_1755; UiRenderer.titleBackdrop(context, backgroundScreen == null ? field_22789 : backgroundScreen.field_22789, backgroundScreen == null ? field_22790 : backgroundScreen.field_22790);
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // A translucent vertical gradient darkens the backdrop. Everything from here up to
        // endLayer, super's buttons included, is drawn inside the UiRenderer layer.
        renderBackdrop(context); context.method_25296(0, 0, field_22789, field_22790, 0x38000000, 0x70000000); UiRenderer.beginLayer(context);
        org.brivatix.nexa.Screen.Widget.TexturedButton.blitFull(context, org.brivatix.nexa.Screen.Widget.UiRenderer.TITLE_WORDMARK, 22, 19, 78, 28, 2089, 753);
        context.method_25294(22, 58, field_22789 - 22, 59, 0x27FFFFFF);

        // The heading is drawn at 0,0 after translating to contentX, contentY+21 and scaling by
        // 1.6. method_22903 and method_22909 bracket the change, so later drawing is neither moved
        // nor scaled.
        UiRenderer.text(context, "MINECRAFT JAVA EDITION", contentX, contentY, 0xFF9D9D9D); context.method_51448().method_22903(); context.method_51448().method_46416(contentX, contentY + 21, 0.0f); context.method_51448().method_22905(1.6f, 1.6f, 1.0f); UiRenderer.text(context, "Oynamaya hazır.", 0, 0, 0xFFF0F0F0); context.method_51448().method_22909();
        // The divider at contentY+174 falls between the bottom of the partner button (137+28 =
        // 165) and the settings pair at 183.
        context.method_25294(contentX, contentY + 174, contentX + MAIN_WIDTH, contentY + 175, 0x2FFFFFFF);
        UiRenderer.text(context, "Modlarını, görünümünü ve dünyalarını yönet.", contentX, contentY + 263, 0xFF8B8B8B);

        int cx = previewX + PREVIEW_WIDTH / 2;
        UiRenderer.center(context, "KARAKTERİN", cx, contentY + 3, 0xFF8B8B8B);
        org.brivatix.nexa.Config.SkinConfig sk = org.brivatix.nexa.Config.SkinConfig.getInstance();
        // Yaw sways between 155 and 165. At 0.35 rad per second, one full swing takes about 18 s,
        // counted from openedAt.
        float yaw = 160f + (float) Math.sin((System.nanoTime() - openedAt) / 1.0e9f * 0.35f) * 5f;
        org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher.mannequin(context, null, sk.hatId, sk.backId, previewX, contentY + 17, 190, 194, false, yaw);
        // The account name is fitted to 174 px, so it stays inside the 190 px preview column.
        UiRenderer.center(context, UiRenderer.fit(field_22787.method_1548().method_1676(), 174), cx, contentY + 215, 0xFFBDBDBD);

        context.method_25294(22, field_22790 - 58, field_22789 - 22, field_22790 - 57, 0x27FFFFFF); UiRenderer.text(context, VERSION_LABEL, 28, field_22790 - 15, 0xFF737373);
        // super runs after the custom drawing so that the added buttons appear on top of it, and
        // still inside the layer.
        super.method_25394(context, mouseX, mouseY, delta); UiRenderer.endLayer(context);
    }

    /**
     * Any failure, whether from building the URI or from method_673, is swallowed, so the click
     * does nothing rather than throwing.
     */
    private void openDiscord() { try { class_156.method_668().method_673(new java.net.URI(DISCORD_URL)); } catch (Exception ignored) {} }
    @Override public boolean method_25421() { return false; }
}
