/*
 * Edits the singleton FogConfig through a toggle, an intensity slider and a color picker, and each
 * callback saves the instance immediately. onResetDefaults and onSave both end in the same save
 * call.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.FogConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public class FogScreen extends ModOptionsScreen {
    public FogScreen(class_437 parent) {
        super(parent, "Sis Rengi", "Oyun içi sis rengini ve yoğunluğunu özelleştirir.");
    }

    @Override
    protected void setupOptions() {
        FogConfig config = FogConfig.getInstance();

        addToggle("Özel Sis Aktif", config.enabled, v -> { config.enabled = v; config.save(); });
        addSlider("Sis Yoğunluğu", "Yoğunluk: %.1f", 0.1, 5.0, config.fogIntensity, v -> { config.fogIntensity = v.floatValue(); config.save(); });
        
        // A stored color of 0 is handed to the picker as -1, which is opaque white (0xFFFFFFFF),
        // so an unset color does not open as fully transparent.
        int c = (config.color == 0) ? -1 : config.color;
        addColorPicker("Sis Rengi", ColorSlider.valueForColor(c), value -> {
            // OR-ing in 0xff000000 forces full alpha on whatever the picker returns, so 0x3366CC
            // is stored as 0xFF3366CC.
            config.color = value.intValue() | 0xff000000;
            config.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        FogConfig config = FogConfig.getInstance();
        config.enabled = false;
        config.fogIntensity = 1.0f;
        config.color = -1;
        config.save();
    }

    @Override
    protected void onSave() {
        FogConfig.getInstance().save();
    }
}
