/*
 * Keeps block-outline settings in one lazily created OutlineConfig object, which Gson writes as a
 * whole to nexa/outline.json under class_310.method_1551().field_1697. getInstance calls load on
 * first use. load falls back to a default object when the file is missing, empty or unreadable.
 * The colour accessors split the packed ARGB int into its bytes.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class OutlineConfig {
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/outline.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first getInstance or load call; each load replaces it, so a reference taken
     * earlier keeps the old values.
     */
    private static OutlineConfig INSTANCE;

    public boolean enabled = false; // Varsayılan olarak kapalı gelsin
    public int color = 0xFFFFFFFF; // Beyaz (ARGB formatı)
    public float thickness = 2.0f; // Kalınlık
    public boolean fullBlock = false; // false: Face outline, true: Tüm silüet

    public static OutlineConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public void save() {
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAlpha() {
        // The right shift carries the sign bit and the mask keeps only the top byte: 0xFFFFFFFF
        // gives 255 and 0x80112233 gives 128.
        return (color >> 24) & 0xFF;
    }

    public int getRed() {
        return (color >> 16) & 0xFF;
    }

    public int getGreen() {
        return (color >> 8) & 0xFF;
    }

    public int getBlue() {
        return color & 0xFF;
    }

    public static void load() {
        if (!FILE.exists()) {
            INSTANCE = new OutlineConfig();
            return;
        }

        try (FileReader reader = new FileReader(FILE)) {
            // fromJson returns null for an empty file, which is handled on the next line; fields
            // absent from the file keep their initialiser defaults.
            INSTANCE = GSON.fromJson(reader, OutlineConfig.class);
            if (INSTANCE == null) INSTANCE = new OutlineConfig();
        } catch (Exception e) {
            // A read or parse error falls back to defaults without any message, and the unreadable
            // file stays on disk until the next save overwrites it.
            INSTANCE = new OutlineConfig();
        }
    }
}
