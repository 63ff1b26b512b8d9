/*
 * Configures zoom through ClientConfig: four switches and two sliders, each saved on change.
 * Whether zoom is active is not a separate flag; it is encoded as zoomIntensity above zero, so the
 * active switch and the ratio slider write the same field.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class ZoomScreen extends ModOptionsScreen {
    public ZoomScreen(class_437 parent) {
        super(parent, "Zoom", "C tuşu ile yumuşak yakınlaştırma ve sinematik bakış sağlar.");
    }

    @Override
    protected void setupOptions() {
        // Zoom counts as active only while zoomIntensity is positive.
        addToggle("Zoom Aktif", org.brivatix.nexa.Config.ClientConfig.zoomIntensity > 0.0F, value -> {
            // Turning zoom on always resets the ratio to 3.0, discarding any previous slider
            // value; turning it off stores 0.0.
            org.brivatix.nexa.Config.ClientConfig.zoomIntensity = value ? 3.0F : 0.0F;
            org.brivatix.nexa.Config.ClientConfig.save();
        });
        
        addToggle("Aç/Kapa Modu (Toggle)", org.brivatix.nexa.Config.ClientConfig.zoomToggle, value -> {
            org.brivatix.nexa.Config.ClientConfig.zoomToggle = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });
        
        addToggle("Tekerlek ile Yakınlaştırma (Scroll)", org.brivatix.nexa.Config.ClientConfig.zoomScroll, value -> {
            org.brivatix.nexa.Config.ClientConfig.zoomScroll = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });
        
        addToggle("Dinamik Fare Hassasiyeti", org.brivatix.nexa.Config.ClientConfig.zoomSensitivityScaling, value -> {
            org.brivatix.nexa.Config.ClientConfig.zoomSensitivityScaling = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        // While zoom is off the stored 0.0 would fall below the slider minimum, so the start value
        // is raised to 1.0; moving the slider writes at least 1.0 and so turns zoom back on.
        addSlider("Yakınlaştırma Oranı", "Oran %.1fx", 1.0D, 10.0D, Math.max(1.0D, org.brivatix.nexa.Config.ClientConfig.zoomIntensity), value -> {
            org.brivatix.nexa.Config.ClientConfig.zoomIntensity = value.floatValue();
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        // Duration is shown as a percentage clamped to at least 1, so the default 0.2 appears as
        // 20.
        addSlider("Geçiş Yumuşaklığı", "Hız %.0f%%", 1.0D, 100.0D, Math.max(1.0D, org.brivatix.nexa.Config.ClientConfig.zoomDuration * 100.0D), value -> {
            // Converts back to a fraction: 35 becomes 0.35.
            org.brivatix.nexa.Config.ClientConfig.zoomDuration = (float)(value / 100.0D);
            org.brivatix.nexa.Config.ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // Reset turns zoom on at 3.0x with scroll and sensitivity scaling enabled and toggle mode
        // off.
        org.brivatix.nexa.Config.ClientConfig.zoomIntensity = 3.0F;
        org.brivatix.nexa.Config.ClientConfig.zoomDuration = 0.2F;
        org.brivatix.nexa.Config.ClientConfig.zoomScroll = true;
        org.brivatix.nexa.Config.ClientConfig.zoomToggle = false;
        org.brivatix.nexa.Config.ClientConfig.zoomSensitivityScaling = true;
        org.brivatix.nexa.Config.ClientConfig.save();
    }

    @Override
    protected void onSave() {
        org.brivatix.nexa.Config.ClientConfig.save();
    }
}
