/*
 * Provides two 0 to 100 percent sliders for client-side rain and thunder strength, stored in
 * ClientConfig as fractions from 0 to 1 and saved on every change.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class WeatherScreen extends ModOptionsScreen {
    public WeatherScreen(class_437 parent) {
        super(parent, "Hava Durumu Değiştirici", "Dünyanın yağmur ve gök gürültüsü görünümünü istemcide ayarlar.");
    }

    @Override
    protected void setupOptions() {
        // The stored fraction is shown as a percentage, so 0.45 appears as 45.
        addSlider("Yağmur", "Yağmur: %d%%", 0.0D, 100.0D, org.brivatix.nexa.Config.ClientConfig.weatherRainLevel * 100.0F, value -> {
            // Converts back to a fraction: a slider value of 45 becomes 0.45.
            org.brivatix.nexa.Config.ClientConfig.weatherRainLevel = value.floatValue() / 100.0F;
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        addSlider("Gök Gürültüsü", "Gök gürültüsü: %d%%", 0.0D, 100.0D, org.brivatix.nexa.Config.ClientConfig.weatherThunderLevel * 100.0F, value -> {
            org.brivatix.nexa.Config.ClientConfig.weatherThunderLevel = value.floatValue() / 100.0F;
            org.brivatix.nexa.Config.ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // Reset sets both rain and thunder to zero.
        org.brivatix.nexa.Config.ClientConfig.weatherRainLevel = 0.0F;
        org.brivatix.nexa.Config.ClientConfig.weatherThunderLevel = 0.0F;
        org.brivatix.nexa.Config.ClientConfig.save();
    }
}
