/*
 * Sets a fixed client-side time of day from TimeChangerConfig through an enable switch, a tick
 * slider and five preset buttons. Every change saves the config and then goes through
 * applyWorldTime, which pushes the time into the current world only when one is loaded and the
 * feature is enabled. Preset buttons also rebuild the screen so the matching button appears
 * selected.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.StyledButton;

@Environment(EnvType.CLIENT)
public class TimeChangerScreen extends ModOptionsScreen {
    public TimeChangerScreen(class_437 parent) {
        super(parent, "Zaman Değiştirici", "İstemci tarafı gökyüzü, güneş/ay pozisyonu ve saati ayarlar.");
    }

    @Override
    protected void setupOptions() {
        org.brivatix.nexa.Config.TimeChangerConfig config = org.brivatix.nexa.Config.TimeChangerConfig.getInstance();

        addToggle("Zaman Değiştirici Aktif", config.enabled, value -> {
            config.enabled = value;
            config.save();
            applyWorldTime(config);
        });

        // The slider covers 0 to 24000 ticks; longValue truncates, so 5999.7 is stored as 5999.
        addSlider("Günün Saati (Tick)", "Zaman: %.0f tick", 0.0D, 24000.0D, config.fixedTime, value -> {
            config.fixedTime = value.longValue();
            config.save();
            applyWorldTime(config);
        });
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        org.brivatix.nexa.Config.TimeChangerConfig config = org.brivatix.nexa.Config.TimeChangerConfig.getInstance();
        // The preset row is a fixed 160 pixels below the panel top rather than measured from the
        // bottom.
        int y = panelY + 160;
        // Five buttons sharing width with four 4-pixel gaps, the same split used by the sky mode
        // row.
        int buttonW = (contentW - 16) / 5;

        method_37063(new StyledButton(contentX, y, buttonW, 22, class_2561.method_43470("Gündüz"), button -> {
            // A button is shown selected only when the feature is enabled and fixedTime exactly
            // equals its value, so a slider value like 1001 selects none.
            applyFixedTime(1000L);
        }).selected(config.enabled && config.fixedTime == 1000L).pill(true));

        method_37063(new StyledButton(contentX + buttonW + 4, y, buttonW, 22, class_2561.method_43470("Öğle"), button -> {
            applyFixedTime(6000L);
        }).selected(config.enabled && config.fixedTime == 6000L).pill(true));

        method_37063(new StyledButton(contentX + (buttonW + 4) * 2, y, buttonW, 22, class_2561.method_43470("Gün Batımı"), button -> {
            applyFixedTime(12000L);
        }).selected(config.enabled && config.fixedTime == 12000L).pill(true));

        method_37063(new StyledButton(contentX + (buttonW + 4) * 3, y, buttonW, 22, class_2561.method_43470("Gece"), button -> {
            applyFixedTime(14000L);
        }).selected(config.enabled && config.fixedTime == 14000L).pill(true));

        method_37063(new StyledButton(contentX + (buttonW + 4) * 4, y, buttonW, 22, class_2561.method_43470("Gece Yarısı"), button -> {
            applyFixedTime(18000L);
        }).selected(config.enabled && config.fixedTime == 18000L).pill(true));
    }

    /**
     * Choosing a preset always enables the feature, even if it was off.
     */
    private void applyFixedTime(long time) {
        org.brivatix.nexa.Config.TimeChangerConfig config = org.brivatix.nexa.Config.TimeChangerConfig.getInstance();
        config.enabled = true;
        config.fixedTime = time;
        config.save();
        applyWorldTime(config);
        // Re-init the screen so the selected preset button is refreshed
        method_25423(field_22787, field_22789, field_22790);
    }

    private void applyWorldTime(org.brivatix.nexa.Config.TimeChangerConfig config) {
        // Returns without changes when no client or world is present or the feature is off, so
        // disabling leaves the world at the last time pushed.
        if (field_22787 == null || field_22787.field_1687 == null || !config.enabled) {
            return;
        }
        try {
            // Any exception from setting the time is discarded, so the config stays saved even if
            // the world could not be updated.
            field_22787.field_1687.method_28104().method_165(config.fixedTime);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResetDefaults() {
        org.brivatix.nexa.Config.TimeChangerConfig config = org.brivatix.nexa.Config.TimeChangerConfig.getInstance();
        config.enabled = false;
        config.fixedTime = 6000L;
        config.save();
        // Because enabled was just set to false, this call returns immediately and the world time
        // is not reset to 6000.
        applyWorldTime(config);
    }

    @Override
    protected void onSave() {
        org.brivatix.nexa.Config.TimeChangerConfig.getInstance().save();
    }
}
