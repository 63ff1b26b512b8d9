/*
 * Offers one slider for the number of seconds before the HUD auto-hides, stored in
 * ClientConfig.autoHideHudDelaySeconds and saved on every change.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class AutoHideHudScreen extends ModOptionsScreen {
    public AutoHideHudScreen(class_437 parent) {
        super(parent, "HUD'u Otomatik Gizle", "Hareketsiz kalınca HUD'u gizler; hareket edince geri getirir.");
    }

    @Override
    protected void setupOptions() {
        // The range is 1 to 60 seconds, so a value of zero can never be chosen from this page.
        addSlider("Gizleme Gecikmesi", "Gecikme: %d saniye", 1.0D, 60.0D, org.brivatix.nexa.Config.ClientConfig.autoHideHudDelaySeconds, value -> {
            // Rounds to whole seconds, so 12.6 is stored as 13.
            org.brivatix.nexa.Config.ClientConfig.autoHideHudDelaySeconds = (int) Math.round(value);
            org.brivatix.nexa.Config.ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // The default delay restored by reset is 5 seconds.
        org.brivatix.nexa.Config.ClientConfig.autoHideHudDelaySeconds = 5;
        org.brivatix.nexa.Config.ClientConfig.save();
    }
}
