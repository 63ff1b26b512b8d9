/*
 * One screen class serves two option pages, chosen by the debug flag. With true it lists the F3
 * information groups; with false it lists the toast notification kinds. Both pages edit the
 * ClientToolsConfig singleton and save after every toggle. The flag also decides which values
 * onResetDefaults restores.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientToolsConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public final class DebugToggleScreen extends ModOptionsScreen {
    /**
     * Fixed at construction; it selects the title, description, toggles and defaults.
     */
    private final boolean debug;

    public DebugToggleScreen(class_437 parent, boolean debug) {
        super(parent, debug ? "Özel F3" : "Bildirim Denetimi", debug ? "Normal F3 bilgilerindeki grupları göster veya gizle." : "Yeni başarı, tarif ve öğretici bildirimlerini seç. Sistem uyarıları korunur.");
        this.debug = debug;
    }
    @Override protected void setupOptions() {
        ClientToolsConfig cfg = ClientToolsConfig.getInstance();
        // A master switch followed by eight group switches, each bound to its own config field.
        if (debug) {
            addToggle("Etkin", cfg.customF3, value -> { cfg.customF3 = value; cfg.save(); });
            addToggle("Konum ve Yön", cfg.debugPosition, value -> { cfg.debugPosition = value; cfg.save(); });
            addToggle("Dünya ve Biyom", cfg.debugWorld, value -> { cfg.debugWorld = value; cfg.save(); });
            addToggle("Chunk Bilgileri", cfg.debugChunks, value -> { cfg.debugChunks = value; cfg.save(); });
            addToggle("Varlık Sayıları", cfg.debugEntities, value -> { cfg.debugEntities = value; cfg.save(); });
            addToggle("Hedef Blok ve Varlık", cfg.debugTargets, value -> { cfg.debugTargets = value; cfg.save(); });
            addToggle("İşlemci ve Ekran Kartı", cfg.debugHardware, value -> { cfg.debugHardware = value; cfg.save(); });
            addToggle("Bellek Kullanımı", cfg.debugMemory, value -> { cfg.debugMemory = value; cfg.save(); });
            addToggle("Sürüm ve FPS", cfg.debugVersion, value -> { cfg.debugVersion = value; cfg.save(); });
        } else {
            // A master switch followed by three notification kinds.
            addToggle("Etkin", cfg.toastControl, value -> { cfg.toastControl = value; cfg.save(); });
            addToggle("Başarı Bildirimleri", cfg.advancementToasts, value -> { cfg.advancementToasts = value; cfg.save(); });
            addToggle("Yeni Tarif Bildirimleri", cfg.recipeToasts, value -> { cfg.recipeToasts = value; cfg.save(); });
            addToggle("Öğretici İpuçları", cfg.tutorialToasts, value -> { cfg.tutorialToasts = value; cfg.save(); });
        }
    }
    /**
     * Sets every group or notification switch on the current page to true. The master switches
     * customF3 and toastControl keep their values, and one save covers both branches.
     */
    @Override protected void onResetDefaults() { ClientToolsConfig cfg = ClientToolsConfig.getInstance(); if (debug) { cfg.debugVersion = true; cfg.debugMemory = true; cfg.debugHardware = true; cfg.debugTargets = true; cfg.debugEntities = true; cfg.debugChunks = true; cfg.debugWorld = true; cfg.debugPosition = true; } else { cfg.tutorialToasts = true; cfg.recipeToasts = true; cfg.advancementToasts = true; } cfg.save(); }
}
