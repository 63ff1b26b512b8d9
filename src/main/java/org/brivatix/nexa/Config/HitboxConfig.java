/*
 * Decides which entities get a hitbox drawn and which ARGB color to use, from settings kept in
 * nexa/hitbox.json. getInstance reads the file once and uses defaults when reading or parsing
 * fails. allowed filters an entity, entityColor then picks either a clock-driven rainbow or a
 * fixed color, and save writes the fields back as pretty JSON.
 */
package org.brivatix.nexa.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1429;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class HitboxConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static HitboxConfig instance;

	public boolean enabled, rainbow, playersOnly, showEyes = true, filterCategories = false, playerBoxes = true, monsterBoxes = false, animalBoxes = false, projectileBoxes = false, itemBoxes = false;
	public int color = 0xFFFFFFFF, playerColor = 0xFFFFFFFF, monsterColor = 0xFFFFFFFF, animalColor = 0xFFFFFFFF, projectileColor = 0xFFFFFFFF, itemColor = 0xFFFFFFFF, eyeColor = 0xFFFF0000;
	public boolean playerRainbow, monsterRainbow, animalRainbow, projectileRainbow, itemRainbow;
	public float rainbowSpeed = 1f;

	public boolean allowed(class_1297 entity) {
		// playersOnly is checked before category filtering, so it rejects non-players even when
		// their category is switched on; with filtering off, every other entity passes.
		if (playersOnly && !(entity instanceof class_1657)) return false;
		if (!filterCategories) return true;
		// The first matching type decides; an entity matching none of the five types is rejected.
		return entity instanceof class_1657 ? playerBoxes : entity instanceof class_1588 ? monsterBoxes : entity instanceof class_1429 ? animalBoxes : entity instanceof class_1676 ? projectileBoxes : entity instanceof class_1542 && itemBoxes;
	}

	public int entityColor(class_1297 entity) {
		// Unlike allowed, an entity matching none of the first four types falls through to the
		// item settings.
		boolean own = entity instanceof class_1657 ? playerRainbow : entity instanceof class_1588 ? monsterRainbow : entity instanceof class_1429 ? animalRainbow : entity instanceof class_1676 ? projectileRainbow : itemRainbow;
		if (rainbow || (filterCategories && own)) return rainbowColor(System.currentTimeMillis());
		return filterCategories ? (entity instanceof class_1657 ? playerColor : entity instanceof class_1588 ? monsterColor : entity instanceof class_1429 ? animalColor : entity instanceof class_1676 ? projectileColor : itemColor) : renderColor(System.currentTimeMillis());
	}

	private static Path file() {
		return class_310.method_1551().field_1697.toPath().resolve("nexa/hitbox.json");
	}

	public static HitboxConfig getInstance() {
		if (instance == null) {
			try {
				// A missing file or bad JSON is swallowed here, and an empty file yields null;
				// both end in defaults on the next line.
				instance = GSON.fromJson(Files.readString(file()), HitboxConfig.class);
			} catch (Exception ignored) {
			}
			if (instance == null) instance = new HitboxConfig();
		}
		return instance;
	}

	public int renderColor(long time) {
		// The fixed color is made opaque by setting its top byte.
		return rainbow ? rainbowColor(time) : (color | 0xFF000000);
	}

	private int rainbowColor(long time) {
		// Speed is clamped to 0.1–5 and a NaN or infinite value becomes 1; the hue then cycles
		// every 6000/speed ms, e.g. speed 2 turns once every 3 seconds. HSBtoRGB returns an opaque
		// color.
		float speed = Float.isFinite(rainbowSpeed) ? Math.max(0.1f, Math.min(5f, rainbowSpeed)) : 1f;
		return Color.HSBtoRGB((float) ((double) time * speed % 6000.0 / 6000.0), 1f, 1f);
	}

	public void save() {
		try {
			Files.createDirectories(file().getParent());
			Files.writeString(file(), GSON.toJson(this));
		} catch (Exception e) {
			System.err.println("[Nexa] Hitbox ayarları kaydedilemedi: " + e.getMessage());
		}
	}
}
