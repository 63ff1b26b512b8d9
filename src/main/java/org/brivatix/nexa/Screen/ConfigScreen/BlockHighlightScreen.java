/*
 * Builds the options page for the targeted-block highlight, binding two toggles, a thickness
 * slider and a colour picker to the shared OutlineConfig instance. Each control's callback writes
 * its field and saves at once, so changes persist without pressing save; reset writes fixed
 * defaults and saves once.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.OutlineConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public class BlockHighlightScreen extends ModOptionsScreen {
    public BlockHighlightScreen(class_437 parent) {
        super(parent, "Blok Vurgusu", "Hedeflenen blokların dış çizgisini veya dolu kutusunu özelleştirir.");
    }

    @Override
    protected void setupOptions() {
        OutlineConfig config = OutlineConfig.getInstance();

        addToggle("Blok Vurgusu Aktif", config.enabled, v -> {
            config.enabled = v;
            config.save();
        });

        addToggle("Dolu Kutu Modu (Solid Box)", config.fullBlock, v -> {
            config.fullBlock = v;
            config.save();
        });

        addSlider("Çizgi Kalınlığı", "Kalınlık: %.1f", 1.0, 10.0, config.thickness, v -> {
            config.thickness = v.floatValue();
            config.save();
        });

        addColorPicker("Vurgu Rengi", ColorSlider.valueForColor(config.color), v -> {
            int rgb = v.intValue();
            // The picker yields only RGB, so the stored alpha is kept: with color 0x80FF0000 and a
            // picked 0x00FF00 the result is 0x8000FF00. A stored alpha of 0 becomes 255, which
            // turns a fully transparent colour opaque.
            int alpha = (config.color >> 24) & 0xFF;
            if (alpha == 0) alpha = 255;
            config.color = (alpha << 24) | (rgb & 0x00FFFFFF);
            config.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        OutlineConfig config = OutlineConfig.getInstance();
        config.enabled = false;
        config.fullBlock = false;
        config.thickness = 2.0f;
        config.color = 0xFFFFFFFF;
        config.save();
    }

    @Override
    protected void onSave() {
        OutlineConfig.getInstance().save();
    }
}
