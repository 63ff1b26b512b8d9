/*
 * Multiplies the base field of view by 1.0 plus the configured sprint, flying, slowness, swiftness
 * and bow-zoom modifiers, adding each one whose player condition holds, but only when the FOV
 * changer is enabled.
 */
package org.brivatix.nexa.fov;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.brivatix.nexa.Config.ClientConfig;

@Environment(EnvType.CLIENT)
public final class FovChanger {

    private FovChanger() {}

    public static double apply(double fov) {
        if (!ClientConfig.fovChangerEnabled) return fov;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) return fov;

        double pct = 1.0;

        if (player.method_5624()) {
            pct += ClientConfig.fovSprintModifier;
        }

        // Only one flying modifier is added, even when both conditions hold.
        if (player.method_31549().field_7479 || player.method_6128()) {
            pct += ClientConfig.fovFlyingModifier;
        }

        if (player.method_6059(class_1294.field_5909)) {
            pct += ClientConfig.fovSlownessModifier;
        }

        if (player.method_6059(class_1294.field_5904)) {
            pct += ClientConfig.fovSwiftnessModifier;
        }

        if (player.method_6115() && player.method_6030().method_31574(class_1802.field_8102)) {
            pct += ClientConfig.fovBowZoomModifier;
        }

        // The factor is clamped to 0.4 to 1.6 and the result to 20 to 150. Example: fov 70 with
        // +0.15 and +0.10 gives 1.25, so 87.5.
        pct = Math.max(0.4, Math.min(1.6, pct));
        return Math.max(20.0, Math.min(150.0, fov * pct));
    }
}
