package org.brivatix.nexa.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_898;

import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Config.HitboxConfig;
import org.brivatix.nexa.Config.ImportJsonUtils;
import org.brivatix.nexa.HudManager.HudBounds;
import org.brivatix.nexa.HudManager.HudContext;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Mixin.accessor.OptionInstanceAccessor;
import org.brivatix.nexa.Screen.HudEditorScreen;

/** Draws the HUD elements each frame and applies fullbright and hitboxes each tick. */
@Environment(EnvType.CLIENT)
public final class RenderController {
    /**
     * Pretty printing is used only by write.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // The player's own gamma while fullbright replaces it; null when fullbright is off
    private static Double savedGamma;
    // Whether the hitboxes on screen were turned on by the hitbox module
    private static boolean hitboxesShown;
    // Elements whose render has failed; each is logged once and tried again next frame
    private static final Set<String> failed = new HashSet<>();

    private RenderController() {
    }

    /**
     * Resets the saved gamma, the hitbox flag and the failure log, so each element that fails is
     * logged once again.
     */
    public static void init() {
        savedGamma = null;
        hitboxesShown = false;
        failed.clear();
    }

    /** Every enabled HUD element at its x, y and scale; nothing while the HUD is hidden (F1) or the editor draws it. */
    public static void frame(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        // client.field_1690.field_1842 set means nothing is drawn.
        if (client.field_1690 != null && client.field_1690.field_1842) return;
        // The editor draws the elements itself; drawing here would show them twice.
        if (client.field_1755 instanceof HudEditorScreen) return;
        class_4587 matrices = context.method_51448();
        for (HudElement element : PresetManager.INSTANCE.getRegistry()) {
            if (!element.enabled) continue;
            // Each element gets its own push, so its translation and scale never reach the next
            // one; the finally block pops it even after a failure.
            matrices.method_22903();
            HudContext.begin(element);
            try {
                matrices.method_46416(element.x, element.y, 0.0F);
                matrices.method_22905(element.scale, element.scale, 1.0F);
                element.render(context, tickDelta);
                // Bounds are the on-screen size: a 50-px-wide element at scale 1.5 spans 75 px.
                HudBounds.include(element.x, element.y, element.x + Math.round(element.getWidth() * element.scale),
                        element.y + Math.round(element.getHeight() * element.scale));
                // an imported anchored element the player has not moved since: placed again with its drawn size
                PresetManager.HudConfig config = element.getConfig();
                // Applies only while the element is still exactly where the anchor last put it;
                // once the player moves it, the stored position stops matching and it is left
                // alone.
                if (config.extra.get("anchorX") instanceof Number ax && config.extra.get("anchorY") instanceof Number ay
                        && element.x == config.getInt("anchorLastX", -1) && element.y == config.getInt("anchorLastY", -1)) {
                    int[] place = ImportJsonUtils.position(config.getString("anchor", "top_left"), ax.doubleValue(), ay.doubleValue(),
                            client.method_22683().method_4486(), client.method_22683().method_4502(),
                            Math.max(1, (int) (element.getWidth() * element.scale)), Math.max(1, (int) (element.getHeight() * element.scale)));
                    // Both the element and the stored last position are updated, so the next frame
                    // matches again and the element keeps following window size changes.
                    config.setInt("anchorLastX", element.x = place[0]);
                    config.setInt("anchorLastY", element.y = place[1]);
                }
            } catch (RuntimeException e) {
                // add returns false for an id already in the set, so only the first failure per id
                // is printed.
                if (failed.add(element.id)) System.err.println("[Nexa] HUD öğesi çizilemedi: " + element.id + " (" + e + ")");
            } finally {
                HudContext.end();
                matrices.method_22909();
            }
        }
    }

    /** Fullbright raises the gamma to FullbrightConfig's level (the player's own comes back when it is off); the hitbox module shows hitboxes. */
    public static void tick(class_310 client) {
        class_315 options = client.field_1690;
        if (options == null) return;
        FullbrightConfig fullbright = FullbrightConfig.getInstance();
        if (fullbright.enabled) {
            // Captured only on the first tick with fullbright on; later ticks would otherwise save
            // fullbright's own value.
            if (savedGamma == null) savedGamma = options.method_42473().method_41753();
            // Through the accessor: the option's own setter puts its default back for anything above 1.0
            ((OptionInstanceAccessor) (Object) options.method_42473()).nexa$setValue(fullbright.brightnessLevel / 100.0);
        } else {
            restoreGamma(options);
        }
        class_898 dispatcher = client.method_1561();
        if (HitboxConfig.getInstance().enabled) {
            // Only hitboxes this module turned on are recorded; if they were already on, turning
            // the module off leaves them on.
            if (!dispatcher.method_3958()) {
                dispatcher.method_3955(true);
                hitboxesShown = true;
            }
        } else if (hitboxesShown) {
            dispatcher.method_3955(false);
            hitboxesShown = false;
        }
    }

    /** On leaving the game: the player's gamma is written back, so options.txt never keeps the fullbright value. */
    public static void stop() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1690 == null) return;
        restoreGamma(client.field_1690);
        if (hitboxesShown) client.method_1561().method_3955(false);
        hitboxesShown = false;
    }

    /** Writes the JSON (pretty) through a temporary file, so a reader never sees half a file. */
    public static void write(Path file, JsonObject json) throws IOException {
        Path target = file.toAbsolutePath();
        Files.createDirectories(target.getParent());
        // The temporary file is a sibling of the target, so the move stays on one file system.
        Path temporary = target.resolveSibling(target.getFileName() + ".tmp");
        Files.writeString(temporary, GSON.toJson(json), StandardCharsets.UTF_8);
        try {
            Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void restoreGamma(class_315 options) {
        // With nothing saved the options are left untouched and not written.
        if (savedGamma == null) return;
        options.method_42473().method_41748(savedGamma);
        // Cleared before saving so the next enable captures the player's gamma afresh; method_1640
        // then runs with the player's value back in place.
        savedGamma = null;
        options.method_1640();
    }
}
