/*
 * Watches the fullGrass block setting and calls method_1521 on the client only when the value
 * differs from the last check. lastState starts false, so a setting that is already true triggers
 * one call on the first check.
 */
package org.brivatix.nexa.api;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.brivatix.nexa.Config.BlocksConfig;

@Environment(EnvType.CLIENT)
public class FullGrassApplier {
    private static boolean lastState = false;

    public static void applyIfChanged() {
        boolean cfgFullGrass = BlocksConfig.getInstance().fullGrass;
        if (cfgFullGrass != lastState) {
            lastState = cfgFullGrass;
            class_310.method_1551().method_1521();
        }
    }
}
