// Stands in for the Nexa web service (ApiClient.base()), which cannot be had here: a small in-memory replacement
// on the JDK's HTTP server, bound to 127.0.0.1. The client reaches it with
// -Dnexa.qa=true -Dnexa.qa.api=http://127.0.0.1:PORT/api
//
// Sign-in: "Authorization: Bearer <token>" with a non-empty token counts as signed in; the token itself is the
// account name (compared without case). Missing auth on an auth endpoint -> 401. Errors are {"error": "..."}.
// Credits: every account starts with 0; only the Java call grantCredits(account, amount) adds some.
//
// Endpoints (under /api):
//   GET    /sponsor-servers                  -> {"servers":[objects of the sponsor file, as given]}
//   GET    /cosmetics/{name}                 -> {"cape","hat","wings","hatColor","backColor"} (cape/hat/wings "" if none)
//   PUT    /cosmetics/{owner}      auth      {"cape","hat","wings","hatColor","backColor"} -> {"success":true}
//                                            (owner must be the account; hat/wings/catalog cape must be owned)
//   GET    /cosmetics/shop/items             -> {"items":[{"id","name","type","price","imageUrl","style"}]}
//   GET    /economy/{account}      auth      -> {"username","coins"}   (own account only)
//   GET    /cosmetics/{account}/owned auth   -> {"username","items":[{"itemId","purchasedAt"}]}   (own account only)
//   POST   /cosmetics/shop/buy     auth      {"username","itemId"} -> {"success":true,"itemId","remainingCoins"}
//                                            refusals (credits short, already owned) -> {"success":false,"error"}
//   POST   /feedback               auth      {"id",...} -> {"success":true,"id"} (the report's id; generated if absent)
//                                            a re-sent id is answered again; past 5 new reports a minute -> 429
//   PUT    /player-skin            auth      {"width","height","pixels","model"} -> {"success":true,"revision"}
//   DELETE /player-skin            auth      -> {"success":true,"revision"}
//   GET    /player-skin/{name}[?revision=N]  -> {"notModified":true} when N is current, else
//                                            {"skin":{"revision","width","height","pixels","model"}} or {"skin":null}
//   POST   /profiles/share         auth      {"profileName","settings"} -> {"shareCode"} (7 chars of [A-HJ-NP-Z2-9])
//   GET    /profiles/load/{code}   auth      -> {"shareCode","profileName","settings","sharedBy"}
//   POST   /presence/heartbeat     auth      {"name","server"} -> {"success":true}   (for api.TabBadges)
//   GET    /presence?server=S                -> {"server","players":[names heard from on S in the last 60 s]}
//
// Mojang's profile service (CosmeticTextures' skin by player name), under /mojang, from the skins folder given at the
// start (<Name>.png; the id is the name's offline-player UUID without dashes; unknown name or id -> 404). The client
// reaches it with -Dnexa.qa=true -Dnexa.qa.mojang=http://127.0.0.1:PORT/mojang
//   GET    /mojang/users/profiles/minecraft/{name}  -> {"id","name"}
//   GET    /mojang/session/minecraft/profile/{id}   -> {"id","name","properties":[{"name":"textures","value":base64 of
//                                                     {"profileId","profileName","textures":{"SKIN":{"url"}}}}]}
//   GET    /mojang/texture/{id}                     -> the PNG of the folder
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers every /api request under one lock on the instance, so handlers read and change the
 * in-memory maps one at a time. route splits the path after /api into decoded segments and picks a
 * handler by segment count, method and name. Handlers refuse by throwing HttpError, which handle
 * turns into an error reply with that status; any other RuntimeException becomes a 400. Nothing is
 * written to disk, so accounts, purchases, skins, shares and presence last only as long as the
 * process. The /mojang context runs outside that lock and only reads the skins folder.
 */
