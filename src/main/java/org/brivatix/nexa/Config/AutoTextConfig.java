/*
 * Keeps a list of auto-text entries, each a label, a command or chat text, a key binding and its
 * own switch, plus a master switch, stored as pretty-printed JSON in nexa/autotext.json under the
 * directory given by class_310.method_1551().field_1697. getInstance loads once and keeps one
 * shared object. A missing file, an empty file or a null entry list is replaced by three default
 * entries and written back. A read or parse error gives the same defaults in memory only, leaving
 * the bad file on disk until the next save.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AutoTextConfig {
    /**
     * Evaluated when the class is first initialized, so that call chain must already return a
     * usable object by then.
     */
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/autotext.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static AutoTextConfig INSTANCE;

    public boolean enabled = true;
    public List<AutoTextEntry> entries = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    public static class AutoTextEntry {
        public String name;
        public String command;
        /**
         * Either a GLFW key code or -1 for no binding; the defaults pair -1 with the key name
         * "YOK".
         */
        public int keyCode;
        /**
         * Stored separately from keyCode, and nothing in this class keeps the two in step.
         */
        public String keyName;
        public boolean enabled;

        public AutoTextEntry(String name, String command, int keyCode, String keyName, boolean enabled) {
            this.name = name;
            this.command = command;
            this.keyCode = keyCode;
            this.keyName = keyName;
            this.enabled = enabled;
        }
    }

    /**
     * Only the first call reads the file; later edits to the file are not seen until load is
     * called again.
     */
    public static AutoTextConfig getInstance() {
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    public static void load() {
        if (!FILE.exists()) {
            INSTANCE = new AutoTextConfig();
            INSTANCE.resetDefaults();
            INSTANCE.save();
            return;
        }

        try (FileReader reader = new FileReader(FILE)) {
            INSTANCE = GSON.fromJson(reader, AutoTextConfig.class);
            // Gson returns null for an empty file, and an explicit null "entries" value leaves the
            // list null; both are replaced by defaults and saved.
            if (INSTANCE == null || INSTANCE.entries == null) {
                INSTANCE = new AutoTextConfig();
                INSTANCE.resetDefaults();
                INSTANCE.save();
            }
        } catch (Exception e) {
            INSTANCE = new AutoTextConfig();
            INSTANCE.resetDefaults();
        }
    }

    private void resetDefaults() {
        // Clearing first means defaults replace any existing entries instead of being appended to
        // them.
        entries.clear();
        entries.add(new AutoTextEntry("Lobiye Dön", "/hub", GLFW.GLFW_KEY_H, "H", true));
        entries.add(new AutoTextEntry("Spawna Git", "/spawn", -1, "YOK", true));
        entries.add(new AutoTextEntry("Tebrik Mesajı", "gg", -1, "YOK", true));
    }

    public void save() {
        try {
            // The result of mkdirs is ignored; if the directory can't be made, the writer fails
            // and the error is only printed.
            if (FILE.getParentFile() != null) FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
