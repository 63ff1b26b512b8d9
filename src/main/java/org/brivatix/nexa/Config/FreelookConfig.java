/*
 * Holds the freelook settings as static fields and stores them as pretty-printed JSON in
 * nexa/freelook.json under the field_1697 directory. init reads the file if it is there, and each
 * key falls back to the field's current value. save writes all four fields back and creates the
 * folder first. PresetManager reads and sets the enabled flag through these same fields.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class FreelookConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static boolean enabled = true;
    public static boolean toggleMode = false;
    public static boolean orbitEnabled = true;
    public static float sensitivity = 1.0f;

    private static File file() {
        return new File(class_310.method_1551().field_1697, "nexa/freelook.json");
    }

    public static void init() {
        File file = file();
        // With no file yet, the field initialisers stay as the settings until the first save
        // creates it.
        if (!file.exists()) return;
        try (FileReader reader = new FileReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            enabled = JsonReader.bool(root, "enabled", enabled);
            toggleMode = JsonReader.bool(root, "toggleMode", toggleMode);
            orbitEnabled = JsonReader.bool(root, "orbitEnabled", orbitEnabled);
            // The number comes back as a double and is narrowed to float. A root that is not an
            // object, or any other failure, is only logged, and fields already assigned above keep
            // their new values.
            sensitivity = (float) JsonReader.number(root, "sensitivity", sensitivity);
        } catch (Exception e) {
            System.err.println("[Nexa] Freelook ayarları okunamadı: " + e.getMessage());
        }
    }

    public static void save() {
        JsonObject root = new JsonObject();
        root.addProperty("enabled", enabled);
        root.addProperty("toggleMode", toggleMode);
        root.addProperty("orbitEnabled", orbitEnabled);
        root.addProperty("sensitivity", sensitivity);
        File file = file();
        // mkdirs creates the nexa folder on the first save and its result is not checked. An
        // exception from opening or writing the file is printed, not thrown.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(root, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