public final class ApiServer {
    private static final String PREFIX = "/api";
    private static final String MOJANG = "/mojang";
    private static final int MAX_BODY = 2 * 1024 * 1024;
    private static final long PRESENCE_WINDOW_MS = 60_000;
    private static final int FEEDBACK_PER_MINUTE = 5;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    // id | name | type | price | imageUrl | style  (the client's built-in catalog; price 0 = starter item)
    private static final String CATALOG = """
            nexa-cape-orange|Nexa Turuncu|cape|0|NEXA_SIGNATURE|signature
            nexa-cape-white|Nexa Beyaz|cape|0|NEXA_PULSE|pulse
            nexa-cape-black|Nexa Siyah|cape|0|NEXA_BLACK|black
            nexa-hat-crown|Zümrüt Taç|hat|0||crown
            nexa-hat-visor|Siber Vizör|hat|280||visor
            nexa-hat-halo|Gün Işığı Halo|hat|320||halo
            nexa-hat-horns|Alev Boynuzları|hat|380||horns
            nexa-hat-cap|Gece Şapkası|hat|250||cap
            nexa-hat-ears|Tilki Kulakları|hat|340||ears
            nexa-hat-tiara|Ay Tacı|hat|400||tiara
            nexa-hat-antenna|Yıldız Anteni|hat|310||antenna
            nexa-hat-leaf|Orman Tacı|hat|290||leaf
            nexa-back-wings|Işık Kanatları|back|650||wings
            nexa-back-spear|Kristal Mızrak|back|0||spear
            nexa-back-staff|Nexa Asası|back|370||staff
            nexa-back-blade|Gölge Kılıcı|back|420||blade
            nexa-back-shield|Koruyucu Kalkan|back|460||shield
            nexa-back-flag|Nexa Sancağı|back|350||flag
            nexa-back-quiver|Avcı Sadağı|back|330||quiver
            nexa-back-trident|Okyanus Üç Dişlisi|back|510||trident
            nexa-back-crystal|Kozmik Kristaller|back|570||crystal
            nexa-back-scythe|Gece Tırpanı|back|590||scythe
            nexa-back-axe|Kuzey Baltası|back|440||axe
            nexa-back-banner|Zafer Bayrağı|back|390||banner
            """;

    private record Item(String id, String name, String type, int price, String imageUrl, String style) {}
    private record Skin(long revision, JsonObject data) {}
    private record Share(String profileName, JsonObject settings, String sharedBy) {}
    private record Reply(int status, JsonObject body) {}
    private record Seen(String name, long at) {}

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    private final HttpServer server;
    private final JsonArray sponsors;
    private final Path skinsFolder;
    private final Map<String, Item> catalog = new LinkedHashMap<>();
    private final Map<String, Integer> credits = new HashMap<>();
    private final Map<String, Map<String, Long>> owned = new HashMap<>();
    private final Map<String, JsonObject> cosmetics = new HashMap<>();
    private final Map<String, JsonObject> feedback = new LinkedHashMap<>();
    private final Map<String, List<Long>> feedbackTimes = new HashMap<>();
    private final Map<String, Skin> skins = new HashMap<>();
    private final Map<String, Share> shares = new HashMap<>();
    private final Map<String, Map<String, Seen>> presence = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long revisions;

    private ApiServer(int port, Path sponsorFile, Path skinsFolder) throws IOException {
        sponsors = loadSponsors(sponsorFile);
        this.skinsFolder = skinsFolder;
        for (String line : CATALOG.strip().split("\n")) {
            String[] f = line.split("\\|", -1);
            catalog.put(f[0], new Item(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4], f[5]));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.createContext(MOJANG, this::mojang);
    }

    /** Starts the service on 127.0.0.1:port (0 = a free port); sponsorFile may be null (no sponsor servers). */
    public static ApiServer start(int port, Path sponsorFile) throws IOException {
        return start(port, sponsorFile, null);
    }

    /** As above, with Mojang's profile service answering from the skins folder (null: every name unknown). */
    public static ApiServer start(int port, Path sponsorFile, Path skinsFolder) throws IOException {
        ApiServer api = new ApiServer(port, sponsorFile, skinsFolder);
        api.server.start();
        return api;
    }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    public String mojangUrl() { return "http://127.0.0.1:" + port() + MOJANG; }

