/*
 * Builds a single-toggle page for showing shulker box contents on hover, stored in
 * ClientConfig.enableShulkerTooltip and saved on each change.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class ShulkerTooltipScreen extends ModOptionsScreen {
    public ShulkerTooltipScreen(class_437 parent) {
        super(parent, "Shulker Kutusu İçi Görme", "Shulker kutuları envanterdeyken üzerlerine geldiğinizde içindeki eşyaları gösterir.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Shulker Önizleme Aktif", ClientConfig.enableShulkerTooltip, v -> {
            ClientConfig.enableShulkerTooltip = v;
            ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // The default here is on, so reset turns the preview back on.
        ClientConfig.enableShulkerTooltip = true;
        ClientConfig.save();
    }

    @Override
    protected void onSave() { ClientConfig.save(); }
}
