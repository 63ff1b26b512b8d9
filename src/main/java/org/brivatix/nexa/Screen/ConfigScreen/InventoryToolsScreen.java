/*
 * Edits the singleton InventoryToolsConfig with five toggles and a highlight duration slider. Each
 * callback writes its field and saves immediately. There is no onSave override here, so storing
 * the settings depends on those per-change saves and on the save in onResetDefaults.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import org.brivatix.nexa.Config.InventoryToolsConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public final class InventoryToolsScreen extends ModOptionsScreen {

    public InventoryToolsScreen(class_437 parent) {
        super(parent, "Envanter Araçları", "Envanterde Ctrl+F ile ara. Yeni eşya ve nadirlik vurgularını seç.");
    }

    @Override
    protected void setupOptions() {
        InventoryToolsConfig config = InventoryToolsConfig.getInstance();

        addToggle("Etkin", config.enabled, value -> {
            config.enabled = value;
            config.save();
        });
        addToggle("Ctrl+F ile Eşya Arama", config.search, value -> {
            config.search = value;
            config.save();
        });
        addToggle("Nadirlik Çerçeveleri", config.rarityBorders, value -> {
            config.rarityBorders = value;
            config.save();
        });
        addToggle("Yeni Eşyaları Vurgula", config.newItems, value -> {
            config.newItems = value;
            config.save();
        });
        addToggle("Alınan Eşya Bildirimleri", config.pickupFeed, value -> {
            config.pickupFeed = value;
            config.save();
        });

        // The slider works in doubles from 1 to 30, and the stored value is cut with intValue, so
        // 4.7 is stored as 4.
        addSlider("Vurgu Süresi", "Vurgu: %d saniye", 1.0, 30.0, config.highlightSeconds, value -> {
            config.highlightSeconds = value.intValue();
            config.save();
        });
    }

    @Override
    protected void onResetDefaults() {
        InventoryToolsConfig config = InventoryToolsConfig.getInstance();
        // Reset turns search on, turns the pickup feed, new-item and rarity highlights off, and
        // sets the highlight to 5 seconds.
        config.search = true;
        config.pickupFeed = false;
        config.newItems = false;
        config.rarityBorders = false;
        config.highlightSeconds = 5;
        config.save();
    }
}