    /** The only way credits appear: a test's own call. */
    public synchronized void grantCredits(String account, int amount) {
        if (account == null || account.isBlank() || amount < 0) throw new IllegalArgumentException("account and amount >= 0 required");
        credits.merge(key(account), amount, Integer::sum);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ApiServer <port> [sponsor-servers.json] [skins folder]");
            System.exit(2);
        }
        Path sponsors = args.length > 1 && !args[1].isEmpty() ? Path.of(args[1]) : null;
        ApiServer api = start(Integer.parseInt(args[0]), sponsors, args.length > 2 ? Path.of(args[2]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println("Nexa service stand-in on " + api.baseUrl() + ", Mojang profiles on " + api.mojangUrl());
    }

    private static JsonArray loadSponsors(Path file) throws IOException {
        if (file == null) return new JsonArray();
        JsonElement root = JsonParser.parseString(Files.readString(file));
        if (root.isJsonObject() && root.getAsJsonObject().has("servers")) root = root.getAsJsonObject().get("servers");
        if (!root.isJsonArray()) throw new IOException(file + ": expected a JSON array of servers or {\"servers\":[...]}");
        return root.getAsJsonArray();
    }

    // ---- dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) { reply = route(exchange); }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        send(exchange, reply);
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        send(exchange, reply.status, "application/json; charset=utf-8", reply.body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath().substring(PREFIX.length());
        List<String> p = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) p.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        int n = p.size();
        String first = n > 0 ? p.get(0) : "";

        if (n == 1 && first.equals("sponsor-servers")) {
            only(method, "GET");
            JsonObject out = new JsonObject();
            out.add("servers", sponsors.deepCopy());
            return ok(out);
        }
        if (first.equals("cosmetics")) {
            if (n == 3 && p.get(1).equals("shop") && p.get(2).equals("items")) { only(method, "GET"); return shopItems(); }
            if (n == 3 && p.get(1).equals("shop") && p.get(2).equals("buy")) { only(method, "POST"); return buy(account(ex), body(ex)); }
            if (n == 3 && p.get(2).equals("owned")) { only(method, "GET"); return ownedItems(self(account(ex), p.get(1)), p.get(1)); }
            if (n == 2 && method.equals("GET")) return getCosmetics(p.get(1));
            if (n == 2 && method.equals("PUT")) return putCosmetics(self(account(ex), p.get(1)), body(ex));
            if (n == 2) throw new HttpError(405, "method not allowed");
        }
        if (n == 2 && first.equals("economy")) {
            only(method, "GET");
            String account = self(account(ex), p.get(1));
            JsonObject out = new JsonObject();
            out.addProperty("username", p.get(1));
            out.addProperty("coins", credits.getOrDefault(account, 0));
            return ok(out);
        }
        if (n == 1 && first.equals("feedback")) { only(method, "POST"); return feedback(account(ex), body(ex)); }
        if (first.equals("player-skin")) {
            if (n == 1 && method.equals("PUT")) return putSkin(account(ex), body(ex));
            if (n == 1 && method.equals("DELETE")) return deleteSkin(account(ex));
            if (n == 2) { only(method, "GET"); return getSkin(p.get(1), query.get("revision")); }
            if (n == 1) throw new HttpError(405, "method not allowed");
        }
        if (first.equals("profiles") && n >= 2) {
            if (n == 2 && p.get(1).equals("share")) { only(method, "POST"); return share(account(ex), body(ex)); }
            if (n == 3 && p.get(1).equals("load")) { only(method, "GET"); account(ex); return load(p.get(2)); }
        }
        if (first.equals("presence")) {
            if (n == 2 && p.get(1).equals("heartbeat")) { only(method, "POST"); return heartbeat(account(ex), body(ex)); }
            if (n == 1) { only(method, "GET"); return presenceList(query.get("server")); }
        }
        throw new HttpError(404, "no such endpoint: " + method + " " + PREFIX + rawPath);
    }

    // ---- cosmetics and shop ----

