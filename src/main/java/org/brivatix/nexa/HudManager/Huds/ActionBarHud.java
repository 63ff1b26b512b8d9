/*
 * Shows the current overlay message, read through GuiAccessor from the client's field_1705, as one
 * line of text, and draws nothing while that message is absent or empty. The width is measured
 * from the same text, so the background always matches the message on screen.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Mixin.accessor.GuiAccessor;

@Environment(EnvType.CLIENT)
public class ActionBarHud extends HudElement {

    public ActionBarHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/actionbar_icon.png"));
        this.id = "actionbar";
        this.name = "Action Bar";
        this.description = "Displays the current action bar message.";
    }

    /**
     * A null message becomes "" so callers only need to test for emptiness.
     */
    private String overlayText() {
        class_2561 message = ((GuiAccessor) class_310.method_1551().field_1705).nexa$getOverlayMessage();
        return message != null ? message.getString() : "";
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        String text = overlayText();
        // With no text, the background is skipped as well, so the element disappears completely.
        if (text.isEmpty()) return;

        drawBackground(context, getWidth(), getHeight());
        drawString(context, text, 0, 0);
    }

    @Override
    public int getWidth() {
        return class_310.method_1551().field_1772.method_1727(overlayText());
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
