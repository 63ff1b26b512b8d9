package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.brivatix.nexa.Config.ClientConfig;

/** Remembers the last multiplayer server and, on the disconnect screen, joins it again after a delay, a few times. */
@Environment(EnvType.CLIENT)
public final class AutoReconnect {
    /** Ticks a connection must hold in the world before it counts as a recovery and the attempts start over. */
    private static final int STABLE_TICKS = 30 * 20;
    private static String name;
    private static String address;
    private static int attempts;
    private static boolean stopped;
    private static int connectedTicks;
    private static class_437 waitingOn;
    private static int waitTicks;

    private AutoReconnect() {
    }

    public static void tick(class_310 client) {
        class_642 server = client.method_1558();
        if (server != null && server.field_3761 != null && !server.field_3761.isBlank() && client.field_1687 != null) {
            name = server.field_3752;
            address = server.field_3761;
            if (++connectedTicks >= STABLE_TICKS) resetAuto();
        } else {
            connectedTicks = 0;
        }

        if (!(client.field_1755 instanceof class_419 screen)) {
            waitingOn = null;
            return;
        }
        if (!ClientConfig.reconnectEnabled || !ClientConfig.autoReconnect || stopped || !hasServer()
                || attempts >= Math.max(1, ClientConfig.reconnectMaxAttempts)) {
            return;
        }
        if (waitingOn != screen) {
            waitingOn = screen;
            waitTicks = Math.max(1, ClientConfig.reconnectDelaySeconds) * 20;
        }
        if (--waitTicks <= 0) {
            waitingOn = null;
            attempts++;
            reconnect(screen);
        }
    }

    public static boolean hasServer() {
        return address != null;
    }

    /** Joins the remembered server now; the disconnect screen is where a failed attempt returns to. */
    public static void reconnect(class_437 parent) {
        if (!hasServer()) return;
        class_310 client = class_310.method_1551();
        class_412.method_36877(parent, client, class_639.method_2950(address), new class_642(name == null ? address : name, address, false), false);
    }

    /** No more automatic attempts until the setting is switched on again or a connection holds. */
    public static void stopAuto() {
        stopped = true;
        waitingOn = null;
    }

    public static void resetAuto() {
        attempts = 0;
        stopped = false;
    }
}
