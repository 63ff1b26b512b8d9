/*
 * Shares the local player's custom skin with a remote service and downloads other players' shared
 * skins into dynamic textures. tick publishes at most once every 15 seconds. It builds a key from
 * the account, the enabled state, the source and the asset, and sends only when that key differs
 * from the last successfully published one: a PUT with pixel data, or a DELETE when sharing is
 * inactive. texture and model go through fetchSkin. It returns whatever is cached at once and
 * starts a throttled background request, whose result is decoded on the client thread and
 * registered as a texture. Every cache map is changed either from the caller's thread or inside
 * client.execute callbacks.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.SkinConfig;

@Environment(EnvType.CLIENT)
public final class SkinCache {
    /**
     * revision is the service's version string, sent back on later requests so that an unchanged
     * skin can be answered with notModified.
     */
    @Environment(EnvType.CLIENT)
    private record SkinEntry(class_2960 texture, String model, String revision) {}
    /**
     * Insertion-ordered and keyed by lowercase name. Eviction removes the first key, so the
     * earliest-inserted entry goes first; replacing an existing key keeps its original position.
     */
    private static final Map<String, SkinEntry> skins = new LinkedHashMap<>();
    /**
     * Time each name's last request started, used for the 10-second throttle.
     */
    private static final Map<String, Long> fetched = new HashMap<>();
    /**
     * Names with a request in flight, capped at 4.
     */
    private static final Set<String> pending = new HashSet<>();
    /**
     * successful holds the time of the last good response per name, and failures holds the last
     * failure text. Both feed diagnostics.
     */
    private static final Map<String, Long> successful = new HashMap<>();
    private static final Map<String, String> failures = new HashMap<>();
    private static long nextPublish;
    private static boolean publishing;
    private static String published = "";
    /**
     * Last publish error; emptied after a successful publish.
     */
    public static volatile String error = "";

    private SkinCache() {}

    /**
     * Forces the next tick to publish by clearing both the deadline and the last published key.
     */
    public static void changed() { nextPublish = 0; published = ""; }

    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        // Skips while a publish is in flight or before the deadline. The deadline is advanced
        // before any other check, so an unchanged key, a missing asset or an unreadable image is
        // retried only after 15 seconds.
        if (publishing || now < nextPublish) return;
        nextPublish = now + 15_000;
        SkinConfig cfg = SkinConfig.getInstance();
        String self = client.method_1548().method_1676();
        // Sharing is active only when the saved username matches the session name ignoring case,
        // skins are enabled, the source is non-blank and the source type is not "NONE".
        boolean active = cfg.savedUsername != null && cfg.savedUsername.equalsIgnoreCase(self) && cfg.skinEnabled && cfg.currentSkinSource != null && !cfg.currentSkinSource.isBlank() && !"NONE".equals(cfg.sourceType);
        // A change to any of these parts makes the key differ, which triggers a new publish.
        String key = ApiClient.accountName()+":"+active+":"+cfg.currentSkinSource+":"+cfg.sourceType+":"+CosmeticTextures.CUSTOM_SKIN_ASSET;
        if (key.equals(published)) return;
        JsonObject payload = null;
        if (active) {
            class_2960 identifier = CosmeticTextures.CUSTOM_SKIN_ASSET;
            if (identifier == null) return;
            // The already-loaded image is used when the texture is a dynamic one. Otherwise the
            // image is read from resources and owned here, so it must be closed afterwards.
            class_1011 image = client.method_1531().method_4619(identifier) instanceof class_1043 texture ? texture.method_4525() : null;
            try {
                boolean owned = false;
                if (image == null) {
                    Optional<class_3298> resource = client.method_1478().method_14486(identifier);
                    if (resource.isEmpty()) return;
                    try (InputStream stream = resource.get().method_14482()) { image = class_1011.method_4309(stream); owned = true; }
                }
                int width = image.method_4307(), height = image.method_4323();
                // Only 64x32 or 64x64 images are accepted. The test parses as width != 64 ||
                // (height != 32 && height != 64), so a 64x48 image is rejected.
                if (width != 64 || height != 32 && height != 64) { if (owned) image.close(); return; }
                // Four bytes per pixel in little-endian order, so a 64x64 skin takes 16384 bytes
                // before Base64.
                ByteBuffer raw = ByteBuffer.allocate(width*height*4).order(ByteOrder.LITTLE_ENDIAN);
                // Row-major order, the same order fetchSkin uses when decoding.
                for (int y=0; y<height; y++) for (int x=0; x<width; x++) raw.putInt(image.method_4315(x, y));
                payload = new JsonObject();
                payload.addProperty("width", width); payload.addProperty("height", height); payload.addProperty("pixels", Base64.getEncoder().encodeToString(raw.array())); payload.addProperty("model", cfg.model);
                if (owned) image.close();
            } catch (Exception e) { return; }
        }
        // Set before the async send and cleared in finally on the client thread, so only one
        // publish runs at a time.
        publishing = true;
        JsonObject body = payload;
        CompletableFuture.runAsync(() -> {
            // A null payload sends DELETE. The key is recorded only on success, so after a failure
            // the same state is sent again once the 15-second deadline passes.
            try { ServiceClient.send(body == null ? "DELETE" : "PUT", "/player-skin", body, true); client.execute(() -> { published = key; error=""; }); }
            catch (Exception e) { client.execute(() -> error = "Skin paylaşılmadı: " + e.getMessage()); }
            finally { client.execute(() -> publishing = false); }
        });
    }

    /**
     * Returns the entry cached now; a new result only appears on a later call, after the async
     * response is handled.
     */
    private static SkinEntry fetchSkin(String username) {
        String key = username.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        // Once more than 256 names are tracked, names with neither a cached skin nor a pending
        // request are pruned.
        if (fetched.size() > 256) fetched.keySet().removeIf(name -> !skins.containsKey(name) && !pending.contains(name));
        // No request starts if one began within the last 10 seconds, if 4 are already pending, or
        // if this name is already pending. pending.add runs only when the first two checks pass.
        if (now - fetched.getOrDefault(key, 0L) < 10_000 || pending.size() >= 4 || !pending.add(key)) return skins.get(key);
        fetched.put(key, now);
        SkinEntry current = skins.get(key);
        // Sends the cached revision so the service can reply notModified.
        String query = current == null ? "" : "?revision=" + ServiceClient.encoded(current.revision);
        CompletableFuture
                .supplyAsync(() -> {
                    try { return ServiceClient.send("GET", "/player-skin/" + ServiceClient.encoded(username) + query, null, false); }
                    catch (Exception e) { return null; }
                })
                .thenAccept(response -> class_310.method_1551().execute(() -> {
                    pending.remove(key);
                    // A failed request (any exception yields null) records the failure and keeps
                    // the last good skin.
                    if (response == null) { failures.put(key, "yenileme başarısız; son geçerli skin korunuyor"); return; }
                    successful.put(key, System.currentTimeMillis()); failures.remove(key);
                    if (response.has("notModified") && response.get("notModified").getAsBoolean()) return;
                    // A response without a skin means the player no longer shares one, so the
                    // cached texture is dropped.
                    if (!response.has("skin") || response.get("skin").isJsonNull()) { evictSkin(key); return; }
                    try {
                        JsonObject skin = response.getAsJsonObject("skin");
                        String revision = skin.get("revision").getAsString();
                        SkinEntry previous = skins.get(key);
                        if (previous != null && previous.revision.equals(revision)) return;
                        int width = skin.get("width").getAsInt(), height = skin.get("height").getAsInt();
                        if (width != 64 || height != 32 && height != 64) return;
                        byte[] raw = Base64.getDecoder().decode(skin.get("pixels").getAsString());
                        // The byte count must match the size, for example 64 * 32 * 4 = 8192.
                        if (raw.length != width * height * 4) return;
                        class_1011 image = new class_1011(width, height, false);
                        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
                        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.method_4305(x, y, buffer.getInt());
                        class_2960 id = new class_2960("nexa", "shared_skin/" + key);
                        class_310.method_1551().method_1531().method_4616(id, new class_1043(image));
                        // Any model other than "slim" is stored as "default".
                        skins.put(key, new SkinEntry(id, "slim".equals(skin.get("model").getAsString()) ? "slim" : "default", revision));
                        while (skins.size() > 128) evictSkin(skins.keySet().iterator().next());
                        if (successful.size() > 256) {
                            successful.keySet().removeIf(name -> !skins.containsKey(name) && !pending.contains(name));
                            // failures keeps only names still present in successful.
                            failures.keySet().retainAll(successful.keySet());
                        }
                        if (fetched.size() > 256) fetched.keySet().removeIf(name -> !skins.containsKey(name) && !pending.contains(name));
                    } catch (Exception ignored) {}
                }));
        return skins.get(key);
    }

    private static void evictSkin(String key) {
        SkinEntry entry = skins.remove(key);
        if (entry != null) class_310.method_1551().method_1531().method_4615(entry.texture);
    }
    /**
     * Both accessors return null until a skin has been fetched; each call may start a fetch.
     */
    public static class_2960 texture(String username) { SkinEntry entry = fetchSkin(username); return entry == null ? null : entry.texture; }
    public static String model(String username) { SkinEntry entry = fetchSkin(username); return entry == null ? null : entry.model; }

    public static void refresh(String username) {
        // Only names of 1 to 16 letters, digits or underscores are refreshed. Clearing the
        // throttle lets a request start, unless 4 are pending or this name already is.
        if (username == null || !username.matches("[A-Za-z0-9_]{1,16}")) return;
        fetched.remove(username.toLowerCase(Locale.ROOT));
        fetchSkin(username);
    }

    public static JsonObject diagnostics(String username) {
        String key = username.toLowerCase(Locale.ROOT);
        JsonObject data = new JsonObject();
        SkinEntry entry = skins.get(key);
        data.addProperty("cached", entry != null);
        data.addProperty("revision", entry == null ? "" : entry.revision);
        data.addProperty("model", entry == null ? "Minecraft skini" : entry.model);
        data.addProperty("pending", pending.contains(key));
        // -1 means no successful response has been recorded for this name.
        data.addProperty("ageSeconds", successful.containsKey(key) ? (System.currentTimeMillis() - successful.get(key)) / 1_000 : -1);
        data.addProperty("state", failures.getOrDefault(key, successful.containsKey(key) ? "güncel" : "henüz kontrol edilmedi"));
        return data;
    }
}
