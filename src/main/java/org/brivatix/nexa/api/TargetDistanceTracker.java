/*
 * Records the distance from the local player's eye to an entity it hit and returns that value for
 * up to 2 seconds while the same world is loaded. The world is held through a WeakReference, so
 * the tracker does not keep it reachable.
 */
package org.brivatix.nexa.api;

import java.lang.ref.WeakReference;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3966;

@Environment(EnvType.CLIENT)
public final class TargetDistanceTracker {
    private static WeakReference<class_1937> world = new WeakReference<>(null);
    private static double distance = Double.NaN;
    private static long recordedAt;

    private TargetDistanceTracker() {
    }

    /**
     * Ignored unless the player is the client's field_1724, method_7325 is false, and method_5805
     * is true on the entity.
     */
    public static void record(class_1657 player, class_1297 entity, class_3966 hit) {
        class_310 client = class_310.method_1551();

        if (player != client.field_1724 || player.method_7325() || !entity.method_5805()) {
            return;
        }

        class_243 eye = player.method_33571();
        class_238 box = entity.method_5829();
        // Without a matching hit, use the point of the bounding box closest to the eye.
        class_243 target = hit != null && hit.method_17782() == entity
                ? hit.method_17784()
                : new class_243(
                Math.max(box.field_1323, Math.min(box.field_1320, eye.field_1352)),
                Math.max(box.field_1322, Math.min(box.field_1325, eye.field_1351)),
                Math.max(box.field_1321, Math.min(box.field_1324, eye.field_1350))
        );

        // Example of the clamped fallback: an eye at x 0 and a box spanning x 2 to 3 gives x 2. An
        // eye inside the box's range on an axis adds no distance on that axis.
        distance = eye.method_1022(target);
        world = new WeakReference<>(player.method_37908());
        recordedAt = System.nanoTime();
    }

    /**
     * Returns NaN when there is no player, the loaded world differs from the recorded one
     * (including a collected reference), or 2,000,000,000 ns (2 seconds) have passed. Clearing the
     * reference makes every later call return NaN until record runs again.
     */
    public static double current() {
        class_310 client = class_310.method_1551();

        if (
                client.field_1724 == null ||
                        client.field_1687 != world.get() ||
                        System.nanoTime() - recordedAt >= 2_000_000_000L
        ) {
            world.clear();
            return Double.NaN;
        }

        return distance;
    }
}
