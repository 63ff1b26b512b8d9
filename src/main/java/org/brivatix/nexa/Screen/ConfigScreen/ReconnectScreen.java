/*
 * Builds the reconnect options page, writing straight to ClientConfig's static fields and saving
 * after each change. Enabling auto reconnect also calls AutoReconnect.resetAuto before saving,
 * while disabling it only stores the flag.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.api.AutoReconnect;

@Environment(EnvType.CLIENT)
public class ReconnectScreen extends ModOptionsScreen {
    public ReconnectScreen(class_437 parent) {
        super(parent, "Yeniden Bağlan", "Son sunucuya elle veya sınırlı sayıda otomatik yeniden bağlanır.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Otomatik Yeniden Bağlan", ClientConfig.autoReconnect, v -> {
            ClientConfig.autoReconnect = v;
            if (v) AutoReconnect.resetAuto();
            ClientConfig.save();
        });

        addSlider("Bekleme", "Bekleme: %d sn", 1.0, 30.0, ClientConfig.reconnectDelaySeconds, v -> {
            // Values are truncated to whole numbers, so 7.9 becomes a 7 second wait, within the
            // slider's 1 to 30 range.
            ClientConfig.reconnectDelaySeconds = v.intValue();
            ClientConfig.save();
        });

        addSlider("Maksimum Deneme", "Deneme: %d", 1.0, 20.0, ClientConfig.reconnectMaxAttempts, v -> {
            ClientConfig.reconnectMaxAttempts = v.intValue();
            ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // Defaults are disabled, a 5 second wait and 3 attempts.
        ClientConfig.autoReconnect = false;
        ClientConfig.reconnectDelaySeconds = 5;
        ClientConfig.reconnectMaxAttempts = 3;
        ClientConfig.save();
    }
}
