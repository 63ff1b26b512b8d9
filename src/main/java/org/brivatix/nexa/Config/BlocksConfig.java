/*
 * Holds three boolean visual filter switches, a master switch and two filters, as JSON in
 * nexa/blocks_config.json. getInstance reads the file once and shares the result. A missing, empty
 * or unreadable file gives an all-false object that is not written until save is called.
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

/**
 * Blok efektlerinin yapılandırma yönetim sistemidir.
 * Su temizleme ve tam çim gibi görsel ayarların
 * durumlarını tutar.
 */
@Environment(EnvType.CLIENT)
public class BlocksConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/blocks_config.json");
    private static BlocksConfig INSTANCE;

    /** Blok filtre setinin genel anahtarı */
    public boolean enabled = false;

    /** Su temizleme filtresi durumu */
    public boolean clearWater = false;

    /** Tam çim filtresi durumu */
    public boolean fullGrass = false;

    public static BlocksConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = loadFromFile();
        }
        return INSTANCE;
    }

    public void save() {
        // The file always has the nexa directory as its parent, so getParentFile is not null here.
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static BlocksConfig loadFromFile() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) {
                BlocksConfig loaded = GSON.fromJson(reader, BlocksConfig.class);
                // Gson yields null for an empty file, which falls through to a fresh default
                // object.
                if (loaded != null) return loaded;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new BlocksConfig();
    }
}
