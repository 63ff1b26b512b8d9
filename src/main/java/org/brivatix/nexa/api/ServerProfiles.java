/*
 * Applies a per-server profile read from a JSON file in the game directory when the client joins a
 * server, switching the HUD preset and the resource-pack list, and undoes those changes when the
 * connection ends. tick runs every client tick. It notices a new connection handler, reduces the
 * server address to canonical form and finds the matching rule, then apply records the prior HUD
 * preset and pack list in static fields before changing them. restore reads the same fields and
 * switches back only where the setting still holds the applied value, then clears them. Because
 * all state is static, only one applied profile exists at a time.
 */
package org.brivatix.nexa.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_634;

import org.brivatix.nexa.Config.ProfileFiles;
import org.brivatix.nexa.HudManager.PresetManager;

@Environment(EnvType.CLIENT)
public final class ServerProfiles {
    /**
     * Last connection handler seen, compared by identity so that a profile is looked up only once
     * per connection.
     */
    private static Object connection;
    /**
     * previous* hold the values from before apply, applied* hold the values it set; null means
     * there is nothing to undo.
     */
    private static String previousHud, appliedHud;
    private static List<String> previousPacks, appliedPacks;

    private ServerProfiles() {}

    /**
     * Trims and lowercases the address and appends the default port 25565 when none is given.
     * Examples: " Play.Example.com. " becomes "play.example.com:25565", "host:025565" becomes
     * "host:25565", and "[::1]" becomes "[::1]:25565". A bracketed address keeps any text after
     * ']' as it stands. A missing ']' throws IllegalArgumentException, and a non-numeric or empty
     * port throws NumberFormatException.
     */
    public static String canonical(String raw) {
        String s = raw.trim().toLowerCase(Locale.ROOT);
        if (s.startsWith("[")) {
            int end = s.indexOf(']');
            if (end < 0) throw new IllegalArgumentException();
            String suffix = s.substring(end + 1);
            return s.substring(0, end + 1) + (suffix.isEmpty() ? ":25565" : suffix);
        }
        int colon = s.lastIndexOf(':');
        String host = colon < 0 ? s : s.substring(0, colon);
        while (host.endsWith(".")) host = host.substring(0, host.length() - 1);
        return host + ":" + (colon < 0 ? "25565" : Integer.parseInt(s.substring(colon + 1)));
    }

    /**
     * If the handler, player or world is missing, the profile is restored once and the connection
     * is forgotten, so the next join counts as new.
     */
    public static void tick(class_310 client) {
        class_634 handler = client.method_1562();
        if (handler == null || client.field_1724 == null || client.field_1687 == null) {
            if (connection != null) { restore(client, true); connection = null; }
            return;
        }
        if (handler == connection) return;
        connection = handler;
        // Without a current server entry nothing is looked up, but the handler is still recorded,
        // so the check is not repeated on every tick.
        if (client.method_1558() == null) return;
        try {
            Path file = client.field_1697.toPath().resolve("nexa/server-profiles.json");
            // A missing file, or one larger than 256 KiB (262144 bytes), is skipped silently.
            if (!Files.isRegularFile(file) || Files.size(file) > 262_144) return;
            String server = canonical(client.method_1558().field_3761);
            JsonObject profile = null;
            // The first rule whose "server" string equals the canonical address wins. Rule values
            // are compared as written, so they must already be in canonical form.
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("rules")) {
                if (e.isJsonObject() && server.equals(e.getAsJsonObject().get("server").getAsString())) {
                    profile = e.getAsJsonObject();
                    break;
                }
            }
            if (profile == null) return;
            apply(client, profile);
        } catch (Exception e) {
            restore(client, true);
            client.field_1705.method_1743().method_1812(class_2561.method_43470("Nexa: Sunucu profili uygulanamadı; mevcut ayarlar korundu."));
        }
    }

    public static void apply(class_310 client, JsonObject profile) {
        // Undoes any earlier profile first, so the previous* fields capture the user's own
        // settings and not another profile's.
        restore(client, true);
        String hud = profile.has("hudPreset") && !profile.get("hudPreset").isJsonNull() ? profile.get("hudPreset").getAsString() : "";
        if (!hud.isEmpty()) {
            // The preset name must pass validName and exist as a file under nexa/presets.
            // Otherwise this throws and the caller restores.
            if (!ProfileFiles.validName(hud) || !Files.isRegularFile(ProfileFiles.file(client.field_1697.toPath().resolve("nexa/presets"), hud))) throw new IllegalArgumentException("HUD profili yok");
            String old = PresetManager.INSTANCE.getActivePreset();
            // The current preset is saved before switching, so edits made to it are kept.
            PresetManager.INSTANCE.savePreset(old);
            // The previous values are recorded only when the load succeeds; otherwise restore
            // leaves the HUD alone.
            if (PresetManager.INSTANCE.loadPreset(hud)) { previousHud = old; appliedHud = hud; }
        }
        if (profile.has("resourcePacks") && profile.get("resourcePacks").isJsonArray()) {
            List<String> selected = new ArrayList<>();
            for (JsonElement e : profile.getAsJsonArray("resourcePacks")) {
                String pack = e.getAsString();
                // Every entry must start with "file/", must not contain "..", and the list may
                // hold at most 64 entries. These checks run before any pack is changed.
                if (!pack.startsWith("file/") || pack.contains("..") || selected.size() >= 64) throw new IllegalArgumentException();
                selected.add(pack);
            }
            class_3283 manager = client.method_1520();
            manager.method_14445();
            // If any named pack is unknown, the packs are left unchanged, but a HUD preset applied
            // above stays in effect.
            if (!manager.method_29206().containsAll(selected)) {
                client.field_1705.method_1743().method_1812(class_2561.method_43470("Nexa: Sunucu profilindeki kaynak paketlerinden biri bulunamadı; paketler değiştirilmedi."));
                return;
            }
            previousPacks = List.copyOf(client.field_1690.field_1887);
            appliedPacks = List.copyOf(selected);
            // An identical list skips the write and reload; restore's equality test skips it too.
            if (!previousPacks.equals(appliedPacks)) {
                client.field_1690.field_1887.clear();
                client.field_1690.field_1887.addAll(selected);
                manager.method_14447(selected);
                client.field_1690.method_1640();
                client.method_1521();
            }
        }
    }

    public static void restore(class_310 client, boolean reloadResources) {
        // The HUD is reverted only if the applied preset is still active, so a preset the user
        // picked later is not overridden. The applied preset is saved first to keep its edits.
        if (appliedHud != null && appliedHud.equals(PresetManager.INSTANCE.getActivePreset())) {
            PresetManager.INSTANCE.savePreset(appliedHud);
            PresetManager.INSTANCE.loadPreset(previousHud);
        }
        // Packs are reverted only when the option list still equals the applied list and differs
        // from the one before.
        if (appliedPacks != null && client.field_1690.field_1887.equals(appliedPacks) && !appliedPacks.equals(previousPacks)) {
            client.field_1690.field_1887.clear();
            client.field_1690.field_1887.addAll(previousPacks);
            client.method_1520().method_14447(previousPacks);
            client.field_1690.method_1640();
            if (reloadResources) client.method_1521();
        }
        // Cleared unconditionally, so calling restore again does nothing.
        appliedHud = previousHud = null;
        appliedPacks = previousPacks = null;
    }
}
