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
        KeystrokesHud k = PresetManager.INSTANCE.getComponent(KeystrokesHud.class);
        if (k == null) return;
        addToggle("Modu Etkinleştir", k.enabled, v -> k.enabled = v);
        addToggle("WASD Tuşlarını Göster", k.getConfig().getBool("showWasd", true), v -> k.getConfig().setBool("showWasd", v));
        addToggle("Fare Tuşlarını (LMB / RMB) Göster", k.getConfig().getBool("showMouse", true), v -> k.getConfig().setBool("showMouse", v));
        addToggle("Boşluk (Spacebar) Tuşunu Göster", k.getConfig().getBool("showSpace", true), v -> k.getConfig().setBool("showSpace", v));
        addToggle("CPS Değerini Tuşlarda Göster", k.getConfig().getBool("showCps", true), v -> k.getConfig().setBool("showCps", v));
        addToggle("Tuş Basış Animasyonu", k.getConfig().getBool("pressAnim", true), v -> k.getConfig().setBool("pressAnim", v));
        addToggle("Koşma / Eğilme (Sprint/Sneak) Tuşları", k.getConfig().getBool("showSprint", false), v -> k.getConfig().setBool("showSprint", v));
        addToggle("Gökkuşağı (Chroma) Efekti", k.rainbowMode, v -> k.rainbowMode = v);
        addColorPicker("Tuş & Yazı Rengi", ColorSlider.valueForColor(k.textColor), v -> k.textColor = v.intValue());
    }
}
