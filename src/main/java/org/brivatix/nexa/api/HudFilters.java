/*
 * Filters debug overlay lines and toasts using ClientToolsConfig switches. Each method lets
 * everything through when its master switch is off.
 */
package org.brivatix.nexa.api;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_366;
import net.minecraft.class_367;
import net.minecraft.class_368;
import net.minecraft.class_370;
import net.minecraft.class_372;

import org.brivatix.nexa.Config.ClientToolsConfig;

@Environment(EnvType.CLIENT)
public final class HudFilters {
    private HudFilters() {
    }

    /**
     * Classifies each line by the trimmed text from class_124.method_539, with a null result
     * treated as empty. A line is kept only if its group's setting is on, and lines matching no
     * known prefix are always kept. With customF3 off the input list is returned as is. Otherwise
     * a new list holds the original, unchanged lines in their original order.
     */
    public static List<String> debugLines(List<String> lines, boolean bedrock) {
        ClientToolsConfig config = ClientToolsConfig.getInstance();
        if (!config.customF3) return lines;
        List<String> filtered = new ArrayList<>(lines.size());
        boolean targeted = false;
        boolean display = false;
        for (String line : lines) {
            String plain = class_124.method_539(line);
            String normalized = (plain == null ? "" : plain).strip();
            // Once a section header is seen, every following line belongs to that section.
            if (normalized.startsWith("Targeted ") || normalized.startsWith("Looking at")) targeted = true;
            // The Display: section is only recognized when bedrock is true; like the targeted
            // section, it stays active for all later lines.
            if (bedrock && normalized.startsWith("Display:")) display = true;
            // The sticky sections are checked first. Once targeted is set, even an "XYZ:" line
            // follows debugTargets. Before any section, "Biome: plains" is kept only when
            // debugWorld is true. Any line containing " fps " follows debugVersion, and a line
            // like "Foo" is always kept.
            boolean keep = (
                    targeted ? config.debugTargets :
                            display ? config.debugHardware :
                                    normalized.startsWith("XYZ:") || normalized.startsWith("Block:") ||
                                            normalized.startsWith("Chunk:") || normalized.startsWith("Facing:") ||
                                            normalized.startsWith("Chunk-relative:") ? config.debugPosition :
                                            normalized.startsWith("Biome:") || normalized.startsWith("Local Difficulty:") ||
                                                    normalized.startsWith("minecraft:") || normalized.startsWith("Day ") ? config.debugWorld :
                                                    normalized.startsWith("C:") || normalized.startsWith("Client Chunk Cache:") ||
                                                            normalized.startsWith("ServerChunkCache:") || normalized.startsWith("CH ") ||
                                                            normalized.startsWith("SC ") || normalized.startsWith("Chunk source:") ? config.debugChunks :
                                                            normalized.startsWith("E:") || normalized.startsWith("P:") ? config.debugEntities :
                                                                    normalized.startsWith("Mem:") || normalized.startsWith("Allocation rate:") ||
                                                                            normalized.startsWith("Allocated:") ? config.debugMemory :
                                                                            normalized.startsWith("CPU:") || normalized.startsWith("Java:") ? config.debugHardware :
                                                                                    normalized.startsWith("Minecraft ") || normalized.contains(" fps ") ? config.debugVersion :
                                                                                            true
            );
            if (keep) filtered.add(line);
        }
        return filtered;
    }

    /**
     * class_370 toasts are allowed even with toast control on. class_367, class_366 and class_372
     * each follow their own setting, and any other toast type is allowed.
     */
    public static boolean allowToast(class_368 toast) {
        ClientToolsConfig config = ClientToolsConfig.getInstance();
        if (!config.toastControl || toast instanceof class_370) return true;
        if (toast instanceof class_367) return config.advancementToasts;
        if (toast instanceof class_366) return config.recipeToasts;
        if (toast instanceof class_372) return config.tutorialToasts;
        return true;
    }
}
