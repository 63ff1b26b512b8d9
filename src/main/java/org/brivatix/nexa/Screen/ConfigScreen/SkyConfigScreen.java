/*
 * Edits the SkyConfig singleton for custom sky rendering: an enable switch, three wave sliders,
 * two RGB pickers and star toggles, plus two rows of pill buttons for animation mode and
 * ready-made themes. Buttons are created in method_25426 after the base layout, and their row
 * labels are drawn in method_25394 at matching offsets from the panel bottom. Mode and theme
 * buttons rebuild the screen after changing the config, so selected states and every slider or
 * toggle show the new values.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.SkyConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class SkyConfigScreen extends ModOptionsScreen {
    public SkyConfigScreen(class_437 parent) {
        super(parent, "Gökyüzü Editörü", "Özel gökyüzü renkleri, akıcı su dalgaları, aurora ve kozmik efektler.");
    }

    @Override
    protected void setupOptions() {
        SkyConfig cfg = SkyConfig.getInstance();

        addToggle("Gökyüzü Editörü Aktif", cfg.enabled, value -> {
            cfg.enabled = value;
            cfg.save();
        });

        // Wave speed runs from 0.2x to 3.0x; the slider's double is narrowed to the float field.
        addSlider("Dalga Hızı", "Hız %.1fx", 0.2D, 3.0D, cfg.waveSpeed, value -> {
            cfg.waveSpeed = value.floatValue();
            cfg.save();
        });

        addSlider("Dalga Şiddeti", "Şiddet %.1fx", 0.2D, 2.5D, cfg.waveIntensity, value -> {
            cfg.waveIntensity = value.floatValue();
            cfg.save();
        });

        addSlider("Dalga Sıklığı", "Ölçek %.1fx", 0.5D, 3.0D, cfg.waveScale, value -> {
            cfg.waveScale = value.floatValue();
            cfg.save();
        });

        addColorPicker("Ana Dalga Rengi", ColorSlider.valueForColor(cfg.primaryColor), value -> {
            // Masks off the alpha, so the stored primary color is a 24-bit RGB value; 0xAB112233
            // becomes 0x112233.
            cfg.primaryColor = value.intValue() & 0x00FFFFFF;
            cfg.save();
        });

        addColorPicker("İkincil Dalga Rengi", ColorSlider.valueForColor(cfg.secondaryColor), value -> {
            cfg.secondaryColor = value.intValue() & 0x00FFFFFF;
            cfg.save();
        });

        addToggle("Özel Yıldızlar", cfg.customStars, value -> {
            cfg.customStars = value;
            cfg.save();
        });

        addToggle("Yıldız Parlaması (Twinkle)", cfg.starTwinkle, value -> {
            cfg.starTwinkle = value;
            cfg.save();
        });
    }

    @Override
    protected void method_25426() {
        // The base init must run first because it sets panelY, panelH, contentX and contentW,
        // which the button layout below depends on.
        super.method_25426();

        SkyConfig cfg = SkyConfig.getInstance();
        // Places the mode row 96 pixels above the panel bottom, under the "Animasyon Tipi" label
        // drawn at -108.
        int y = panelY + panelH - 96;
        // Five buttons with four 4-pixel gaps: for contentW 216 each is 40 wide, starting at
        // offsets 0, 44, 88, 132 and 176.
        int width = (contentW - 16) / 5;
        
        String[] names = {"Kapalı", "Su Dalgası", "Kuzey Işıkları", "Kozmik Nebula", "Siber Dalga"};
        // Each button's index in names equals the animationMode value it stores, 0 through 4.
        int[] modes = {0, 1, 2, 3, 4};

        for (int i = 0; i < names.length; i++) {
            // Copied into a local because the lambda needs an effectively final value per button.
            int mode = modes[i];
            method_37063(new StyledButton(
                    contentX + i * (width + 4),
                    y,
                    width,
                    20,
                    class_2561.method_43470(names[i]),
                    button -> {
                        cfg.animationMode = mode;
                        cfg.save();
                        // Re-init the screen so the selected state is refreshed
                        method_25423(field_22787, field_22789, field_22790);
                    }
            ).selected(cfg.animationMode == mode).pill(true));
        }

        // Theme buttons sit 64 pixels above the panel bottom, below the "Hazır Temalar" label at
        // -76.
        int presetY = panelY + panelH - 64;
        SkyConfig.Preset[] presets = SkyConfig.Preset.values();
        // Splits the width evenly across however many Preset constants exist, leaving 4 pixels
        // between neighbors; integer division can leave a few pixels unused on the right.
        int presetWidth = (contentW - (presets.length - 1) * 4) / presets.length;
        for (int i = 0; i < presets.length; i++) {
            SkyConfig.Preset preset = presets[i];
            method_37063(new StyledButton(
                    contentX + i * (presetWidth + 4),
                    presetY,
                    presetWidth,
                    22,
                    class_2561.method_43470(preset.title),
                    button -> {
                        cfg.applyPreset(preset);
                        // Unlike the mode buttons, no save call follows here; the rebuild
                        // refreshes every control from the preset's values.
                        method_25423(field_22787, field_22789, field_22790);
                    }
            ).pill(true));
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float tickDelta) {
        super.method_25394(graphics, mouseX, mouseY, tickDelta);
        // Both labels use the "accent" UI color, falling back to 0xFFE5A83B, and are drawn after
        // super so they appear above the panel.
        graphics.method_51433(field_22793, "Animasyon Tipi", contentX, panelY + panelH - 108, UiRenderer.color("accent", 0xFFE5A83B), false);
        graphics.method_51433(field_22793, "Hazır Temalar", contentX, panelY + panelH - 76, UiRenderer.color("accent", 0xFFE5A83B), false);
    }

    @Override
    protected void onResetDefaults() {
        SkyConfig cfg = SkyConfig.getInstance();
        // Reset applies the OCEAN_WAVE theme and then forces enabled on, so whatever that preset
        // sets for enabled is overridden.
        cfg.applyPreset(SkyConfig.Preset.OCEAN_WAVE);
        cfg.enabled = true;
        cfg.save();
    }

    @Override
    protected void onSave() {
        SkyConfig.getInstance().save();
    }
}
