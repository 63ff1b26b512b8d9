/*
 * Edits the KeystrokesHud instance held by PresetManager instead of a config class. The enabled
 * flag, rainbow mode and text color are fields on the HUD itself, while the display switches are
 * named booleans in its config. None of the callbacks here calls a save, and there is no reset
 * override.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.HudManager.Huds.KeystrokesHud;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.Screen.Widget.ColorSlider;

@Environment(EnvType.CLIENT)
public class KeystrokesScreen extends ModOptionsScreen {
    public KeystrokesScreen(class_437 parent) { super(parent, "Keystrokes (Tuş Göstergesi)", "WASD, fare tıklamaları ve zıplama tuşlarını özelleştirin."); }

    @Override protected void setupOptions() {
        KeystrokesHud hud = PresetManager.INSTANCE.getComponent(KeystrokesHud.class);
        // If no KeystrokesHud is registered, the method returns early and this screen adds none of
        // its options.
        if (hud == null) return;
        addToggle("Modu Etkinleştir", hud.enabled, v -> hud.enabled = v);
        // Each switch reads and writes through one string key. The second getBool argument is true
        // for every key except showSprint, which gets false.
        addToggle("WASD Tuşlarını Göster", hud.getConfig().getBool("showWasd", true), v -> hud.getConfig().setBool("showWasd", v));
        addToggle("Fare Tuşlarını (LMB / RMB) Göster", hud.getConfig().getBool("showMouse", true), v -> hud.getConfig().setBool("showMouse", v));
        addToggle("Boşluk (Spacebar) Tuşunu Göster", hud.getConfig().getBool("showSpace", true), v -> hud.getConfig().setBool("showSpace", v));
        addToggle("CPS Değerini Tuşlarda Göster", hud.getConfig().getBool("showCps", true), v -> hud.getConfig().setBool("showCps", v));
        addToggle("Tuş Basış Animasyonu", hud.getConfig().getBool("pressAnim", true), v -> hud.getConfig().setBool("pressAnim", v));
        addToggle("Koşma / Eğilme (Sprint/Sneak) Tuşları", hud.getConfig().getBool("showSprint", false), v -> hud.getConfig().setBool("showSprint", v));
        addToggle("Gökkuşağı (Chroma) Efekti", hud.rainbowMode, v -> hud.rainbowMode = v);
        // textColor is passed to the picker, and the picked value comes back through intValue with
        // no alpha handling.
        addColorPicker("Tuş & Yazı Rengi", ColorSlider.valueForColor(hud.textColor), v -> hud.textColor = v.intValue());
    }
}
