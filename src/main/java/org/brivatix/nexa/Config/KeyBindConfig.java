/*
 * Keeps an enabled flag and a map from slot names to integer key codes in one shared instance,
 * stored as pretty-printed JSON in nexa/scroll_keys.json under field_1697 of the client.
 * getInstance loads it on first use. Every setter writes the whole object back at once, so the
 * file follows each change.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class KeyBindConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first getInstance or load; load never leaves it null.
     */
    private static KeyBindConfig INSTANCE;

    public boolean enabled = false;
    private Map<String, Integer> keys = new LinkedHashMap<>();

    private static File file() {
        return new File(class_310.method_1551().field_1697, "nexa/scroll_keys.json");
    }

    public static KeyBindConfig getInstance() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public static void load() {
        File file = file();
        // Clearing first lets a failed read fall through to defaults instead of keeping the
        // previous instance.
        INSTANCE = null;
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                INSTANCE = GSON.fromJson(reader, KeyBindConfig.class);
            } catch (Exception e) {
                System.err.println("[Nexa] Kaydırma tuşları okunamadı: " + e.getMessage());
            }
        }
        if (INSTANCE == null) INSTANCE = new KeyBindConfig();
        // A JSON null for keys would leave the map null; this puts back an empty one for getKey
        // and setKey.
        if (INSTANCE.keys == null) INSTANCE.keys = new LinkedHashMap<>();
    }

    public int getKey(String slot) {
        // -1 marks an unbound slot.
        return keys.getOrDefault(slot, -1);
    }

    public void setKey(String slot, int keyCode) {
        keys.put(slot, keyCode);
        save();
    }

    public void removeKey(String slot) {
        keys.remove(slot);
        save();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public void save() {
        File file = file();
        // Creates the nexa folder on first save; a write failure is only printed, and memory keeps
        // the change.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
