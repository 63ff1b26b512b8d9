/*
 * Serves two pages from one class: the subtitlePage flag chosen at construction selects either a
 * single subtitle switch or two particle switches. Both pages edit the game's own options object
 * taken from class_310.method_1551().field_1690 rather than mod config, and each change and reset
 * ends by calling method_1640 on that options object.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4066;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class ParticleScreen extends ModOptionsScreen {
    /**
     * Fixed for the life of the screen; it picks the title, description, controls and reset
     * behavior.
     */
    private final boolean subtitlePage;

    public ParticleScreen(class_437 parent, boolean subtitlePage) {
        super(parent, subtitlePage ? "Altyazı" : "Parçacıklar", subtitlePage ? "Oyun seslerini ekranda yazı olarak gösterir." : "Minecraft'ın parçacık yoğunluğunu ayarlar.");
        this.subtitlePage = subtitlePage;
    }

    @Override
    protected void setupOptions() {
        class_315 options = class_310.method_1551().field_1690;

        // The subtitle page has only one control, so it returns early and never adds the particle
        // toggles.
        if (subtitlePage) {
            addToggle("Altyazıları Göster", options.method_42443().method_41753(), value -> {
                options.method_42443().method_41748(value);
                options.method_1640();
            });
            return;
        }

        // The two particle toggles share one three-valued option: "show" is on unless the value is
        // field_18199, and "reduced" is on only for field_18198.
        addToggle("Parçacıkları Göster", options.method_42475().method_41753() != class_4066.field_18199, value -> {
            // Switching "show" on always sets field_18197, so turning it on from field_18198 also
            // clears the reduced setting.
            options.method_42475().method_41748(value ? class_4066.field_18197 : class_4066.field_18199);
            options.method_1640();
        });

        addToggle("Azaltılmış Parçacıklar", options.method_42475().method_41753() == class_4066.field_18198, value -> {
            // Switching "reduced" off sets field_18197, which means particles are shown, even if
            // they were previously set to field_18199.
            options.method_42475().method_41748(value ? class_4066.field_18198 : class_4066.field_18197);
            options.method_1640();
        });
    }

    @Override
    protected void onResetDefaults() {
        class_315 options = class_310.method_1551().field_1690;
        // Each page resets only its own option, leaving the other page's value untouched.
        if (subtitlePage) {
            options.method_42443().method_41748(false);
        } else {
            options.method_42475().method_41748(class_4066.field_18197);
        }
        options.method_1640();
    }
}
