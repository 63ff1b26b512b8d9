/*
 * Builds the settings page for the armor bar HUD: six on/off switches, a low-durability threshold
 * slider and fourteen ARGB color pickers, all backed by the HUD's PresetManager.HudConfig. Every
 * control writes its value into that config as soon as it changes, then saves the whole active
 * preset. The base HudComponentScreen receives the same ArmorBarHud, and its own options are added
 * before the armor-specific ones.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.HudManager.Huds.ArmorBarHud;
import org.brivatix.nexa.Screen.HudComponentScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public final class ArmorHudScreen extends HudComponentScreen {
    /**
     * The same HUD passed to super; its config is read again on each helper call, so every control
     * edits the live preset entry.
     */
    private final ArmorBarHud armor;

    public ArmorHudScreen(class_437 parent, ArmorBarHud armor) {
        super(parent, armor);
        this.armor = armor;
    }

    /**
     * Saves the entire active preset rather than just this HUD's entry, so one change writes all
     * HUD settings of that preset.
     */
    private void persistPresets() {
        PresetManager.INSTANCE.savePreset(PresetManager.INSTANCE.getActivePreset());
    }

    /**
     * Seeds the toggle from the stored value or defaultValue, and on every flip writes it under
     * key and saves immediately.
     */
    private void addBoolSetting(String label, String key, boolean defaultValue) {
        PresetManager.HudConfig cfg = armor.getConfig();
        addToggle(label, cfg.getBool(key, defaultValue), value -> {
            cfg.setBool(key, value);
            persistPresets();
        });
    }

    /**
     * Colors are stored as full ARGB ints, but the picker only works with the RGB part, so the
     * alpha is kept separately.
     */
    private void addColorSetting(String label, String key, int defaultArgb) {
        PresetManager.HudConfig cfg = armor.getConfig();
        // Read once when the picker is built; each later change reuses this snapshot's alpha,
        // which the picker never alters.
        int current = cfg.getInt(key, defaultArgb);
        addColorPicker(label, ColorSlider.valueForColor(current), value -> {
            // Keep the existing alpha; fall back to opaque when none is set
            int alpha = current & 0xFF000000;
            // Worked example: current 0xB886CDE9 with picked RGB 0x00FF0000 stores 0xB8FF0000;
            // with current 0x00123456 the zero alpha becomes 0xFF, storing 0xFFFF0000.
            cfg.setInt(key, (alpha == 0 ? 0xFF000000 : alpha) | (value.intValue() & 0x00FFFFFF));
            persistPresets();
        });
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();
        PresetManager.HudConfig cfg = armor.getConfig();

        addBoolSetting("Zırh Malzemesi Renkleri", "materialColor", false);
        addBoolSetting("Koruma Büyüsü Renk Şeridi", "protectionGlint", false);
        addBoolSetting("Düşük Dayanıklılık Uyarısı", "showArmorLow", false);
        addBoolSetting("Dayanıklılık Uyarısını Yanıp Söndür", "blinkArmorLow", true);
        addBoolSetting("Onarma Alt Çizgisi", "showMending", false);
        addBoolSetting("Diken Büyüsü İşareti", "showThorns", false);

        // The slider shows whole percent from 5 to 100, so the stored fraction from
        // ArmorBarHud.lowThreshold is scaled by 100 for display.
        addSlider("Düşük Dayanıklılık Eşiği", "Uyarı eşiği: %.0f%%", 5.0D, 100.0D, ArmorBarHud.lowThreshold(cfg) * 100.0D, value -> {
            // Rounds to a whole percent before storing it as a fraction: slider 37.6 gives 38,
            // stored as 0.38; it goes straight into cfg.extra with no setter.
            cfg.extra.put("armorLowPercent", Math.round(value) / 100.0D);
            persistPresets();
        });

        addColorSetting("Deri Zırh", "leatherColor", 0xFFA8784B);
        addColorSetting("Altın Zırh", "goldColor", 0xFFF4CA52);
        addColorSetting("Elmas Zırh", "diamondColor", 0xFF63DAD4);
        addColorSetting("Netherit Zırh", "netheriteColor", 0xFF8E7CA4);
        addColorSetting("Demir Zırh", "ironColor", 0xFFCCD2D8);
        addColorSetting("Zincir Zırh", "chainColor", 0xFF9DA9B5);
        addColorSetting("Kaplumbağa Kabuğu", "turtleColor", 0xFF83B66A);
        addColorSetting("Koruma", "allProtectionColor", 0xB886CDE9);
        addColorSetting("Ateş Koruması", "fireProtectionColor", 0xB8EFA26F);
        addColorSetting("Patlama Koruması", "blastProtectionColor", 0xB8E0C967);
        addColorSetting("Mermi Koruması", "projectileProtectionColor", 0xB8BC96E4);
        addColorSetting("Düşük Dayanıklılık", "armorLowColor", 0xFFF07171);
        addColorSetting("Onarma", "mendingColor", 0xFF8FE2BA);
        addColorSetting("Diken", "thornsColor", 0xFFE1ABDE);
    }
}