    private Reply shopItems() {
        JsonArray items = new JsonArray();
        for (Item item : catalog.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.addProperty("name", item.name);
            o.addProperty("type", item.type);
            o.addProperty("price", item.price);
            o.addProperty("imageUrl", item.imageUrl);
            o.addProperty("style", item.style);
            items.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return ok(out);
    }

    private boolean owns(String account, Item item) {
        return item.price == 0 || owned.getOrDefault(account, Map.of()).containsKey(item.id);
    }

    private Reply ownedItems(String account, String username) {
        JsonArray items = new JsonArray();
        owned.getOrDefault(account, Map.of()).forEach((id, at) -> {
            JsonObject o = new JsonObject();
            o.addProperty("itemId", id);
            o.addProperty("purchasedAt", at);
            items.add(o);
        });
        JsonObject out = new JsonObject();
        out.addProperty("username", username);
        out.add("items", items);
        return ok(out);
    }

    private Reply buy(String account, JsonObject body) {
        String username = str(body, "username");
        if (username != null && !key(username).equals(account)) throw new HttpError(403, "you can only buy for your own account");
        String itemId = required(body, "itemId");
        Item item = catalog.get(itemId);
        if (item == null) throw new HttpError(404, "no such item: " + itemId);
        int coins = credits.getOrDefault(account, 0);
        if (owns(account, item)) return refused("already owned: " + item.name, coins);
        if (coins < item.price) return refused("not enough credits: " + item.price + " needed, " + coins + " available", coins);
        credits.put(account, coins - item.price);
        owned.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(item.id, System.currentTimeMillis());
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("itemId", item.id);
        out.addProperty("remainingCoins", coins - item.price);
        return ok(out);
    }

    private Reply refused(String message, int coins) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("error", message);
        out.addProperty("remainingCoins", coins);
        return ok(out);
    }

    private Reply getCosmetics(String name) {
        JsonObject stored = cosmetics.get(key(name));
        if (stored != null) return ok(stored.deepCopy());
        JsonObject out = new JsonObject();
        out.addProperty("cape", "");
        out.addProperty("hat", "");
        out.addProperty("wings", "");
        return ok(out);
    }

    private Reply putCosmetics(String account, JsonObject body) {
        String cape = orEmpty(str(body, "cape")), hat = orEmpty(str(body, "hat")), wings = orEmpty(str(body, "wings"));
        checkWearable(account, hat, "hat");
        checkWearable(account, wings, "back");
        for (Item item : catalog.values())
            if (item.type.equals("cape") && (cape.equals(item.id) || cape.equals(item.imageUrl)) && !owns(account, item))
                throw new HttpError(403, "cape not owned: " + item.id);
        JsonObject stored = new JsonObject();
        stored.addProperty("cape", cape);
        stored.addProperty("hat", hat);
        stored.addProperty("wings", wings);
        stored.addProperty("hatColor", color(body, "hatColor"));
        stored.addProperty("backColor", color(body, "backColor"));
        cosmetics.put(account, stored);
        return success();
    }

    private void checkWearable(String account, String id, String type) {
        if (id.isEmpty()) return;
        Item item = catalog.get(id);
        if (item == null || !item.type.equals(type)) throw new HttpError(400, "not a " + type + " item: " + id);
        if (!owns(account, item)) throw new HttpError(403, "not owned: " + id);
    }

    private static int color(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsInt() & 0xFFFFFF : 0xFFFFFF;
    }

    // ---- feedback ----

