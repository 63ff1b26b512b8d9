/*
 * Keeps the client's fog settings (intensity, on/off flag and a color int) in one shared object
 * that is created on first use and stored with Gson as nexa/fog.json under the directory from
 * class_310.method_1551().field_1697. getInstance calls load the first time. Callers then change
 * the public fields and call save to write them back.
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
public class FogConfig {
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/fog.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static FogConfig INSTANCE;

    public float fogIntensity = 1.0f;
    public boolean enabled = false;
    public int color = -1;

    public static FogConfig getInstance() {
        // load sets INSTANCE on every path, falling back to a fresh default object, so the result
        // here is not null.
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public void save() {
        // Creates the nexa folder first so the writer can open the file; write failures are only
        // printed, not thrown.
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        if (!FILE.exists()) {
            INSTANCE = new FogConfig();
            return;
        }
        try (FileReader reader = new FileReader(FILE)) {
            INSTANCE = GSON.fromJson(reader, FogConfig.class);
            if (INSTANCE == null) INSTANCE = new FogConfig();
        } catch (Exception e) {
            INSTANCE = new FogConfig();
        }
    }
}
