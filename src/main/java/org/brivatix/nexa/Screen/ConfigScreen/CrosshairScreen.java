/*
 * Builds the main crosshair settings list. Toggles, sliders and colour pickers are bound to fields
 * of the CrosshairConfig singleton, and each callback writes its field directly without saving.
 * The actions open the preview/drawing screen or apply one of ten style presets. Saving and
 * resetting are delegated to the config's save and reset methods.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public final class CrosshairScreen extends ModOptionsScreen {
    public CrosshairScreen(class_437 parent) {
        super(parent, "Nişangah", "Nişangahın biçimini, renklerini ve hedefe göre davranışını ayarla.");
    }

    @Override
    protected void setupOptions() {
        CrosshairConfig config = CrosshairConfig.getInstance();
        addToggle("Özel Nişangah", config.enabled, value -> config.enabled = value);
        addToggle("GUI Ölçeğinden Bağımsız", config.ignoreGuiScale, value -> config.ignoreGuiScale = value);
        addToggle("Merkez Noktası", config.showDot, value -> config.showDot = value);
        addToggle("Dış Çizgi", config.outline, value -> config.outline = value);
        addToggle("Gökkuşağı", config.rainbow, value -> config.rainbow = value);
        addToggle("Renkleri Ters Çevir", config.invertColor, value -> config.invertColor = value);
        addToggle("Dost / Düşman Renkleri", config.dynamicEntityColor, value -> config.dynamicEntityColor = value);
        addToggle("Yay Gerilme Animasyonu", config.dynamicBow, value -> config.dynamicBow = value);
        // Sliders pass Double values that are narrowed to float here. The dot size slider below
        // truncates with intValue, so 3.7 stores 3.
        addSlider("Boyut", "Boyut: %.1f", 1.0, 20.0, config.size, value -> config.size = value.floatValue());
        addSlider("Boşluk", "Boşluk: %.1f", 0.0, 15.0, config.gap, value -> config.gap = value.floatValue());
        addSlider("Kalınlık", "Kalınlık: %.1f", 0.5, 6.0, config.thickness, value -> config.thickness = value.floatValue());
        addSlider("Ölçek", "Ölçek: %.2fx", 0.25, 4.0, config.scale, value -> config.scale = value.floatValue());
        addSlider("Nokta Boyutu", "Nokta boyutu: %d", 1.0, 8.0, config.dotSize, value -> config.dotSize = value.intValue());
        addSlider("Dış Çizgi Kalınlığı", "Dış çizgi: %.1f", 0.5, 4.0, config.outlineThickness, value -> config.outlineThickness = value.floatValue());
        // The stored colour is seeded through ColorSlider.valueForColor, and the picker's callback
        // value is stored back with intValue.
        addColorPicker("Nişangah Rengi", ColorSlider.valueForColor(config.color), value -> config.color = value.intValue());
        addColorPicker("Nokta Rengi", ColorSlider.valueForColor(config.dotColor), value -> config.dotColor = value.intValue());
        addColorPicker("Dost Rengi", ColorSlider.valueForColor(config.friendlyColor), value -> config.friendlyColor = value.intValue());
        addColorPicker("Düşman Rengi", ColorSlider.valueForColor(config.enemyColor), value -> config.enemyColor = value.intValue());
        addAction("Canlı Önizleme ve Çizim", () -> {
            // The config is saved before the preview opens, so the drawing screen starts from the
            // values already written to disk. This screen is passed in as the preview's parent.
            config.save();
            field_22787.method_1507(new CrosshairPreviewScreen(this));
        });

        // Keys and labels are paired by index, and the loop runs over styleKeys.length, so
        // styleLabels must have at least as many entries.
        String[] styleKeys = {"cross", "circle", "box", "vanilla", "arrow", "dot", "gap_cross", "dot_cross", "x_cross", "t_cross"};
        String[] styleLabels = {"Artı", "Daire", "Kare", "Minecraft", "Ok", "Nokta", "Boşluklu Artı", "Noktalı Artı", "Çarpı", "T Biçimi"};
        for (int index = 0; index < styleKeys.length; index++) {
            String key = styleKeys[index];
            // The check mark appears only when custom drawing mode is off and this key matches the
            // stored style, so no preset is marked while a custom drawing is in use.
            addAction((config.customMode || !key.equals(config.style) ? "" : "✓ ") + styleLabels[index], () -> {
                config.applyPreset(key);
                // The screen is rebuilt after a preset is applied so the check mark moves to the
                // chosen label.
                method_25423(field_22787, field_22789, field_22790);
            });
        }
    }

    @Override
    protected void onResetDefaults() {
        CrosshairConfig.getInstance().reset();
    }

    @Override
    protected void onSave() {
        CrosshairConfig.getInstance().save();
    }
}
