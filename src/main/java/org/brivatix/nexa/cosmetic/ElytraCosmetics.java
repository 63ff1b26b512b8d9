/*
 * Decides when a wing-style back cosmetic stands in for the field_8833 chest item, and how far
 * that swap has faded in. replacesElytra requires both config flags, a visible player with
 * method_6128 true, that item in the field_6174 slot, and a catalogued back item whose style
 * WingRigs supports. blend turns the result into a 0..1 ramp.
 */
package org.brivatix.nexa.cosmetic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1802;
import net.minecraft.class_742;

import org.brivatix.nexa.Config.CosmeticCatalog;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.Screen.Widget.WingRigs;
import org.brivatix.nexa.api.CosmeticTextures;

@Environment(EnvType.CLIENT)
public final class ElytraCosmetics {
    private ElytraCosmetics() {
    }

    public static boolean replacesElytra(class_742 player) {
        SkinConfig cfg = SkinConfig.getInstance();
        if (!cfg.flightCosmeticWings || !cfg.showBackCosmetics || player.method_5767()
                || !player.method_6128()
                || !player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) {
            return false;
        }
        // No catalogue match yields null and therefore false.
        CosmeticCatalog.CosmeticItem item = CosmeticCatalog.find(CosmeticTextures.getBackForPlayer(player.method_7334().getName()));
        return item != null && WingRigs.supports(item.style());
    }

    public static float blend(class_742 player, float partialTick) {
        // Ramps over 6 units of method_6003; e.g. 3 + 0.5 partial gives 0.583, and 6 or more gives
        // 1. The result is 0 whenever replacesElytra is false.
        return replacesElytra(player) ? Math.min(1F, (player.method_6003() + partialTick) / 6F) : 0F;
    }
}
