/*
 * Shows a one-line label for the stack returned by method_6047: its name plus either "x" and the
 * stack size or, when method_7963 holds, a remaining/maximum pair. getWidth measures the same
 * label anew on each call, so the background matches the text that render draws.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(value=EnvType.CLIENT)
public class ItemInfoHud
extends HudElement {
    public ItemInfoHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/itemupdate_icon.png"));
        this.id = "itemupdate";
        this.name = "Item Info";
        this.description = "Displays your held item name, count, and durability.";
    }

    private String itemLabel() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return "Item: None";
        }
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) {
            return "Item: None";
        }
        String name = stack.method_7964().getString();
        String count = "x" + stack.method_7947();
        if (stack.method_7963()) {
            // With method_7936 = 250 and method_7919 = 50 the count text is "200/250".
            count = stack.method_7936() - stack.method_7919() + "/" + stack.method_7936();
        }
        return name + " [" + count + "]";
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        super.drawBackground(graphics, this.getWidth(), this.getHeight());
        super.drawString(graphics, this.itemLabel(), 0, 0);
    }

    @Override
    public int getWidth() {
        // Rebuilds the label on each call, so the width follows the current stack.
        return class_310.method_1551().field_1772.method_1727(this.itemLabel());
    }

    @Override
    public int getHeight() {
        // Fixed one-line height.
        return 8;
    }
}
