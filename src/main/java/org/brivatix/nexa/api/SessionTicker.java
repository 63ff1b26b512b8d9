package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.ApiClient;

/** While a Nexa session is signed in, shares the own skin with the service (SkinCache.tick). */
@Environment(EnvType.CLIENT)
public final class SessionTicker {
    private static final long SESSION_CHECK_MS = 1_000;
    private static long nextCheck;
    private static boolean signedIn;

    private SessionTicker() {
    }

    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        if (now >= nextCheck) {
            nextCheck = now + SESSION_CHECK_MS;
            signedIn = ApiClient.session() != null;
        }
        if (signedIn && client.method_1548() != null) SkinCache.tick(client);
    }
}
