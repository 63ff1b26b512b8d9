/*
 * An immutable description of one feature entry: its id, texts, icon, category, settings screen
 * factory and enabled flag.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public record FeatureEntry(
    String id,
    class_2561 name,
    class_2561 description,
    class_2960 icon,
    String category,
    Function<class_437, class_437> settingsProvider,
    boolean enabled
) {
    /**
     * Returns the same value as the icon() accessor.
     */
    public class_2960 getIcon() {
        return icon;
    }
}
