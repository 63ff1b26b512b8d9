package org.brivatix.nexa.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_642;

import org.brivatix.nexa.Config.ApiClient;

/** The "N" badge beside the names of Nexa players on the same server: heartbeat to the service and its presence list. */
@Environment(EnvType.CLIENT)
public final class TabBadges {
    /**
     * The presence list of the current server is asked for at most once every 10 s.
     */
    private static final long LIST_MS = 10_000;
    private static final long PRESENCE_MS = 60_000; // the service lists a player this long after a heartbeat
    private static final int BADGE_COLOR = 0xFF9B43;
    /**
     * These fields are written on the async pool and read on the client thread. The set is always
     * replaced whole and never changed in place.
     */
    private static volatile Set<String> players = Set.of();
    private static volatile String listedServer = "";
    private static volatile String confirmedServer = "";
    private static volatile long listedAt;
    private static volatile long confirmedAt;
    private static volatile String presenceState = "henüz istenmedi";
    private static volatile String heartbeatState = "henüz gönderilmedi";
    private static volatile boolean listing;
    private static volatile boolean beating;
    private static volatile long nextList;

    private TabBadges() {
    }

    /** Keeps the presence list of the current server fresh; a list of another server is dropped at once. */
    public static void tick(class_310 client) {
        String server = server(client);
        long now = System.currentTimeMillis();
        // On a server change the old list is dropped at once, and nextList = 0 lets this same tick
        // ask for the new one.
        if (!server.equals(listedServer)) {
            players = Set.of();
            listedServer = server;
            listedAt = 0;
            nextList = 0;
        }
        // The listing flag keeps one request in flight. nextList is moved before sending, so a
        // failed request also waits 10 s.
        if (server.isEmpty() || listing || now < nextList) return;
        nextList = now + LIST_MS;
        listing = true;
        CompletableFuture.runAsync(() -> {
            try {
                JsonObject response = ServiceClient.send("GET", "/presence?server=" + ServiceClient.encoded(server), null, false);
                Set<String> names = new HashSet<>();
                // Names are lower-cased with Locale.ROOT, like every lookup in this class.
                // Matching is then case-insensitive and does not depend on the user's locale.
                for (JsonElement name : response.getAsJsonArray("players")) names.add(name.getAsString().toLowerCase(Locale.ROOT));
                // The result is thrown away if the player switched servers while the request ran.
                if (server.equals(listedServer)) {
                    players = Set.copyOf(names);
                    listedAt = System.currentTimeMillis();
                    presenceState = names.size() + " Nexa oyuncusu listelendi";
                }
            } catch (Exception e) {
                presenceState = "alınamadı: " + e.getMessage();
            } finally {
                listing = false;
            }
        });
    }

    /** The text with the badge in front when the player is a Nexa player on this server. */
    public static class_2561 decorate(UUID id, String name, class_2561 text) {
        // Null text is returned unchanged.
        if (text == null || !hasBadge(id, name)) return text;
        class_5250 badge = class_2561.method_43470("N").method_27694(style -> style.method_36139(BADGE_COLOR));
        // Badge and name are siblings under an empty root, so the badge colour stays on the "N"
        // and does not pass to the name.
        return class_2561.method_43470("").method_10852(badge).method_27693(" ").method_10852(text);
    }

    /** Tells the service this account plays on the current server (StatusTicker calls it). */
    static void heartbeat(class_310 client) {
        String server = server(client);
        if (server.isEmpty()) { heartbeatState = "sunucuda değil"; return; }
        // Only a null token is stopped here. A blank token fails inside send, and its message
        // lands in heartbeatState.
        if (ApiClient.authToken() == null) { heartbeatState = "Nexa oturumu yok"; return; }
        // Only one heartbeat is in flight at a time. A call made meanwhile is skipped, not queued.
        if (beating) return;
        beating = true;
        JsonObject body = new JsonObject();
        body.addProperty("name", ApiClient.accountName());
        body.addProperty("server", server);
        CompletableFuture.runAsync(() -> {
            try {
                ServiceClient.send("POST", "/presence/heartbeat", body, true);
                confirmedServer = server;
                confirmedAt = System.currentTimeMillis();
                heartbeatState = "onaylandı";
                // After a confirmed heartbeat the list is asked for again on the next tick, so
                // this account appears without a 10 s wait.
                refresh();
            } catch (Exception e) {
                heartbeatState = "başarısız: " + e.getMessage();
            } finally {
                beating = false;
            }
        });
    }

    /** The next tick asks the service for the presence list again. */
    static void refresh() {
        nextList = 0;
    }

    static JsonObject diagnostics(UUID id, String name) {
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("serverVerified", name != null && players.contains(name.toLowerCase(Locale.ROOT)));
        data.addProperty("badgeActive", hasBadge(id, name));
        data.addProperty("presence", presenceState);
        // -1 means no list or heartbeat has succeeded yet.
        data.addProperty("presenceAgeSeconds", listedAt == 0 ? -1 : (now - listedAt) / 1_000);
        data.addProperty("heartbeat", heartbeatState);
        data.addProperty("heartbeatAgeSeconds", confirmedAt == 0 ? -1 : (now - confirmedAt) / 1_000);
        return data;
    }

    /** The address of the multiplayer server the client plays on, lower case; "" in single player or the menus. */
    static String server(class_310 client) {
        class_642 entry = client == null ? null : client.method_1558();
        // Trimming and lower-casing make the same address written differently compare equal.
        return entry == null || entry.field_3761 == null ? "" : entry.field_3761.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean hasBadge(UUID id, String name) {
        class_310 client = class_310.method_1551();
        String server = server(client);
        if (server.isEmpty()) return false;
        // The badge on the player's own entry comes from its own confirmed heartbeat, not from the
        // list. It lasts 60 s after the last confirmation on this server.
        if (id != null && client.method_1548() != null && id.equals(client.method_1548().method_44717()))
            return server.equals(confirmedServer) && System.currentTimeMillis() - confirmedAt < PRESENCE_MS;
        // Other players get the badge only from a list fetched for the server currently played on.
        return name != null && server.equals(listedServer) && players.contains(name.toLowerCase(Locale.ROOT));
    }
}
