/*
 * Builds the motion blur options page on the shared MotionBlurConfig instance. Every path that
 * changes it, whether toggle, slider, reset or save, saves and then calls updateBlur, so the
 * effect is refreshed from the stored values.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.MotionBlurConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class MotionBlurScreen extends ModOptionsScreen {

    public MotionBlurScreen(class_437 parent) {
        super(parent, "Motion Blur", "Kamera hareketlerinde sinematik hareket bulanıklığı efekti sağlar.");
    }

    @Override
    protected void setupOptions() {
        MotionBlurConfig config = MotionBlurConfig.getInstance();

        addToggle("Motion Blur Modu", config.enabled, v -> {
            config.enabled = v;
            config.save();
            config.updateBlur();
        });

        addSlider("Bulanıklık Şiddeti", "Şiddet %.0f", 1.0, 10.0, config.blurAmount, v -> {
            // intValue truncates the slider value, so 4.7 is stored as 4, within the slider's 1 to
            // 10 range.
            config.blurAmount = v.intValue();
            config.save();
            config.updateBlur();
        });
    }

    @Override
    protected void onResetDefaults() {
        MotionBlurConfig config = MotionBlurConfig.getInstance();
        config.enabled = false;
        config.blurAmount = 4;
        config.save();
        config.updateBlur();
    }

    @Override
    protected void onSave() {
        MotionBlurConfig config = MotionBlurConfig.getInstance();
        config.save();
        config.updateBlur();
    }
}
