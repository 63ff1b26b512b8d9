package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** The presence heartbeat: every 30 s on a multiplayer server, and at once after joining or switching one. */
@Environment(EnvType.CLIENT)
public final class StatusTicker {
    private static final long HEARTBEAT_MS = 30_000; // the service lists a player for 60 s after a heartbeat
    private static long next;
    private static String lastServer = "";

    private StatusTicker() {
    }

    public static void tick(class_310 client) {
        String server = TabBadges.server(client);
        long now = System.currentTimeMillis();
        if (server.equals(lastServer) && now < next) return;
        lastServer = server;
        next = now + HEARTBEAT_MS;
        if (!server.isEmpty()) TabBadges.heartbeat(client);
    }
}