    private Reply feedback(String account, JsonObject body) {
        String id = str(body, "id");
        if (id == null || id.isBlank()) id = UUID.randomUUID().toString();
        if (!feedback.containsKey(id)) {  // a re-sent report keeps its first copy
            long now = System.currentTimeMillis();
            List<Long> times = feedbackTimes.computeIfAbsent(account, a -> new ArrayList<>());
            times.removeIf(at -> at < now - 60_000);
            if (times.size() >= FEEDBACK_PER_MINUTE) throw new HttpError(429, "too many reports; try again in a minute");
            times.add(now);
            JsonObject stored = body.deepCopy();
            stored.addProperty("id", id);
            stored.addProperty("account", account);
            stored.addProperty("receivedAt", System.currentTimeMillis());
            feedback.put(id, stored);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("id", id);
        return ok(out);
    }

    // ---- player skins ----

    private Reply putSkin(String account, JsonObject body) {
        int width = number(body, "width"), height = number(body, "height");
        if (width != 64 || height != 32 && height != 64) throw new HttpError(400, "skin must be 64x32 or 64x64");
        String pixels = required(body, "pixels");
        byte[] raw;
        try { raw = Base64.getDecoder().decode(pixels); } catch (IllegalArgumentException e) { throw new HttpError(400, "pixels is not base64"); }
        if (raw.length != width * height * 4) throw new HttpError(400, "pixels must hold width*height*4 bytes");
        JsonObject data = new JsonObject();
        long revision = ++revisions;
        data.addProperty("revision", String.valueOf(revision));
        data.addProperty("width", width);
        data.addProperty("height", height);
        data.addProperty("pixels", pixels);
        data.addProperty("model", "slim".equals(str(body, "model")) ? "slim" : "default");
        skins.put(account, new Skin(revision, data));
        return revisionReply(revision);
    }

    private Reply deleteSkin(String account) {
        long revision = ++revisions;
        skins.put(account, new Skin(revision, null));
        return revisionReply(revision);
    }

    private Reply revisionReply(long revision) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("revision", String.valueOf(revision));
        return ok(out);
    }

    private Reply getSkin(String name, String revision) {
        Skin skin = skins.get(key(name));
        JsonObject out = new JsonObject();
        if (skin != null && String.valueOf(skin.revision).equals(revision)) {
            out.addProperty("notModified", true);
            return ok(out);
        }
        out.add("skin", skin == null || skin.data == null ? JsonNull.INSTANCE : skin.data.deepCopy());
        return ok(out);
    }

    // ---- profile sharing ----

