/*
 * Shows three independent switches that pick when the camera switches to third person: in a
 * vehicle, while swimming and while gliding with an elytra. Each switch writes its own
 * ClientConfig flag and saves at once, and reset turns all three off together.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class AutoPerspectiveScreen extends ModOptionsScreen {
    public AutoPerspectiveScreen(class_437 parent) {
        super(parent, "Auto Perspective", "Seçilen hareketlerde kamerayı arkadan üçüncü şahsa geçirir.");
    }

    @Override
    protected void setupOptions() {
        // Each toggle reads the current flag as its start state, so reopening the page reflects
        // what was saved earlier.
        addToggle("Araçtayken", org.brivatix.nexa.Config.ClientConfig.autoPerspectiveVehicle, value -> {
            org.brivatix.nexa.Config.ClientConfig.autoPerspectiveVehicle = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        addToggle("Yüzerken", org.brivatix.nexa.Config.ClientConfig.autoPerspectiveSwimming, value -> {
            org.brivatix.nexa.Config.ClientConfig.autoPerspectiveSwimming = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });

        addToggle("Elytra ile Uçarken", org.brivatix.nexa.Config.ClientConfig.autoPerspectiveElytra, value -> {
            org.brivatix.nexa.Config.ClientConfig.autoPerspectiveElytra = value;
            org.brivatix.nexa.Config.ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // All three cases default to off, so after a reset nothing switches the perspective until
        // the user opts in again.
        org.brivatix.nexa.Config.ClientConfig.autoPerspectiveVehicle = false;
        org.brivatix.nexa.Config.ClientConfig.autoPerspectiveSwimming = false;
        org.brivatix.nexa.Config.ClientConfig.autoPerspectiveElytra = false;
        org.brivatix.nexa.Config.ClientConfig.save();
    }
}
