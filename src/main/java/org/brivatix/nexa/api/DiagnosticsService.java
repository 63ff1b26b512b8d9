package org.brivatix.nexa.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.brivatix.nexa.Config.ApiClient;

/** What this client sees of another player: on the server's list, badge, shared skin and cosmetics (DiagnosticsScreen). */
@Environment(EnvType.CLIENT)
public final class DiagnosticsService {
    private DiagnosticsService() {
    }

    /** Asks the service again for the player's skin, cosmetics and the presence list, and returns the report as it stands. */
    public static JsonObject refresh(class_310 client, String name) {
        if (name == null || !name.matches("[A-Za-z0-9_]{3,16}"))
            throw new IllegalArgumentException("Geçerli bir oyuncu adı yaz (3-16 harf, rakam veya _).");
        SkinCache.refresh(name);
        CosmeticTextures.refreshPlayer(name);
        TabBadges.refresh();
        return snapshot(client, name);
    }

    /** The report from what the client holds now, without new requests. */
    public static JsonObject snapshot(class_310 client, String name) {
        String player = name == null ? "" : name.trim();
        UUID listed = listed(client, player);
        JsonObject report = new JsonObject();
        report.addProperty("observer", ApiClient.accountName());
        report.addProperty("player", player);
        report.addProperty("server", TabBadges.server(client));
        report.addProperty("createdAt", System.currentTimeMillis());
        report.addProperty("sameServerListed", listed != null);
        report.add("badge", TabBadges.diagnostics(listed, player));
        report.add("skin", SkinCache.diagnostics(player));
        report.add("cosmetics", CosmeticTextures.diagnostics(player));
        return report;
    }

    /** Keeps the report as nexa/diagnostics/sync-<player>.json, one file a player, the latest wins. */
    public static void save(JsonObject report) {
        String player = report.has("player") ? report.get("player").getAsString().replaceAll("[^A-Za-z0-9_]", "") : "";
        Path file = class_310.method_1551().field_1697.toPath()
                .resolve("nexa/diagnostics/sync-" + (player.isEmpty() ? "bos" : player) + ".json");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(report));
        } catch (Exception e) {
            System.err.println("[Nexa] Tanı raporu kaydedilemedi: " + e.getMessage());
        }
    }

    private static UUID listed(class_310 client, String player) {
        class_634 network = client == null ? null : client.method_1562();
        if (network == null || player.isEmpty()) return null;
        for (class_640 entry : network.method_2880())
            if (player.equalsIgnoreCase(entry.method_2966().getName())) return entry.method_2966().getId();
        return null;
    }
}
