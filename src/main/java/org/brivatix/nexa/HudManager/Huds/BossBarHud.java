/*
 * Reads the class_337 boss bar map through reflection and redraws each class_345 as a 182×5 bar
 * with its name centered above it, stacked downward in a 192-pixel-wide box. The Field is looked
 * up once in the static initializer. If it is null, the element shows no background, draws nothing
 * and reports a height of 20. shouldShowBackground, render and getHeight each fetch the map again
 * through class_310.method_1551().field_1705.method_1740() and catch any exception that occurs.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_345;
import org.brivatix.nexa.HudManager.HudElement;

/**
 * Boss bar HUD element that renders boss bars one by one, stacked from top.
 */
@Environment(EnvType.CLIENT)
public class BossBarHud extends HudElement {

    // Reflection access to the private boss bar map of the vanilla boss bar HUD
    private static java.lang.reflect.Field eventsField;
    static {
        // Takes the first declared field whose type is a Map. getDeclaredFields returns fields in
        // no fixed order, so if class_337 declares several Map fields, whichever is listed first
        // is used.
        try {
            for (java.lang.reflect.Field f : class_337.class.getDeclaredFields()) {
                if (java.util.Map.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    eventsField = f;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    private static final int VANILLA_SPACING = 19;

    public BossBarHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/bossbar_icon.png"));
        this.id = "bossbar";
        this.name = "Boss Bar";
        this.description = "Displays active boss bar exactly like vanilla Minecraft.";
    }

    @Override
    protected boolean shouldShowBackground() {
        if (eventsField == null) return false;
        try {
            class_337 vanillaHud = class_310.method_1551().field_1705.method_1740();
            java.util.Map<UUID, class_345> bars = (java.util.Map<UUID, class_345>) eventsField.get(vanillaHud);
            return !bars.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        if (eventsField == null) return;
        try {
            class_337 vanillaHud = class_310.method_1551().field_1705.method_1740();
            java.util.Map<UUID, class_345> bars = (java.util.Map<UUID, class_345>) eventsField.get(vanillaHud);

            // Convert values to array to avoid ConcurrentModification if boss bars update during render
            Object[] barsArray;
            // The lock is held on the map itself only while copying the values; the copy is then
            // iterated outside the lock.
            synchronized (bars) {
                if (bars.isEmpty()) return;
                barsArray = bars.values().toArray();
            }
            
            drawBackground(context, getWidth(), getHeight());

            // Starts at 12 so the name, drawn 9 pixels above each bar, stays inside the box.
            int y = 12;

            class_310 mc = class_310.method_1551();
            // Each bar starts at half the width minus 91, so 96 - 91 = 5, and a 182-pixel bar ends
            // at 187 within the 192-pixel box.
            for (Object barObj : barsArray) {
                class_345 bar = (class_345) barObj;
                
                // Draw bar frame and progress inside our custom drawn bounds (centered)
                drawBossBar(context, getWidth() / 2 - 91, y, bar);
                
                // Draw text
                class_2561 name = bar.method_5414();
                // Centers the name on the box: half the width minus half the name's width.
                int textX = getWidth() / 2 - mc.field_1772.method_27525(name) / 2;
                context.method_51439(mc.field_1772, name, textX, y - 9, 0xFFFFFFFF, true);

                // Each bar takes 19 pixels, matching the count * 19 used in getHeight.
                y += VANILLA_SPACING;
                
                // Stop once a third of the screen height is filled
                if (y >= context.method_51443() / 3) break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * row is the ordinal of method_5420 times 10, so ordinal 2 starts at row 20; the fill is read
     * 5 rows below that.
     */
    private void drawBossBar(class_332 context, int x, int y, class_345 bar) {
        // Vanilla bars.png: each colour has a background row and below it a fill row
        int row = bar.method_5420().ordinal() * BAR_HEIGHT * 2;
        context.method_25302(new class_2960("textures/gui/bars.png"), x, y, 0, row, BAR_WIDTH, BAR_HEIGHT);
        
        // A method_5412 value of 0.5 gives 91 pixels; a width of 0 skips the fill draw.
        int progressWidth = (int)(bar.method_5412() * BAR_WIDTH);
        if (progressWidth > 0) {
            context.method_25302(new class_2960("textures/gui/bars.png"), x, y, 0, row + BAR_HEIGHT, progressWidth, BAR_HEIGHT);
        }
    }

    @Override
    public int getWidth() {
        return 192;
    }

    /**
     * The height is count * 19 + 4, so 3 bars give 61; with no bars it is 20.
     */
    @Override
    public int getHeight() {
        if (eventsField == null) return 20;
        try {
            class_337 vanillaHud = class_310.method_1551().field_1705.method_1740();
            java.util.Map<UUID, class_345> bars = (java.util.Map<UUID, class_345>) eventsField.get(vanillaHud);
            int count = bars.size();
            return count == 0 ? 20 : (count * VANILLA_SPACING) + 4;
        } catch (Exception e) {
            return 20;
        }
    }
}
