/*
 * Edits the singleton HitColorConfig with a toggle, an intensity slider and a color picker. Each
 * callback saves at once, and reset and onSave save as well.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.HitColorConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public class HurtColorScreen extends ModOptionsScreen {
    public HurtColorScreen(class_437 parent) {
        super(parent, "Vuruş Rengi", "Varlıklar hasar aldığında parlayan rengi ve yoğunluğunu özelleştirir.");
    }

    @Override
    protected void setupOptions() {
        HitColorConfig config = HitColorConfig.getInstance();

        addToggle("Özel Vuruş Rengi Aktif", config.enabled, v -> { config.enabled = v; config.save(); });
        // Intensity is stored as a fraction but shown as a percent: 0.6 appears as 60, and the
        // 5-100 range stores 0.05 to 1.0.
        addSlider("Parlama Yoğunluğu", "Yoğunluk: %.0f%%", 5.0, 100.0, config.intensity * 100.0f, v -> { config.intensity = (float)(v / 100.0); config.save(); });
        
        addColorPicker("Vuruş Rengi", ColorSlider.valueForColor(config.color), value -> {
            int rgb = value.intValue();
            // Only RGB is taken from the picker, masked with 0xFFFFFF. The alpha that getAlpha
            // reports is kept unless it is 0, in which case 0xFF is used. For example, with a
            // stored 0x80FF4444 and a pick of 0x00AAFF, the result is 0x8000AAFF.
            int alpha = config.getAlpha() == 0 ? 0xFF : config.getAlpha();
            config.color = (alpha << 24) | (rgb & 0xFFFFFF);
            config.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        HitColorConfig config = HitColorConfig.getInstance();
        config.enabled = false;
        config.color = 0xFFFF4444;
        config.intensity = 0.6f;
        config.save();
    }

    @Override
    protected void onSave() {
        HitColorConfig.getInstance().save();
    }
}
