package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.ConfigBootstrap;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class FreelookScreen extends ModOptionsScreen {
    public FreelookScreen(class_437 parent) {
        super(parent, "Freelook", "Karakter yönünü bozmadan 360° etrafa bakmanızı sağlar.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Freelook Modu Aktif", ConfigBootstrap.enabled, v -> { ConfigBootstrap.enabled = v; ConfigBootstrap.save(); });
        addToggle("Geçiş Modu (Bas-Bırak yerine Aç/Kapa)", ConfigBootstrap.toggleMode, v -> { ConfigBootstrap.toggleMode = v; ConfigBootstrap.save(); });
        addToggle("Yörünge Modu (Orbit)", ConfigBootstrap.orbitEnabled, v -> { ConfigBootstrap.orbitEnabled = v; ConfigBootstrap.save(); });
        addSlider("Kamera Hassasiyeti", "Hassasiyet %.0f%%", 20.0, 300.0, ConfigBootstrap.sensitivity * 100.0f, v -> { ConfigBootstrap.sensitivity = (float)(v / 100.0); ConfigBootstrap.save(); });
    }

    @Override
    protected void onResetDefaults() {
        ConfigBootstrap.sensitivity = 1.0f;
        ConfigBootstrap.toggleMode = false;
        ConfigBootstrap.orbitEnabled = true;
        ConfigBootstrap.save();
    }
    
    @Override
    protected void onSave() {
        ConfigBootstrap.save();
    }
}
