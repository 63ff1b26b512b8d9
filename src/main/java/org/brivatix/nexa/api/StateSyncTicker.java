/*
 * Uploads the cosmetic selection whenever its fingerprint changes, checking at most once a second
 * while a session and a token exist. The fingerprint joins the account name with each cosmetic
 * setting, so a new account or any changed setting triggers syncCosmeticsToServer. An unchanged
 * fingerprint is sent again only while a sync error is reported, and at most once per RETRY_MS.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Config.SkinConfig;

/** Keeps the service's copy of the own cosmetic selection current: after any change, a new account, or a failed upload. */
@Environment(EnvType.CLIENT)
public final class StateSyncTicker {
    private static final long CHECK_MS = 1_000;
    private static final long RETRY_MS = 60_000;
    private static long nextCheck;
    private static long lastAttempt;
    /**
     * Starts empty, and every fingerprint holds "|", so the first check with a token always
     * uploads.
     */
    private static String synced = "";

    private StateSyncTicker() {
    }

    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        if (now < nextCheck || client.method_1548() == null) return;
        nextCheck = now + CHECK_MS;
        if (ApiClient.authToken() == null) return;
        SkinConfig config = SkinConfig.getInstance();
        String state = ApiClient.accountName() + "|" + config.capeEnabled + "|" + config.capeUrl + "|" + config.hatId + "|"
                + config.backId + "|" + config.cosmeticColor(config.hatId) + "|" + config.cosmeticColor(config.backId);
        boolean failed = !CosmeticTextures.cosmeticSyncError().isEmpty();
        if (state.equals(synced) && !(failed && now - lastAttempt >= RETRY_MS)) return;
        synced = state;
        lastAttempt = now;
        CosmeticTextures.syncCosmeticsToServer();
    }
}
