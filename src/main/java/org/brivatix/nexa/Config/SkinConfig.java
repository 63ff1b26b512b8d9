/*
 * Lazily loaded settings object for skin, account and cosmetic options, stored whole as
 * pretty-printed JSON. getInstance loads the file once, and save writes every non-static field
 * back. A missing, empty or unparsable file yields defaults. Cosmetic colours are read and written
 * through ItemPalette.resolve, with the catalog colour as the fallback.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.brivatix.nexa.Screen.Widget.ItemPalette;

@Environment(EnvType.CLIENT)
public class SkinConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is computed once, when the class is initialised.
     */
    private static final File FILE = new File(class_310.method_1551().field_1697, "config/nexa_skin.json");

    public boolean skinEnabled        = true;
    public boolean accountSwitcherEnabled = true;
    public String savedUsername        = "Player";
    public String currentSkinSource    = "";
    public String sourceType           = "NONE";
    public String model                = "classic";

    public boolean capeEnabled   = true;
    public boolean capeOnElytra  = true;
    public boolean flightCosmeticWings = true;
    public boolean onlyOwnCosmetics = false;
    public boolean showHats  = true;
    public boolean showBackCosmetics = true;

    public String capeUrl = "";
    public String hatId   = "";
    public String backId  = "";
    /**
     * This can become null when the file stores an explicit null, which is why both colour methods
     * check it.
     */
    public Map<String, Integer> cosmeticColors = new java.util.HashMap<>();

    /**
     * A saved colour is forced opaque, e.g. 0x3366CC becomes 0xFF3366CC. Without one, the catalog
     * colour is used, or opaque white for unknown ids, and the result goes through
     * ItemPalette.resolve.
     */
    public int cosmeticColor(String id) {
        Integer saved = cosmeticColors == null ? null : cosmeticColors.get(id);
        CosmeticCatalog.CosmeticItem item = CosmeticCatalog.find(id);
        int fallback = saved != null ? 0xFF000000 | saved : item == null ? 0xFFFFFFFF : item.color();
        return ItemPalette.resolve(id, fallback);
    }

    public void cosmeticColor(String id, int argb) {
        if (cosmeticColors == null) cosmeticColors = new java.util.HashMap<>();
        // Any alpha in argb is replaced with FF, and the already resolved value is what gets
        // stored.
        cosmeticColors.put(id, ItemPalette.resolve(id, 0xFF000000 | argb));
    }

    public static final class_2960 CAPE_ID        =
            new class_2960("nexa", "textures/capes/custom.png");
    /**
     * As static fields, this and the two around it are skipped by Gson, so this asset is never
     * saved and starts null after each launch.
     */
    public static class_2960       CUSTOM_CAPE_ASSET = null;
    private static SkinConfig instance;

    public static SkinConfig getInstance() {
        // There is no synchronisation; the first caller triggers the file read.
        if (instance == null) instance = loadConfig();
        return instance;
    }

    /**
     * Write errors are only printed, so unsaved changes can be lost without notice.
     */
    public void save() {
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    private static SkinConfig loadConfig() {
        if (!FILE.exists()) return new SkinConfig();
        try (FileReader reader = new FileReader(FILE)) {
            // Gson builds through the no-argument constructor, so fields absent from the file keep
            // the defaults above. An empty file yields null, which is replaced here.
            SkinConfig cfg = GSON.fromJson(reader, SkinConfig.class);
            return cfg != null ? cfg : new SkinConfig();
        } catch (Exception e) { e.printStackTrace(); }
        return new SkinConfig();
    }
}
