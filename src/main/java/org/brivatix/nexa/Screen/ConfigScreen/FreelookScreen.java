/*
 * Edits static FreelookConfig fields through three toggles and a sensitivity slider. Every
 * callback saves at once, and onSave and onResetDefaults call the same save.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class FreelookScreen extends ModOptionsScreen {
    public FreelookScreen(class_437 parent) {
        super(parent, "Freelook", "Karakter yönünü bozmadan 360° etrafa bakmanızı sağlar.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Freelook Modu Aktif", FreelookConfig.enabled, v -> { FreelookConfig.enabled = v; FreelookConfig.save(); });
        addToggle("Geçiş Modu (Bas-Bırak yerine Aç/Kapa)", FreelookConfig.toggleMode, v -> { FreelookConfig.toggleMode = v; FreelookConfig.save(); });
        addToggle("Yörünge Modu (Orbit)", FreelookConfig.orbitEnabled, v -> { FreelookConfig.orbitEnabled = v; FreelookConfig.save(); });
        // Sensitivity is kept as a multiplier but shown as a percent: 1.0 appears as 100, and the
        // 20-300 slider range stores 0.2 to 3.0, so a slider value of 150 becomes 1.5f.
        addSlider("Kamera Hassasiyeti", "Hassasiyet %.0f%%", 20.0, 300.0, FreelookConfig.sensitivity * 100.0f, v -> { FreelookConfig.sensitivity = (float)(v / 100.0); FreelookConfig.save(); });
    }

    @Override
    protected void onResetDefaults() {
        // Reset sets sensitivity back to 1.0, turns toggleMode off and turns orbitEnabled on.
        FreelookConfig.sensitivity = 1.0f;
        FreelookConfig.toggleMode = false;
        FreelookConfig.orbitEnabled = true;
        FreelookConfig.save();
    }
    
    @Override
    protected void onSave() {
        FreelookConfig.save();
    }
}
