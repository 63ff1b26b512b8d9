/*
 * Builds a column or row of equipment slots, each an 18-pixel icon box with an optional text
 * label, and draws them inside the element's background. getDisplayItems decides which stacks
 * appear. getItemText and getDurabilityText build each label from the config, and getSlotWidth and
 * getSlotHeight size each slot from that label. render, getWidth and getHeight each rebuild the
 * same list and slot sizes on every call, so the 4-pixel padding and the spacing they use must
 * stay in step or the background will not fit the drawn slots.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.HudItemRenderer;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class ArmorHud extends HudElement {

    public ArmorHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/armor_icon.png"));
        this.id = "armor_hud";
        this.name = "Armor HUD";
        this.description = "Kuşanılmış zırh ve eşyaların dayanıklılığını gösterir.";
    }

    /**
     * The order of this array sets the order in which armor slots are listed, and
     * shouldShowBackground scans the same slots.
     */
    private static final class_1304[] ARMOR_SLOTS = {
        class_1304.field_6169,
        class_1304.field_6174,
        class_1304.field_6172,
        class_1304.field_6166
    };

    /**
     * These sample stacks are used only while HudEditorScreen is open and nothing real would be
     * listed, so the element can still be placed and sized.
     */
    private static final class_1799[] DUMMY_ITEMS = {
        new class_1799(class_1802.field_8805),
        new class_1799(class_1802.field_8058),
        new class_1799(class_1802.field_8348),
        new class_1799(class_1802.field_8285)
    };

    /**
     * Armor slots come first, then the main hand and the off hand when showHeld is set. hideEmpty
     * drops stacks for which method_7960 is true; otherwise those stacks stay and render as empty
     * boxes. requireDamageableForHands further limits hand stacks to those where method_7963 is
     * true, and showOffhand gates only the off hand.
     */
    private List<class_1799> getDisplayItems() {
        class_310 client = class_310.method_1551();
        boolean hideEmpty = getConfig().getBool("hideEmpty", false);
        boolean showHeld = getConfig().getBool("showHeld", true);
        List<class_1799> items = new ArrayList<>();

        // With no client.field_1724 there is nothing to read, so the list stays empty unless the
        // editor is open.
        if (client.field_1724 == null) {
            if (client.field_1755 instanceof HudEditorScreen) {
                for (class_1799 item : DUMMY_ITEMS) {
                    items.add(item);
                }
            }
            return items;
        }

        for (class_1304 slot : ARMOR_SLOTS) {
            class_1799 armor = client.field_1724.method_6118(slot);
            if (!armor.method_7960() || !hideEmpty) {
                items.add(armor);
            }
        }

        if (showHeld) {
            class_1799 main = client.field_1724.method_6047();
            if (!main.method_7960() || !hideEmpty) {
                if (!getConfig().getBool("requireDamageableForHands", false) || main.method_7963()) {
                    items.add(main);
                }
            }
            class_1799 off = client.field_1724.method_6079();
            if (getConfig().getBool("showOffhand", true) && (!off.method_7960() || !hideEmpty)) {
                if (!getConfig().getBool("requireDamageableForHands", false) || off.method_7963()) {
                    items.add(off);
                }
            }
        }
        // Falls back to the samples when the editor is open but every real slot was filtered out,
        // for example with hideEmpty on and nothing equipped.
        if (items.isEmpty() && client.field_1755 instanceof HudEditorScreen) {
            for (class_1799 item : DUMMY_ITEMS) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Outside the editor the background shows if any armor slot or either hand holds a stack for
     * which method_7960 is false, regardless of hideEmpty, showHeld or showOffhand.
     */
    @Override
    protected boolean shouldShowBackground() {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof HudEditorScreen) return true;
        if (client.field_1724 == null) return false;

        for (class_1304 slot : ARMOR_SLOTS) {
            if (!client.field_1724.method_6118(slot).method_7960()) return true;
        }

        return !client.field_1724.method_6047().method_7960() || !client.field_1724.method_6079().method_7960();
    }

    /**
     * A stack where method_7963 is false gets its count when that count is above 1 and
     * showItemCount is on, and otherwise gets no text. Otherwise current = max - method_7919. With
     * max 250 and 26 used, showPercent alone gives "89%" (89.6 truncated), showDamage alone gives
     * "224", or "224 / 250" with showMaxDamage, both give "89% (224)", and neither gives an empty
     * string.
     */
    private String getDurabilityText(class_1799 stack) {
        if (stack.method_7960()) return "";
        boolean showPercent = getConfig().getBool("showPercent", true);
        boolean showDamage = getConfig().getBool("showDamage", false);

        if (!stack.method_7963()) {
            return getConfig().getBool("showItemCount", true) && stack.method_7947() > 1
                    ? String.valueOf(stack.method_7947()) : "";
        }

        int max = stack.method_7936();
        int current = max - stack.method_7919();

        if (showPercent && !showDamage) {
            int percent = (int) (((float) current / max) * 100);
            return percent + "%";
        } else if (showDamage && !showPercent) {
            return current + (getConfig().getBool("showMaxDamage", false) ? " / " + max : "");
        } else if (showPercent && showDamage) {
            int percent = (int) (((float) current / max) * 100);
            return percent + "% (" + current + ")";
        }
        return "";
    }

    /**
     * With enableItemName, the name passed through method_27523 with 100 comes first and is joined
     * to any durability text with " · ".
     */
    private String getItemText(class_1799 stack) {
        String durability = getDurabilityText(stack);
        if (!stack.method_7960() && getConfig().getBool("enableItemName", false)) {
            String rawName = stack.method_7964().getString();
            String name = class_310.method_1551().field_1772.method_27523(rawName, 100);
            return durability.isEmpty() ? name : name + " · " + durability;
        }
        return durability;
    }

    /**
     * Only the value "down" puts text under the icon; any other value keeps it beside the icon.
     */
    private boolean isTextDown() {
        return getConfig().getString("textAlignment", "left").equals("down");
    }

    private int getTextWidth(class_1799 stack) {
        return class_310.method_1551().field_1772.method_1727(getItemText(stack));
    }

    /**
     * With text below the icon, the slot is the wider of the 18-pixel box and the text. With text
     * beside it, the slot is the box, a 4-pixel gap and 1 pixel, plus the text, so text 18 wide
     * gives 41. A slot with no text beside it stays 18.
     */
    private int getSlotWidth(class_1799 stack) {
        int textWidth = getTextWidth(stack);
        if (isTextDown()) return Math.max(18, textWidth);
        return textWidth == 0 ? 18 : 18 + 4 + 1 + textWidth;
    }

    /**
     * Text under the icon adds a 2-pixel gap and one line of field_2000, e.g. 18 + 2 + 9 = 29 for
     * a 9-pixel line.
     */
    private int getSlotHeight(class_1799 stack) {
        if (isTextDown() && !getItemText(stack).isEmpty()) {
            return 18 + 2 + class_310.method_1551().field_1772.field_2000;
        }
        return 18;
    }

    /**
     * Clamped to 2..12, so a config of 0 gives 2 and a config of 20 gives 12.
     */
    private int getSpacing() {
        return Math.max(2, Math.min(12, getConfig().getInt("spacing", 2)));
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        List<class_1799> items = getDisplayItems();
        if (items.isEmpty()) return;

        boolean horizontal = getConfig().getBool("horizontal", false);
        drawBackground(context, getWidth(), getHeight());

        // Drawing starts 4 pixels in, matching the 4 * 2 padding added in getWidth and getHeight.
        int x = 4, y = 4;
        // In a column every slot uses the widest slot's width so icons and text line up; in a row
        // each slot keeps its own width.
        int maxSlotWidth = items.stream().mapToInt(this::getSlotWidth).max().orElse(18);

        for (class_1799 stack : items) {
            int width = horizontal ? getSlotWidth(stack) : maxSlotWidth;

            // The icon is centered over text drawn below it. Otherwise it sits at the left edge,
            // or at the right edge when iconLocation is "right".
            int iconX = isTextDown()
                    ? x + (width - 18) / 2
                    : (!getConfig().getString("iconLocation", "left").equals("right") ? x : x + width - 18);
            int iconY = y;
            // This is the box behind the item, which is drawn 1 pixel in. The second fill is a
            // 1-pixel line along the box's bottom row.
            context.method_25294(iconX, iconY, iconX + 18, iconY + 18, 0xB0181818);
            context.method_25294(iconX, iconY + 17, iconX + 18, iconY + 18, 0x70333333);

            if (!stack.method_7960()) {
                HudItemRenderer.render(context, stack, iconX + 1, iconY + 1,
                        getConfig().getBool("showDamageOverlay", true), false);

                String text = getItemText(stack);
                if (!text.isEmpty()) {
                    int color = getActiveColor();
                    // ratio is the share of method_7936 that remains. For example, 30 left of 250
                    // is 0.12, which is at or under 0.15 and gets the first warning color; 0.40
                    // and under gets the second. rainbowMode keeps the active color.
                    if (!rainbowMode && getConfig().getBool("dynamicColor", true) && stack.method_7963()) {
                        float ratio = (float)(stack.method_7936() - stack.method_7919()) / stack.method_7936();
                        if (ratio <= 0.15f) color = 0xFFEF4444;
                        else if (ratio <= 0.40f) color = 0xFFF59E0B;
                    }

                    // With the icon on the left, text starts after it at x + 23; with the icon on
                    // the right, text stays at x. ty centers one line in the 18-pixel box, e.g.
                    // (18 - 9) / 2 = 4.
                    int tx = iconX == x ? x + 18 + 1 + 4 : x;
                    int ty = y + (18 - class_310.method_1551().field_1772.field_2000) / 2;

                    // Text below the icon is centered under the slot, 2 pixels beneath the box.
                    // Right alignment applies only with the icon on the left and pushes the text
                    // to the slot's right edge.
                    if (isTextDown()) {
                        tx = x + (width - getTextWidth(stack)) / 2;
                        ty = y + 18 + 2;
                    } else if (getConfig().getString("textAlignment", "left").equals("right") && iconX == x) {
                        tx = x + width - getTextWidth(stack);
                    }

                    drawString(context, text, tx, ty, color);
                }
            }

            // Each step advances by the slot size plus spacing. In a column each slot's own height
            // is used, so slots with text below take more room.
            if (horizontal) {
                x += width + getSpacing();
            } else {
                y += getSlotHeight(stack) + getSpacing();
            }
        }
    }

    /**
     * An empty list gives a fixed 56 (22 + 1 + 20 + 13). A row sums slot widths plus spacing,
     * drops the trailing spacing and adds padding; slots 18 and 41 with spacing 2 give
     * 18+2+41+2-2+8 = 69, with 26 as the minimum. A column uses the widest slot, at least 20, plus
     * 8.
     */
    @Override
    public int getWidth() {
        boolean horizontal = getConfig().getBool("horizontal", false);
        List<class_1799> items = getDisplayItems();
        if (items.isEmpty()) return 22 + 1 + 20 + 13;

        if (horizontal) {
            int width = 0;
            for (class_1799 stack : items) width += getSlotWidth(stack) + getSpacing();
            return Math.max(26, width - getSpacing() + (4 * 2));
        } else {
            int maxWidth = 18 + 2;
            for (class_1799 stack : items) maxWidth = Math.max(maxWidth, getSlotWidth(stack));
            return maxWidth + (4 * 2);
        }
    }

    /**
     * A row is as tall as its tallest slot plus 8. A column sums heights and spacing minus the
     * last spacing, at least 18, plus 8. An empty list therefore gives 26 either way.
     */
    @Override
    public int getHeight() {
        boolean horizontal = getConfig().getBool("horizontal", false);
        List<class_1799> items = getDisplayItems();

        if (horizontal) {
            int maxH = items.stream().mapToInt(this::getSlotHeight).max().orElse(18);
            return maxH + (4 * 2);
        } else {
            int totalHeight = items.stream().mapToInt(s -> getSlotHeight(s) + getSpacing()).sum();
            return Math.max(18, totalHeight - getSpacing()) + (4 * 2);
        }
    }
}
