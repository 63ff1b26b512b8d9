/*
 * Stores per-item scale factors keyed by item name, plus global fire scale, fire vertical offset
 * and separate right- and left-hand scales, as JSON in nexa/uhc_overlay.json. getInstance loads
 * once and shares the object; a missing file gives defaults without writing anything.
 * getFinalScale multiplies an item's factor by the scale of the chosen hand.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class UhcOverlayConfig {
    private static UhcOverlayConfig INSTANCE;
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/uhc_overlay.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = false; // Varsayılan kapalı

    // Eşya adı -> Ölçek çarpanı
    public Map<String, Float> itemScales = new HashMap<>();

    public float globalFireScale = 1.0f;
    public float globalFireOffsetY = 0.0f;
    public float globalRightHandScale = 1.0f;
    public float globalLeftHandScale = 1.0f;

    // Eşyanın nihai boyutunu hesaplayan metod (eşya ölçeği x el ölçeği)
    public float getFinalScale(String itemName, boolean isRightArm) {
        // For example, item factor 1.5 on the right hand with scale 0.8 gives 1.2; an item with no
        // entry returns just the hand scale.
        float handScale = isRightArm ? this.globalRightHandScale : this.globalLeftHandScale;
        float itemScale = this.itemScales.getOrDefault(itemName, 1.0f);
        return itemScale * handScale;
    }

    public static UhcOverlayConfig getInstance() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public float getScale(String itemName) {
        return itemScales.getOrDefault(itemName, 1.0f);
    }

    public void save() {
        // The file always has the nexa directory as its parent; the mkdirs result is ignored and
        // only IOException is caught.
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        if (!FILE.exists()) {
            INSTANCE = new UhcOverlayConfig();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            INSTANCE = GSON.fromJson(reader, UhcOverlayConfig.class);
        } catch (Exception e) {
            // Any parse or read error resets to defaults in memory only, leaving the file
            // untouched.
            INSTANCE = new UhcOverlayConfig();
        }
    }
}
