package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.ClientConfig;

/** The cinematic pause camera: while the pause menu is open the camera slowly circles the player. */
@Environment(EnvType.CLIENT)
public final class PauseHooks {
    private static final float DEGREES_PER_SECOND = 8.0F;
    private static final float ORBIT_PITCH = 18.0F;
    private static final double ORBIT_DISTANCE = 4.0;
    private static final double EASE_SECONDS = 1.2;
    private static boolean open;
    private static long openedAt;
    private static float startYaw;
    private static float startPitch;

    @FunctionalInterface
    public interface Rotation {
        void set(float yaw, float pitch);
    }

    @FunctionalInterface
    public interface Position {
        void set(double x, double y, double z);
    }

    @FunctionalInterface
    public interface Distance {
        void pullBack(double distance);
    }

    private PauseHooks() {
    }

    public static boolean isActive() {
        if (!open) return false;
        class_310 client = class_310.method_1551();
        if (!ClientConfig.cinematicPauseCamera || client.field_1724 == null || client.field_1687 == null || client.field_1755 == null) {
            // Closed some other way (or switched off): the next pause starts a new orbit.
            open = false;
            return false;
        }
        return true;
    }

    /** The menu opened (or was laid out again): a new orbit starts from where the player looks. */
    public static void onPauseOpen(class_746 player) {
        if (open || !ClientConfig.cinematicPauseCamera) return;
        open = true;
        openedAt = System.nanoTime();
        startYaw = player.method_36454();
        startPitch = player.method_36455();
    }

    public static void onPauseClose() {
        open = false;
    }

    /** Places the camera: eased out from the player's view, then orbiting their eyes at a fixed distance. */
    public static void apply(class_746 player, float tickDelta, Rotation rotation, Position position, Distance distance) {
        double seconds = (System.nanoTime() - openedAt) / 1.0E9;
        double ease = Math.min(1.0, seconds / EASE_SECONDS);
        ease = ease * ease * (3.0 - 2.0 * ease);
        rotation.set(startYaw + (float) (seconds * DEGREES_PER_SECOND),
                startPitch + (ORBIT_PITCH - startPitch) * (float) ease);
        class_243 at = player.method_30950(tickDelta);
        position.set(at.field_1352, at.field_1351 + player.method_5751(), at.field_1350);
        distance.pullBack(ORBIT_DISTANCE * ease);
    }
}
