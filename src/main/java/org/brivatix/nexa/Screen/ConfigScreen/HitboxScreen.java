/*
 * Edits the singleton HitboxConfig with ten toggles, a rainbow speed slider and a color picker.
 * The toggles cover drawing, rainbow cycling and which entity groups get boxes. Every callback
 * changes the shared instance and saves it immediately. onResetDefaults writes a full default set
 * and saves once, and onSave saves again.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.HitboxConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public final class HitboxScreen extends ModOptionsScreen {
    public HitboxScreen(class_437 parent) {
        super(parent, "Hitbox", "Varlıkların gerçek çarpışma kutularını renkli çizgilerle gösterir.");
    }

    @Override
    protected void setupOptions() {
        HitboxConfig config = HitboxConfig.getInstance();

        addToggle("Hitbox Aktif", config.enabled, v -> { config.enabled = v; config.save(); });
        addToggle("RGB Gökkuşağı", config.rainbow, v -> { config.rainbow = v; config.save(); });
        addToggle("Yalnızca Oyuncular", config.playersOnly, v -> { config.playersOnly = v; config.save(); });
        // The playersOnly switch, the filterCategories switch and the per-category toggles after
        // them are all separate booleans, and this screen does not link any of them.
        addToggle("Varlık Türüne Göre Filtrele", config.filterCategories, v -> { config.filterCategories = v; config.save(); });
        addToggle("Oyuncular", config.playerBoxes, v -> { config.playerBoxes = v; config.save(); });
        addToggle("Canavarlar", config.monsterBoxes, v -> { config.monsterBoxes = v; config.save(); });
        addToggle("Hayvanlar", config.animalBoxes, v -> { config.animalBoxes = v; config.save(); });
        addToggle("Mermiler ve Oklar", config.projectileBoxes, v -> { config.projectileBoxes = v; config.save(); });
        addToggle("Yerdeki Eşyalar", config.itemBoxes, v -> { config.itemBoxes = v; config.save(); });
        addToggle("Göz Hizası", config.showEyes, v -> { config.showEyes = v; config.save(); });

        // rainbowSpeed is a float multiplier from 0.1 to 5.0, shown with one decimal, for example
        // "1.5x".
        addSlider("Gökkuşağı Hızı", "Gökkuşağı Hızı: %.1fx", 0.1, 5.0, config.rainbowSpeed, v -> { config.rainbowSpeed = v.floatValue(); config.save(); });
        // Unlike the fog picker, the picked value is stored as it is, with no alpha bits forced
        // in.
        addColorPicker("Hitbox Rengi", ColorSlider.valueForColor(config.color), value -> { config.color = value.intValue(); config.save(); });
    }

    @Override
    protected void onResetDefaults() {
        HitboxConfig config = HitboxConfig.getInstance();
        config.enabled = false;
        config.rainbow = false;
        config.playersOnly = false;
        config.filterCategories = false;
        config.showEyes = true;
        config.playerBoxes = true;
        // The chained assignment sets monster, animal, projectile and item boxes all to false, so
        // among the category flags only playerBoxes stays true after a reset.
        config.monsterBoxes = config.animalBoxes = config.projectileBoxes = config.itemBoxes = false;
        config.color = 0xFFFFFFFF;
        config.rainbowSpeed = 1.0f;
        config.save();
    }
    
    @Override
    protected void onSave() {
        HitboxConfig.getInstance().save();
    }
}
