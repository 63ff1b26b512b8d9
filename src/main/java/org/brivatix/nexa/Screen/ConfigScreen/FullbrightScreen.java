/*
 * Edits the singleton FullbrightConfig with an on/off toggle and a brightness slider. Each
 * callback saves the instance immediately, and onResetDefaults and onSave both save it too.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class FullbrightScreen extends ModOptionsScreen {
    public FullbrightScreen(class_437 parent) {
        super(parent, "Fullbright", "Karanlıkta net görmenizi ve parlaklığı ayarlamanızı sağlar.");
    }

    @Override
    protected void setupOptions() {
        FullbrightConfig config = FullbrightConfig.getInstance();
        
        addToggle("Fullbright Modu", config.enabled, v -> { config.enabled = v; config.save(); });
        // brightnessLevel is stored exactly as the slider reports it: a double from 1 to 1200,
        // shown as a whole-number percent. It is not scaled, unlike the fraction-based sliders on
        // the FOV and freelook screens.
        addSlider("Parlaklık Seviyesi", "Parlaklık %.0f%%", 1.0, 1200.0, config.brightnessLevel, v -> { config.brightnessLevel = v; config.save(); });
    }

    @Override
    protected void onResetDefaults() {
        FullbrightConfig config = FullbrightConfig.getInstance();
        config.enabled = false;
        config.brightnessLevel = 1000.0;
        config.save();
    }

    @Override
    protected void onSave() {
        FullbrightConfig.getInstance().save();
    }
}