    private Reply share(String account, JsonObject body) {
        if (!body.has("settings") || !body.get("settings").isJsonObject()) throw new HttpError(400, "settings must be a JSON object");
        String name = orEmpty(str(body, "profileName"));
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            code = sb.toString();
        } while (shares.containsKey(code));
        shares.put(code, new Share(name, body.getAsJsonObject("settings").deepCopy(), account));
        JsonObject out = new JsonObject();
        out.addProperty("shareCode", code);
        return ok(out);
    }

    private Reply load(String code) {
        Share share = shares.get(code.toUpperCase(Locale.ROOT));
        if (share == null) throw new HttpError(404, "no profile for code " + code);
        JsonObject out = new JsonObject();
        out.addProperty("shareCode", code.toUpperCase(Locale.ROOT));
        out.addProperty("profileName", share.profileName);
        out.add("settings", share.settings.deepCopy());
        out.addProperty("sharedBy", share.sharedBy);
        return ok(out);
    }

    // ---- presence (tab-list badges) ----

    private Reply heartbeat(String account, JsonObject body) {
        String name = str(body, "name");
        if (name != null && !key(name).equals(account)) throw new HttpError(403, "name is not the signed-in account");
        String server = required(body, "server").trim().toLowerCase(Locale.ROOT);
        if (server.isEmpty()) throw new HttpError(400, "server is required");
        for (Map<String, Seen> seen : presence.values()) seen.remove(account);  // one server at a time
        Seen seen = new Seen(name == null ? account : name.trim(), System.currentTimeMillis());
        presence.computeIfAbsent(server, s -> new LinkedHashMap<>()).put(account, seen);
        return success();
    }

    private Reply presenceList(String server) {
        if (server == null || server.isBlank()) throw new HttpError(400, "server is required");
        long since = System.currentTimeMillis() - PRESENCE_WINDOW_MS;
        Map<String, Seen> seen = presence.getOrDefault(server.trim().toLowerCase(Locale.ROOT), new HashMap<>());
        seen.values().removeIf(s -> s.at < since);
        JsonArray players = new JsonArray();
        seen.values().forEach(s -> players.add(s.name));
        JsonObject out = new JsonObject();
        out.addProperty("server", server);
        out.add("players", players);
        return ok(out);
    }

    // ---- Mojang's profile service ----

    private void mojang(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(MOJANG.length());
        String route = path.substring(0, path.lastIndexOf('/') + 1), last = path.substring(route.length());
        boolean byName = route.equals("/users/profiles/minecraft/");
        String name = ex.getRequestMethod().equals("GET") ? skinName(last, byName) : null;
        if (name == null || !byName && !route.equals("/session/minecraft/profile/") && !route.equals("/texture/")) {
            send(ex, error(404, "Couldn't find any profile with " + (byName ? "name " : "id ") + last));
            return;
        }
        if (route.equals("/texture/")) {
            send(ex, 200, "image/png", Files.readAllBytes(skinsFolder.resolve(name + ".png")));
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", mojangId(name));
        out.addProperty("name", name);
        if (!byName) {
            // Unlike Mojang's service, the encoded value holds no timestamp, never marks a slim
            // model in skin metadata, and carries no signature even when one is asked for with
            // unsigned=false.
            JsonObject skin = new JsonObject(), textures = new JsonObject(), value = new JsonObject(), property = new JsonObject();
            skin.addProperty("url", mojangUrl() + "/texture/" + mojangId(name));
            textures.add("SKIN", skin);
            value.addProperty("profileId", mojangId(name));
            value.addProperty("profileName", name);
            value.add("textures", textures);
            property.addProperty("name", "textures");
            property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
            JsonArray properties = new JsonArray();
            properties.add(property);
            out.add("properties", properties);
        }
        send(ex, ok(out));
    }

    /** The name of the folder's <Name>.png for a name (any case) or an id; null if none. */
    private String skinName(String key, boolean byName) throws IOException {
        if (skinsFolder == null) return null;
        try (var files = Files.list(skinsFolder)) {
            return files.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".png"))
                    .map(f -> f.substring(0, f.length() - 4))
                    .filter(n -> byName ? n.equalsIgnoreCase(key) : mojangId(n).equals(key)).findFirst().orElse(null);
        }
    }

    /** Mojang's ids are UUIDs without dashes; here the name's offline-player UUID, as the game derives it. */
    private static String mojangId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    // ---- helpers ----

    /** The signed-in account (lower case) or 401. */
    private static String account(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : "";
        if (token.isEmpty()) throw new HttpError(401, "sign-in required");
        return key(token);
    }

    private static String self(String account, String pathAccount) {
        if (!key(pathAccount).equals(account)) throw new HttpError(403, "only the account itself may do this");
        return account;
    }

    private static String key(String name) { return name.trim().toLowerCase(Locale.ROOT); }

    private static void only(String method, String allowed) {
        if (!method.equals(allowed)) throw new HttpError(405, "method not allowed; use " + allowed);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) { bytes = in.readNBytes(MAX_BODY + 1); }
        if (bytes.length > MAX_BODY) throw new HttpError(413, "request body too large");
        if (bytes.length == 0) return new JsonObject();
        JsonElement json;
        try { json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)); }
        catch (RuntimeException e) { throw new HttpError(400, "body is not JSON"); }
        if (!json.isJsonObject()) throw new HttpError(400, "body must be a JSON object");
        return json.getAsJsonObject();
    }

    private static String str(JsonObject body, String field) {
        JsonElement e = body.get(field);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new HttpError(400, field + " must be a string");
        return e.getAsString();
    }

    private static String required(JsonObject body, String field) {
        String value = str(body, field);
        if (value == null || value.isBlank()) throw new HttpError(400, field + " is required");
        return value;
    }

    private static int number(JsonObject body, String field) {
        try { return Integer.parseInt(required(body, field)); }
        catch (NumberFormatException e) { throw new HttpError(400, field + " must be a whole number"); }
    }

    private static String orEmpty(String value) { return value == null ? "" : value.trim(); }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Reply ok(JsonObject body) { return new Reply(200, body); }

    private static Reply success() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return ok(out);
    }

    private static Reply error(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return new Reply(status, out);
    }
}
