/*
 * Runs once per client tick and applies its features in a fixed order: automatic perspective, idle
 * HUD hiding, the snaplook keys, then ItemDropGuard. After those, it refreshes motion blur when
 * the player object changes. Both autoPerspective and snaplook change the view read by
 * method_31044 and written by method_31043. Each feature keeps its own static copy of what it
 * replaced and restores it only while its own change is still in place. Changes the player makes
 * in the meantime are left alone.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_5498;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.MotionBlurConfig;
import org.brivatix.nexa.hooks.keys.KeyBindings;

/** Per-tick game tweaks: auto perspective, auto-hide HUD, the two snaplook keys, drop protection and motion blur after a join. */
@Environment(EnvType.CLIENT)
public final class ClientWatcher {
    /**
     * Non-null exactly while autoPerspective holds the view it set; it holds the view to restore.
     */
    private static class_5498 autoSaved;
    private static class_5498 snapSaved;
    private static class_5498 snapView;
    /**
     * 0 means no snaplook, 1 the first key, 2 the second.
     */
    private static int snapKey;
    private static int idleTicks;
    private static boolean hudHiddenByUs;
    private static double lastX, lastY, lastZ;
    private static float lastYaw, lastPitch;
    /**
     * Compared by reference, so a new player object after a join or respawn counts as a change.
     */
    private static class_746 joinedPlayer;

    private ClientWatcher() {
    }

    public static void tick(class_310 client) {
        class_315 options = client.field_1690;
        // With no options object, nothing runs this tick.
        if (options == null) return;
        autoPerspective(client, options);
        autoHideHud(client, options);
        snaplook(client, options);
        ItemDropGuard.suppressProtectedDrop(client);
        if (client.field_1724 != joinedPlayer) {
            joinedPlayer = client.field_1724;
            // A join or a respawn sets the camera entity anew, which drops the game's post effect
            if (joinedPlayer != null && MotionBlurConfig.getInstance().enabled) MotionBlurConfig.getInstance().updateBlur();
        }
    }

    /** Third person from behind while riding, swimming or gliding (as chosen); the old view comes back after. */
    private static void autoPerspective(class_310 client, class_315 options) {
        class_746 player = client.field_1724;
        boolean wanted = ClientConfig.autoPerspectiveEnabled && player != null && (
                ClientConfig.autoPerspectiveVehicle && player.method_5765() ||
                        ClientConfig.autoPerspectiveSwimming && player.method_5681() ||
                        ClientConfig.autoPerspectiveElytra && player.method_6128());
        if (wanted && autoSaved == null) {
            autoSaved = options.method_31044();
            options.method_31043(class_5498.field_26665);
        } else if (!wanted && autoSaved != null) {
            // A view the player picked meanwhile stays.
            if (options.method_31044() == class_5498.field_26665) options.method_31043(autoSaved);
            autoSaved = null;
        }
    }

    /** Hides the HUD after the idle delay; any movement, turn or open screen brings it back. */
    private static void autoHideHud(class_310 client, class_315 options) {
        class_746 player = client.field_1724;
        if (!ClientConfig.autoHideHudEnabled || player == null) {
            // Turning the feature off or losing the player shows the HUD again only if this code
            // hid it.
            if (hudHiddenByUs) options.field_1842 = false;
            hudHiddenByUs = false;
            idleTicks = 0;
            return;
        }
        // If something else has shown the HUD, this code drops its claim and will not undo that
        // later.
        if (hudHiddenByUs && !options.field_1842) hudHiddenByUs = false;
        // Exact comparison with last tick's position and rotation, so any small move counts, as do
        // an open screen or either of the two held bindings.
        boolean active = client.field_1755 != null
                || player.method_23317() != lastX || player.method_23318() != lastY || player.method_23321() != lastZ
                || player.method_36454() != lastYaw || player.method_36455() != lastPitch
                || options.field_1886.method_1434() || options.field_1904.method_1434();
        lastX = player.method_23317();
        lastY = player.method_23318();
        lastZ = player.method_23321();
        lastYaw = player.method_36454();
        lastPitch = player.method_36455();
        if (active) {
            idleTicks = 0;
            if (hudHiddenByUs) {
                options.field_1842 = false;
                hudHiddenByUs = false;
            }
        } else if (++idleTicks >= Math.max(1, ClientConfig.autoHideHudDelaySeconds) * 20 && !options.field_1842) {
            options.field_1842 = true;
            hudHiddenByUs = true;
        }
    }

    /** Snaplook: a key turns the camera to its view (from behind or the front) while held, or until pressed again. */
    private static void snaplook(class_310 client, class_315 options) {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        class_304 first = KeyBindings.snaplookFirst;
        class_304 second = KeyBindings.snaplookSecond;
        int key = snapKey;
        if (!config.snaplook || client.field_1724 == null || first == null || second == null) {
            key = 0;
        } else if (config.snaplookHold) {
            // Queued presses are consumed and discarded; hold mode only looks at which key is
            // down, the first winning when both are.
            while (first.method_1436()) { }
            while (second.method_1436()) { }
            key = first.method_1434() ? 1 : second.method_1434() ? 2 : 0;
        } else {
            while (first.method_1436()) key = key == 1 ? 0 : 1;
            while (second.method_1436()) key = key == 2 ? 0 : 2;
        }
        snapKey = key;
        if (key == 0) {
            // Restores the view only if it is still the one snaplook set.
            if (snapSaved != null && options.method_31044() == snapView) options.method_31043(snapSaved);
            snapSaved = null;
            snapView = null;
            return;
        }
        boolean front = key == 1 ? config.snaplookFirstFront : config.snaplookSecondFront;
        class_5498 view = front ? class_5498.field_26666 : class_5498.field_26665;
        // Saved only once, so moving between the two keys still restores the original view.
        if (snapSaved == null) snapSaved = options.method_31044();
        if (options.method_31044() != view) options.method_31043(view);
        snapView = view;
    }
}
