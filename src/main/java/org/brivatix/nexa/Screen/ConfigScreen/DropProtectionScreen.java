/*
 * Builds an options screen of four toggles over static drop-protection flags in ClientConfig. Each
 * toggle callback writes its flag and calls ClientConfig.save at once, so a change is stored the
 * moment it is flipped. onResetDefaults sets all four flags and then saves once.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class DropProtectionScreen extends ModOptionsScreen {

    public DropProtectionScreen(class_437 parent) {
        super(parent, "Eşya Atma Koruması", "Seçtiğin eşyaların Q ve Ctrl+Q ile yanlışlıkla atılmasını engeller.");
    }

    @Override
    protected void setupOptions() {
        // The current static value sets the toggle's starting state, and the lambda is the only
        // path from the widget back to the config.
        addToggle("Bütün eşyaları koru", ClientConfig.dropProtectAll, v -> {
            ClientConfig.dropProtectAll = v;
            ClientConfig.save();
        });
        addToggle("Büyülü eşyaları koru", ClientConfig.dropProtectEnchanted, v -> {
            ClientConfig.dropProtectEnchanted = v;
            ClientConfig.save();
        });
        addToggle("Nadir eşyaları koru", ClientConfig.dropProtectRare, v -> {
            ClientConfig.dropProtectRare = v;
            ClientConfig.save();
        });
        addToggle("Araç ve zırhları koru", ClientConfig.dropProtectTools, v -> {
            ClientConfig.dropProtectTools = v;
            ClientConfig.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        // With the defaults, enchanted and rare items are protected, while the all-items and tools
        // flags start off.
        ClientConfig.dropProtectAll = false;
        ClientConfig.dropProtectEnchanted = true;
        ClientConfig.dropProtectRare = true;
        ClientConfig.dropProtectTools = false;
        ClientConfig.save();
    }
}
