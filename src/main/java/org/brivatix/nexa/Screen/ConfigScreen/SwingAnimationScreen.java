/*
 * Controls the first-person swing animation speed: one switch enables the change and a slider sets
 * a duration multiplier from 0.25x to 3.0x, both saved to ClientConfig on every change.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class SwingAnimationScreen extends ModOptionsScreen {
    public SwingAnimationScreen(class_437 parent) {
        super(parent, "Animasyonlar", "Birinci şahıs vuruş animasyonunun hızını ayarlar.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Vuruş Süresini Değiştir", org.brivatix.nexa.Config.ClientConfig.modifySwingDuration, value -> {
            org.brivatix.nexa.Config.ClientConfig.modifySwingDuration = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        // The multiplier can be adjusted even while the switch is off; the switch and the value
        // are stored independently.
        addSlider("Vuruş Süresi", "Süre çarpanı: %.2fx", 0.25D, 3.0D, org.brivatix.nexa.Config.ClientConfig.swingDurationMultiplier, value -> {
            org.brivatix.nexa.Config.ClientConfig.swingDurationMultiplier = value.floatValue();
            org.brivatix.nexa.Config.ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        org.brivatix.nexa.Config.ClientConfig.modifySwingDuration = false;
        // Reset turns the change off and restores the neutral 1.0 multiplier.
        org.brivatix.nexa.Config.ClientConfig.swingDurationMultiplier = 1.0F;
        org.brivatix.nexa.Config.ClientConfig.save();
    }
}
