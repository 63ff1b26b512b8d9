/*
 * Sets the world backup options: two toggles and two sliders write straight into static
 * ClientConfig fields and save on each change. An extra button asks BackupManager for an immediate
 * backup.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.api.BackupManager;

@Environment(EnvType.CLIENT)
public class BackupScreen extends ModOptionsScreen {
    public BackupScreen(class_437 parent) {
        super(parent, "Yedekler", "Tek oyunculu dünyalarınızı ZIP arşivi olarak koruyun.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Dünyadan Ayrılırken Yedekle", ClientConfig.backupOnLeave, value -> { ClientConfig.backupOnLeave = value; ClientConfig.save(); });
        addToggle("Zamanlı Yedekler", ClientConfig.scheduledBackups, value -> { ClientConfig.scheduledBackups = value; ClientConfig.save(); });
        // Slider values are rounded to whole minutes in the range 5 to 120, e.g. 47.6 is stored as
        // 48.
        addSlider("Yedekleme Aralığı", "Yedekleme aralığı: %d dk", 5.0, 120.0, ClientConfig.backupIntervalMinutes, value -> { ClientConfig.backupIntervalMinutes = (int)Math.round(value.doubleValue()); ClientConfig.save(); });
        // Rounded the same way, which keeps the count between 1 and 20.
        addSlider("Saklanacak Yedek", "Son %d yedeği sakla", 1.0, 20.0, ClientConfig.backupKeepLatest, value -> { ClientConfig.backupKeepLatest = (int)Math.round(value.doubleValue()); ClientConfig.save(); });
    }

    @Override protected void method_25426() {
        super.method_25426();
        // Placed 60 px above the panel's bottom edge. Its width is 130 unless contentW - 24 is
        // narrower.
        method_37063(new StyledButton(contentX + 12, panelY + panelH - 60, Math.min(contentW - 24, 130), 22, class_2561.method_43470("Şimdi Yedekle"), button -> BackupManager.manualBackup(field_22787)).icon(null).warm());
    }

    /**
     * Writes the default values and saves them once.
     */
    @Override protected void onResetDefaults() {
        ClientConfig.backupOnLeave = false;
        ClientConfig.scheduledBackups = false;
        ClientConfig.backupIntervalMinutes = 30;
        ClientConfig.backupKeepLatest = 5;
        ClientConfig.save();
    }
}
