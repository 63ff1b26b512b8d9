/*
 * Stores boolean switches for debug-screen sections, toasts and key search as JSON in
 * nexa-client-tools.json inside Fabric's config directory. getInstance parses the file once and
 * shares the object. Any failure, including a missing file, is swallowed and leaves every field at
 * its declared default, and nothing is written until save.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** İstemci araç ayarları. */
@Environment(EnvType.CLIENT)
public final class ClientToolsConfig {
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private static ClientToolsConfig instance;
    /**
     * Rebuilt on each call from the loader's config directory rather than cached.
     */
    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("nexa-client-tools.json"); }

    public boolean customF3 = false, toastControl = false, keySearch = true;
    public boolean debugPosition = true, debugWorld = true, debugChunks = true, debugEntities = true, debugTargets = true, debugHardware = true, debugMemory = true, debugVersion = true;
    public boolean advancementToasts = true, recipeToasts = true, tutorialToasts = true;

    public static ClientToolsConfig getInstance() {
        if (instance == null) {
            try { instance = JSON.fromJson(Files.readString(file()), ClientToolsConfig.class); } catch (Exception ignored) {}
            if (instance == null) instance = new ClientToolsConfig();
        }
        return instance;
    }

    public void save() {
        // Parent directories are created first so the first save works on a fresh install; errors
        // print a fixed message without the exception.
        try { Files.createDirectories(file().getParent()); Files.writeString(file(), JSON.toJson(this)); }
        catch (Exception error) { System.err.println("[Nexa] İstemci araç ayarları kaydedilemedi."); }
    }
}
