/*
 * Shows a total count summed over the inventory from stacks matching the class_3489.field_18317
 * tag, either beside an item icon or after the prefix "Ok: ". The onlyWithBow option hides the
 * element unless either hand holds field_8102 or field_8399. shouldShowBackground and render apply
 * that same test, and getWidth measures the same string that render draws.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3489;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class ArrowHud extends HudElement {

    private static final class_1799 ARROW_ICON = new class_1799(class_1802.field_8107);

    public ArrowHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/arrow_icon.png"));
        this.id          = "arrow";
        this.name        = "Arrow Count";
        this.description = "Envanterinizdeki toplam ok sayısını gösterir.";
    }

    /**
     * Walks every inventory index up to method_5439 and adds the sizes of matching stacks, so
     * stacks of 64 and 10 give 74. Returns 0 without client.field_1724.
     */
    private int getArrowCount() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return 0;

        int count = 0;

        for (int i = 0; i < client.field_1724.method_31548().method_5439(); i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (stack.method_7960()) continue;
            if (stack.method_31573(class_3489.field_18317)) {
                count += stack.method_7947();
            }
        }

        return count;
    }

    /**
     * Either hand counts, and each hand is checked against both items.
     */
    private boolean isHoldingBow() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return false;
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand  = client.field_1724.method_6079();

        return mainHand.method_31574(class_1802.field_8102) || mainHand.method_31574(class_1802.field_8399) ||
                offHand.method_31574(class_1802.field_8102)  || offHand.method_31574(class_1802.field_8399);
    }

    @Override
    protected boolean shouldShowBackground() {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof HudEditorScreen) return true;

        return !getConfig().getBool("onlyWithBow", false) || isHoldingBow();
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        // The editor always shows the element, so it can be positioned even with onlyWithBow set
        // and no matching item held.
        if (!getConfig().getBool("onlyWithBow", false) || isHoldingBow()
                || class_310.method_1551().field_1755 instanceof HudEditorScreen) {
            boolean showIcon = getConfig().getBool("showIcon", true);
            String text      = String.valueOf(getArrowCount());
            drawBackground(context, getWidth(), getHeight());
            if (showIcon) {
                // The icon sits at the origin and the number is drawn 18 pixels right and 4 down,
                // matching the 18-pixel offset in getWidth.
                context.method_51445(ARROW_ICON, 0, 0);
                drawString(context, text, 18,  4);
            } else {
                drawString(context, "Ok: " + text, 0, 0);
            }
        }
    }

    /**
     * The icon layout is 18 + text + 2 wide; without the icon, only the prefixed text is measured.
     * If field_1772 is null, a text width of 30 is assumed.
     */
    @Override
    public int getWidth() {
        boolean showIcon = getConfig().getBool("showIcon", true);
        String text      = String.valueOf(getArrowCount());
        int textWidth    = class_310.method_1551().field_1772 != null
                ? class_310.method_1551().field_1772.method_1727(
                showIcon ? text : "Ok: " + text) : 30;
        return showIcon ? 18 + textWidth + 2 : textWidth;
    }

    @Override
    public int getHeight() {
        // 16 tall with the icon, and 8 for a single text line without it.
        return getConfig().getBool("showIcon", true) ? 16 : 8;
    }
}
