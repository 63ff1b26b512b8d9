/*
 * Holds sky rendering settings (animation mode, wave speed, intensity and scale, two accent
 * colours, custom zenith and horizon colours, star options and sun, moon and cloud switches) as
 * JSON in nexa/sky_config.json. getInstance loads once and keeps the shared object. load returns
 * the parsed file or defaults, and writes the defaults only when no file exists. The Preset enum
 * bundles named value sets, and applyPreset copies one onto this object and saves it at once.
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
public class SkyConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = new File(class_310.method_1551().field_1697, "nexa/sky_config.json");
    private static SkyConfig INSTANCE;

    public boolean enabled = true;
    /**
     * Presets use modes 0 to 4; 0 is also the default.
     */
    public int animationMode = 0;
    public float waveSpeed = 1.0f;
    public float waveIntensity = 1.0f;
    public float waveScale = 1.0f;
    /**
     * Colours here use six hex digits with no alpha byte set, the same form the presets use.
     */
    public int primaryColor = 0x38BDF8;
    public int secondaryColor = 0x818CF8;

    public boolean customSkyColor = false;
    public int zenithColor = 0x090D16;
    public int horizonColor = 0x1E293B;

    public boolean customStars = false;
    public boolean starTwinkle = true;
    public float starDensity = 1.0f;

    public boolean showSun = true;
    public boolean showMoon = true;
    public float celestialScale = 1.0f;
    public boolean showClouds = true;

    public static SkyConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    public void save() {
        try {
            if (FILE.getParentFile() != null) {
                FILE.getParentFile().mkdirs();
            }
            try (FileWriter writer = new FileWriter(FILE)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and returns a new object without touching INSTANCE, so calling it directly does not
     * change what getInstance returns.
     */
    public static SkyConfig load() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) {
                SkyConfig config = GSON.fromJson(reader, SkyConfig.class);
                // A null result from an empty file falls through to defaults.
                if (config != null) return config;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SkyConfig newConfig = new SkyConfig();
        // If the file exists but can't be parsed, the defaults are returned without overwriting
        // it, so the bad file remains.
        if (!FILE.exists()) newConfig.save();
        return newConfig;
    }

    /**
     * Copies the eight preset values and forces custom sky colour, custom stars and twinkle on;
     * enabled, starDensity, showSun, showMoon, celestialScale and showClouds are left as they
     * were.
     */
    public void applyPreset(SkyConfig.Preset preset) {
        this.animationMode = preset.animationMode;
        this.waveSpeed = preset.waveSpeed;
        this.waveIntensity = preset.waveIntensity;
        this.waveScale = preset.waveScale;
        this.primaryColor = preset.primaryColor;
        this.secondaryColor = preset.secondaryColor;
        this.zenithColor = preset.zenithColor;
        this.horizonColor = preset.horizonColor;
        this.customSkyColor = true;
        this.customStars = true;
        this.starTwinkle = true;
        this.save();
    }

    /**
     * Each constant gives a display title, then in order: animation mode, wave speed, intensity,
     * scale, primary, secondary, zenith and horizon colours. For example, DEEP_SPACE uses mode 0
     * at half speed and half intensity.
     */
    @Environment(EnvType.CLIENT)
    public enum Preset {
        OCEAN_WAVE("Okyanus Dalgası", 1, 1.0f, 1.1f, 1.0f, 0x06B6D4, 0x3B82F6, 0x031526, 0x0B2A4A),

        AURORA("Kuzey Işıkları", 2, 0.8f, 1.2f, 1.3f, 0x10B981, 0x8B5CF6, 0x05131C, 0x0F2936),
        COSMIC("Kozmik Galaksi", 3, 0.9f, 1.0f, 0.9f, 0xA855F7, 0xEC4899, 0x0B0616, 0x24143D),
        CYBER_WAVE("Siber Dalga", 4, 1.3f, 1.2f, 1.2f, 0x06F9E8, 0xFF007F, 0x090514, 0x1D0E3B),
        GOLDEN_SUNSET("Altın Gün Batımı", 1, 0.7f, 0.9f, 0.8f, 0xF59E0B, 0xEF4444, 0x2C0B0E, 0x5C2018),
        DEEP_SPACE("Derin Gece", 0, 0.5f, 0.5f, 1.0f, 0x38BDF8, 0x6366F1, 0x02040A, 0x090F1D);

        public final String title;
        public final int animationMode;
        public final float waveSpeed, waveIntensity, waveScale;
        public final int primaryColor, secondaryColor, zenithColor, horizonColor;

        Preset(String title, int animationMode, float waveSpeed, float waveIntensity, float waveScale, int primaryColor, int secondaryColor, int zenithColor, int horizonColor) {
            this.title = title;
            this.animationMode = animationMode;
            this.waveSpeed = waveSpeed;
            this.waveIntensity = waveIntensity;
            this.waveScale = waveScale;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.zenithColor = zenithColor;
            this.horizonColor = horizonColor;
        }
    }
}
