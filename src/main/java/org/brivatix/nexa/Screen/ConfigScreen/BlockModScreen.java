/*
 * Switches two block rendering options in the BlocksConfig singleton and saves them on each
 * change. Each toggle then runs the refresh step that belongs to its own option.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.BlocksConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;
import org.brivatix.nexa.api.FullGrassApplier;

@Environment(EnvType.CLIENT)
public class BlockModScreen extends ModOptionsScreen {
    public BlockModScreen(class_437 parent) { super(parent, "Blok Modifiye", "Daha temiz su ve cam görünümü ayarlarını yönetir."); }
    @Override
    protected void setupOptions() {
        BlocksConfig cfg = BlocksConfig.getInstance();
        // method_3279 runs only when field_22787.field_1769 is non-null.
        addToggle("Berrak Su (Clear Water)", cfg.clearWater, value -> { cfg.clearWater = value; cfg.save(); if (field_22787.field_1769 != null) field_22787.field_1769.method_3279(); });
        addToggle("Tam Çimen Blokları (Full Grass)", cfg.fullGrass, value -> { cfg.fullGrass = value; cfg.save(); FullGrassApplier.applyIfChanged(); });
    }
    /**
     * Restores clear water on and full grass off, then runs both refresh steps because both values
     * may have changed.
     */
    @Override protected void onResetDefaults() { BlocksConfig cfg = BlocksConfig.getInstance(); cfg.clearWater = true; cfg.fullGrass = false; cfg.save(); FullGrassApplier.applyIfChanged(); if (field_22787.field_1769 != null) field_22787.field_1769.method_3279(); }
    @Override protected void onSave() { BlocksConfig.getInstance().save(); FullGrassApplier.applyIfChanged(); }
}
