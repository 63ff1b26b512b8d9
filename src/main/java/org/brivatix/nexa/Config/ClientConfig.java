/*
 * Holds the client's settings as public static fields and persists them to nexa.json in the Fabric
 * config directory through Gson. load reads the file, or creates it from the current values when
 * it does not exist, and copies each key that is present onto its field. save writes every field
 * back under the same key. Other code reads the static fields directly, so stored values take
 * effect only after load has run, and runtime changes reach disk only when save is called.
 * getLogoTexture turns the theme and texture-path settings into a logo texture id.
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
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

/**
 * Client-side configuration manager for Nexa mod
 * Loads and saves customizable settings from nexa.json
 */
@Environment(EnvType.CLIENT)
public class ClientConfig {
    /**
     * Pretty printing makes save write indented JSON with one key per line, which is easy to edit
     * by hand; load parses with JsonParser and does not use this instance.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once during class initialisation, so the config location is fixed for the session;
     * save creates the parent folder when it is missing.
     */
    private static final File FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "nexa.json");
    /**
     * Every setting is static, so this object holds no state of its own; in the code shown its one
     * use is as the receiver for getLogoIdentifier.
     */
    private static final ClientConfig INSTANCE = new ClientConfig();

    // Logo customization
    public static boolean showLogo = true;
    /**
     * getLogoTexture never uses this as a texture location; it only checks whether the string
     * contains red, blue, purple or white. The default value contains none of those words, so it
     * leads to the plain logo unless logoTheme names a colour.
     */
    public static String logoTexturePath = "feather_legacy:textures/gui/logo.png";

    // Zoom settings
    public static float zoomIntensity = 3.0f;
    public static float zoomDuration = 0.15f;
    public static boolean zoomScroll = true;
    public static boolean zoomToggle = false;
    public static boolean zoomSensitivityScaling = true;

    // Menu settings
    public static boolean useNexaTitleScreen = true;
    public static boolean useNexaPauseScreen = true;
    public static boolean enableShulkerTooltip = true;
    public static boolean cinematicPauseCamera = true;
    public static boolean smoothWorldTransitions = true;

    // FOV changer
    public static boolean fovChangerEnabled = false;
    /**
     * The five FOV modifiers are read with getAsFloat, so a string or boolean stored under one of
     * these keys throws and ends the load at that key.
     */
    public static float fovSprintModifier = 0.0f;
    public static float fovFlyingModifier = 0.0f;
    public static float fovSlownessModifier = 0.0f;
    public static float fovSwiftnessModifier = 0.0f;
    public static float fovBowZoomModifier = 0.0f;

    // Animations
    public static boolean animationsEnabled = false;
    public static boolean modifySwingDuration = false;
    public static float swingDurationMultiplier = 1.0f;

    // World backups
    public static boolean backupsEnabled = false;
    public static boolean backupOnLeave = false;
    public static boolean scheduledBackups = false;
    public static int backupIntervalMinutes = 30;
    public static int backupKeepLatest = 5;

    // Auto hide HUD
    public static boolean autoHideHudEnabled = false;
    public static int autoHideHudDelaySeconds = 5;

    // Auto perspective
    public static boolean autoPerspectiveEnabled = false;
    public static boolean autoPerspectiveVehicle = false;
    public static boolean autoPerspectiveSwimming = false;
    public static boolean autoPerspectiveElytra = false;

    // Weather changer
    public static boolean weatherChangerEnabled = false;
    public static float weatherRainLevel = 0.0f;
    public static float weatherThunderLevel = 0.0f;

    // Auto reconnect
    public static boolean reconnectEnabled = false;
    public static boolean autoReconnect = false;
    public static int reconnectDelaySeconds = 5;
    public static int reconnectMaxAttempts = 3;

    // Prevent accidental drops
    public static boolean dropPreventionEnabled = false;
    public static boolean dropProtectAll = false;
    public static boolean dropProtectEnchanted = true;
    public static boolean dropProtectRare = true;
    public static boolean dropProtectTools = false;

    /**
     * Returns the same object on every call; settings are still read and written through the
     * static fields rather than through this object.
     */
    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Load config from disk, create defaults if not found
     */
    public static void load() {
        // A missing file is created from the in-memory values, which are the declared defaults
        // when load runs first, and nothing is read back from the new file.
        if (!FILE.exists()) {
            save();
            return;
        }

        // try-with-resources closes the reader whether parsing succeeds or throws; FileReader
        // decodes with the platform default charset.
        try (FileReader reader = new FileReader(FILE)) {
            // An empty file parses to JSON null and a non-object root cannot be turned into an
            // object, so both throw here and go to the catch with no field changed.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Each key is optional: a file that lacks some keys still loads, and those fields keep
            // their current values. The key names must match the ones written in save, or a
            // setting is saved but never read back.
            if (json.has("showLogo")) showLogo = json.get("showLogo").getAsBoolean();
            if (json.has("logoTexturePath")) logoTexturePath = json.get("logoTexturePath").getAsString();
            // logoTheme is declared further down the class; the order does not matter here because
            // calling a static method first completes class initialisation, which assigns that
            // field.
            if (json.has("logoTheme")) logoTheme = json.get("logoTheme").getAsString();
            if (json.has("zoomIntensity")) zoomIntensity = json.get("zoomIntensity").getAsFloat();
            if (json.has("zoomDuration")) zoomDuration = json.get("zoomDuration").getAsFloat();
            if (json.has("zoomScroll")) zoomScroll = json.get("zoomScroll").getAsBoolean();
            if (json.has("zoomToggle")) zoomToggle = json.get("zoomToggle").getAsBoolean();
            if (json.has("zoomSensitivityScaling")) zoomSensitivityScaling = json.get("zoomSensitivityScaling").getAsBoolean();
            if (json.has("useNexaTitleScreen")) useNexaTitleScreen = json.get("useNexaTitleScreen").getAsBoolean();
            if (json.has("useNexaPauseScreen")) useNexaPauseScreen = json.get("useNexaPauseScreen").getAsBoolean();
            if (json.has("enableShulkerTooltip")) enableShulkerTooltip = json.get("enableShulkerTooltip").getAsBoolean();
            if (json.has("cinematicPauseCamera")) cinematicPauseCamera = json.get("cinematicPauseCamera").getAsBoolean();
            if (json.has("fovChangerEnabled")) fovChangerEnabled = json.get("fovChangerEnabled").getAsBoolean();
            if (json.has("fovSprintModifier")) fovSprintModifier = json.get("fovSprintModifier").getAsFloat();
            if (json.has("fovFlyingModifier")) fovFlyingModifier = json.get("fovFlyingModifier").getAsFloat();
            if (json.has("fovSlownessModifier")) fovSlownessModifier = json.get("fovSlownessModifier").getAsFloat();
            if (json.has("fovSwiftnessModifier")) fovSwiftnessModifier = json.get("fovSwiftnessModifier").getAsFloat();
            if (json.has("fovBowZoomModifier")) fovBowZoomModifier = json.get("fovBowZoomModifier").getAsFloat();
            if (json.has("animationsEnabled")) animationsEnabled = json.get("animationsEnabled").getAsBoolean();
            if (json.has("modifySwingDuration")) modifySwingDuration = json.get("modifySwingDuration").getAsBoolean();
            if (json.has("swingDurationMultiplier")) swingDurationMultiplier = json.get("swingDurationMultiplier").getAsFloat();
            if (json.has("backupsEnabled")) backupsEnabled = json.get("backupsEnabled").getAsBoolean();
            if (json.has("backupOnLeave")) backupOnLeave = json.get("backupOnLeave").getAsBoolean();
            if (json.has("scheduledBackups")) scheduledBackups = json.get("scheduledBackups").getAsBoolean();
            if (json.has("backupIntervalMinutes")) backupIntervalMinutes = json.get("backupIntervalMinutes").getAsInt();
            if (json.has("backupKeepLatest")) backupKeepLatest = json.get("backupKeepLatest").getAsInt();
            if (json.has("autoHideHudEnabled")) autoHideHudEnabled = json.get("autoHideHudEnabled").getAsBoolean();
            if (json.has("smoothWorldTransitions")) smoothWorldTransitions = json.get("smoothWorldTransitions").getAsBoolean();
            if (json.has("autoHideHudDelaySeconds")) autoHideHudDelaySeconds = json.get("autoHideHudDelaySeconds").getAsInt();
            if (json.has("autoPerspectiveEnabled")) autoPerspectiveEnabled = json.get("autoPerspectiveEnabled").getAsBoolean();
            if (json.has("autoPerspectiveVehicle")) autoPerspectiveVehicle = json.get("autoPerspectiveVehicle").getAsBoolean();
            if (json.has("autoPerspectiveSwimming")) autoPerspectiveSwimming = json.get("autoPerspectiveSwimming").getAsBoolean();
            if (json.has("autoPerspectiveElytra")) autoPerspectiveElytra = json.get("autoPerspectiveElytra").getAsBoolean();
            if (json.has("weatherChangerEnabled")) weatherChangerEnabled = json.get("weatherChangerEnabled").getAsBoolean();
            if (json.has("weatherRainLevel")) weatherRainLevel = json.get("weatherRainLevel").getAsFloat();
            if (json.has("weatherThunderLevel")) weatherThunderLevel = json.get("weatherThunderLevel").getAsFloat();
            if (json.has("reconnectEnabled")) reconnectEnabled = json.get("reconnectEnabled").getAsBoolean();
            if (json.has("autoReconnect")) autoReconnect = json.get("autoReconnect").getAsBoolean();
            if (json.has("reconnectDelaySeconds")) reconnectDelaySeconds = json.get("reconnectDelaySeconds").getAsInt();
            if (json.has("reconnectMaxAttempts")) reconnectMaxAttempts = json.get("reconnectMaxAttempts").getAsInt();
            if (json.has("dropPreventionEnabled")) dropPreventionEnabled = json.get("dropPreventionEnabled").getAsBoolean();
            if (json.has("dropProtectAll")) dropProtectAll = json.get("dropProtectAll").getAsBoolean();
            if (json.has("dropProtectEnchanted")) dropProtectEnchanted = json.get("dropProtectEnchanted").getAsBoolean();
            if (json.has("dropProtectRare")) dropProtectRare = json.get("dropProtectRare").getAsBoolean();
            if (json.has("dropProtectTools")) dropProtectTools = json.get("dropProtectTools").getAsBoolean();
        } catch (Exception e) {
            // Any exception, including a value of the wrong JSON type, stops the load at the
            // failing key. Fields assigned earlier keep the values from the file, later fields
            // keep their current values, and the file is not rewritten.
            System.err.println("[Nexa] Failed to load config! Using defaults.");
            e.printStackTrace();
        }
    }

    // Logo theme: "green" (default), "red", "blue", "purple", "white"
    public static String logoTheme = "green";

    /**
     * Instance form of getLogoTexture; it reads only the static settings, so every instance
     * returns the same id.
     */
    public class_2960 getLogoIdentifier() {
        return getLogoTexture();
    }

    /**
     * Tests the colours in the fixed order red, blue, purple, white and returns on the first
     * match. A colour matches when logoTheme equals it ignoring case, or when logoTexturePath
     * contains the word as a case-sensitive substring. Example: logoTheme "blue" with a path
     * containing "red" returns logo_red.png, because red is tested first. A new id is built on
     * every call.
     */
    public static class_2960 getLogoTexture() {
        // Önce tema ayarına bak, sonra logoTexturePath'e bak
        if ("red".equalsIgnoreCase(logoTheme) || (logoTexturePath != null && logoTexturePath.contains("red"))) {
            return new class_2960("nexa", "textures/gui/logo_red.png");
        }
        if ("blue".equalsIgnoreCase(logoTheme) || (logoTexturePath != null && logoTexturePath.contains("blue"))) {
            return new class_2960("nexa", "textures/gui/logo_blue.png");
        }
        if ("purple".equalsIgnoreCase(logoTheme) || (logoTexturePath != null && logoTexturePath.contains("purple"))) {
            return new class_2960("nexa", "textures/gui/logo_purple.png");
        }
        if ("white".equalsIgnoreCase(logoTheme) || (logoTexturePath != null && logoTexturePath.contains("white"))) {
            return new class_2960("nexa", "textures/gui/logo_white.png");
        }
        // Reached for "green", for any unrecognised theme and for a null logoTheme, since
        // equalsIgnoreCase on the literal returns false for null.
        return new class_2960("nexa", "textures/gui/logo.png");
    }

    /**
     * Save current config to disk
     */
    public static void save() {
        // The result of mkdirs is not checked; if the folder still does not exist, the FileWriter
        // below throws and the catch logs the failure.
        FILE.getParentFile().mkdirs();
        // FileWriter truncates nexa.json when it opens, so each save rewrites the whole file from
        // the current static values.
        try (FileWriter writer = new FileWriter(FILE)) {
            JsonObject json = new JsonObject();
            // Keys mirror the names read in load; a new setting needs a line in both methods to
            // survive a restart.
            json.addProperty("showLogo", showLogo);
            json.addProperty("logoTexturePath", logoTexturePath);
            json.addProperty("logoTheme", logoTheme);
            json.addProperty("zoomIntensity", zoomIntensity);
            json.addProperty("zoomDuration", zoomDuration);
            json.addProperty("zoomScroll", zoomScroll);
            json.addProperty("zoomToggle", zoomToggle);
            json.addProperty("zoomSensitivityScaling", zoomSensitivityScaling);
            json.addProperty("useNexaTitleScreen", useNexaTitleScreen);
            json.addProperty("useNexaPauseScreen", useNexaPauseScreen);
            json.addProperty("enableShulkerTooltip", enableShulkerTooltip);
            json.addProperty("cinematicPauseCamera", cinematicPauseCamera);
            json.addProperty("fovChangerEnabled", fovChangerEnabled);
            json.addProperty("fovSprintModifier", fovSprintModifier);
            json.addProperty("fovFlyingModifier", fovFlyingModifier);
            json.addProperty("fovSlownessModifier", fovSlownessModifier);
            json.addProperty("fovSwiftnessModifier", fovSwiftnessModifier);
            json.addProperty("fovBowZoomModifier", fovBowZoomModifier);
            json.addProperty("animationsEnabled", animationsEnabled);
            json.addProperty("modifySwingDuration", modifySwingDuration);
            json.addProperty("swingDurationMultiplier", swingDurationMultiplier);
            json.addProperty("backupsEnabled", backupsEnabled);
            json.addProperty("backupOnLeave", backupOnLeave);
            json.addProperty("scheduledBackups", scheduledBackups);
            json.addProperty("backupIntervalMinutes", backupIntervalMinutes);
            json.addProperty("backupKeepLatest", backupKeepLatest);
            json.addProperty("autoHideHudEnabled", autoHideHudEnabled);
            json.addProperty("smoothWorldTransitions", smoothWorldTransitions);
            json.addProperty("autoHideHudDelaySeconds", autoHideHudDelaySeconds);
            json.addProperty("autoPerspectiveEnabled", autoPerspectiveEnabled);
            json.addProperty("autoPerspectiveVehicle", autoPerspectiveVehicle);
            json.addProperty("autoPerspectiveSwimming", autoPerspectiveSwimming);
            json.addProperty("autoPerspectiveElytra", autoPerspectiveElytra);
            json.addProperty("weatherChangerEnabled", weatherChangerEnabled);
            json.addProperty("weatherRainLevel", weatherRainLevel);
            json.addProperty("weatherThunderLevel", weatherThunderLevel);
            json.addProperty("reconnectEnabled", reconnectEnabled);
            json.addProperty("autoReconnect", autoReconnect);
            json.addProperty("reconnectDelaySeconds", reconnectDelaySeconds);
            json.addProperty("reconnectMaxAttempts", reconnectMaxAttempts);
            json.addProperty("dropPreventionEnabled", dropPreventionEnabled);
            json.addProperty("dropProtectAll", dropProtectAll);
            json.addProperty("dropProtectEnchanted", dropProtectEnchanted);
            json.addProperty("dropProtectRare", dropProtectRare);
            json.addProperty("dropProtectTools", dropProtectTools);
            // Serialises the tree with pretty printing into the writer; closing the writer at the
            // end of the try block flushes the text to disk.
            GSON.toJson(json, writer);
        } catch (Exception e) {
            System.err.println("[Nexa] Failed to save config!");
            e.printStackTrace();
        }
    }
}
