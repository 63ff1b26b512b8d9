/*
 * Switches freelook on and off from a key binding once per tick, in either toggle or hold mode.
 * active is a public flag other code can read. Starting copies the player's current yaw and pitch
 * into the camera. Freelook is forced off when the feature is disabled, there is no player,
 * method_1569 returns false, a screen is open, or the key binding is null.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.hooks.keys.KeyBindings;

@Environment(EnvType.CLIENT)
public class FreelookController {
    public static boolean active = false;
    private static boolean wasActive = false;

    public static void tick() {
        final class_310 client = class_310.method_1551();

        if (!FreelookConfig.enabled) {
            if (active) stopFreelook(client);
            return;
        }

        if (client.field_1724 == null || !client.method_1569() || client.field_1755 != null) {
            if (active) stopFreelook(client);
            return;
        }

        if (KeyBindings.freelookKey == null) {
            if (active) stopFreelook(client);
            return;
        }

        if (FreelookConfig.toggleMode) {
            // Drains every queued press, and each press flips the state, so two presses in one
            // tick leave it unchanged.
            while (KeyBindings.freelookKey.method_1436()) {
                if (active) stopFreelook(client);
                else startFreelook(client);
            }
        } else {
            // In hold mode only the current key state matters, so queued presses are not consumed
            // here.
            boolean keyDown = KeyBindings.freelookKey.method_1434();

            if (keyDown && !active) startFreelook(client);
            else if (!keyDown && active) stopFreelook(client);
        }
    }

    public static void startFreelook(class_310 client) {
        active = true;
        syncCameraToPlayer();
    }

    public static void stopFreelook(class_310 client) {
        active = false;
    }

    private static void syncCameraToPlayer() {
        class_746 player = class_310.method_1551().field_1724;
        // The camera angles are set only when the player implements FreelookCamera; otherwise
        // starting just sets the flag.
        if (player instanceof FreelookCamera camera) {
            camera.freelook$setCameraYaw(player.method_36454());
            camera.freelook$setCameraPitch(player.method_36455());
        }
    }
}
