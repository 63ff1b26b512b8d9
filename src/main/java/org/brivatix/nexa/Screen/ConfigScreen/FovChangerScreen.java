/*
 * Edits the static FOV fields in ClientConfig with one on/off toggle and five sliders for
 * sprinting, flying, slowness, swiftness and bow zoom. Every callback saves immediately, and
 * onSave and onResetDefaults save again.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class FovChangerScreen extends ModOptionsScreen {
    public FovChangerScreen(class_437 parent) {
        super(parent, "FOV Değiştirici", "Koşma, uçuş ve efektler sırasında görüş alanını ayarla.");
    }

    @Override
    protected void setupOptions() {
        addToggle("FOV Değiştirici", ClientConfig.fovChangerEnabled, v -> { ClientConfig.fovChangerEnabled = v; ClientConfig.save(); });
        // Each modifier is stored as a fraction but shown as a signed percent. The starting value
        // is multiplied by 100 and the slider output is divided by 100, so 0.15 shows as "+15%"
        // and the -40..40 range stores -0.4..0.4. The %+ flag prints the sign, and %% prints a
        // literal percent sign.
        addSlider("Koşma", "%+.0f%%", -40.0, 40.0, ClientConfig.fovSprintModifier * 100f, v -> { ClientConfig.fovSprintModifier = v.floatValue() / 100f; ClientConfig.save(); });
        addSlider("Uçuş", "%+.0f%%", -40.0, 40.0, ClientConfig.fovFlyingModifier * 100f, v -> { ClientConfig.fovFlyingModifier = v.floatValue() / 100f; ClientConfig.save(); });
        addSlider("Yavaşlık", "%+.0f%%", -40.0, 40.0, ClientConfig.fovSlownessModifier * 100f, v -> { ClientConfig.fovSlownessModifier = v.floatValue() / 100f; ClientConfig.save(); });
        addSlider("Hız", "%+.0f%%", -40.0, 40.0, ClientConfig.fovSwiftnessModifier * 100f, v -> { ClientConfig.fovSwiftnessModifier = v.floatValue() / 100f; ClientConfig.save(); });
        addSlider("Yay Yakınlaştırması", "%+.0f%%", -40.0, 40.0, ClientConfig.fovBowZoomModifier * 100f, v -> { ClientConfig.fovBowZoomModifier = v.floatValue() / 100f; ClientConfig.save(); });
    }

    @Override
    protected void onResetDefaults() {
        // Reset turns the feature off and puts all five modifiers back to 0.
        ClientConfig.fovChangerEnabled = false;
        ClientConfig.fovSprintModifier = 0.0f;
        ClientConfig.fovFlyingModifier = 0.0f;
        ClientConfig.fovSlownessModifier = 0.0f;
        ClientConfig.fovSwiftnessModifier = 0.0f;
        ClientConfig.fovBowZoomModifier = 0.0f;
        ClientConfig.save();
    }
    
    @Override
    protected void onSave() {
        ClientConfig.save();
    }
}
