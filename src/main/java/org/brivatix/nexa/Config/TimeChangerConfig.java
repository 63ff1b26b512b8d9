/*
 * Persisted singleton for a fixed world time and its enabled flag, kept in nexa/time_changer.json.
 * It follows the same load-on-first-use and save-whole-object pattern as the skin settings.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TimeChangerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/time_changer.json");
    private static TimeChangerConfig INSTANCE;

    public boolean enabled = false;
    public long fixedTime = 6000L;

    public static TimeChangerConfig getInstance() {
        // load sets INSTANCE itself, so it is non-null after this call.
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public void save() {
        FILE.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(this, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Calling load again rereads the file. If the read throws, the current INSTANCE is kept;
     * defaults are created only when none exists.
     */
    public static void load() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) {
                INSTANCE = GSON.fromJson(reader, TimeChangerConfig.class);
            } catch (IOException | RuntimeException e) { e.printStackTrace(); }
        }
        if (INSTANCE == null) INSTANCE = new TimeChangerConfig();
    }
}
