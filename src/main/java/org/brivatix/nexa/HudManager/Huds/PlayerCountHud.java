/*
 * Shows "Players: " followed by the size of the collection that method_2880 returns on the
 * client's class_634 handler, or N/A when there is no handler. The text is rebuilt separately in
 * render and in getWidth, so both see the current count, and the width is the measured pixel width
 * of that same text.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class PlayerCountHud extends HudElement {

    public PlayerCountHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/playercount_icon.png"));
        this.id = "playercount";
        this.name = "Player Count";
        this.description = "Displays the number of players on the server.";
    }

    private String getPlayerCountText() {
        class_634 handler = class_310.method_1551().method_1562();
        // A null handler gives the N/A text instead of a count, so the size call below never runs
        // on null.
        if (handler == null) return "Players: N/A";
        int count = handler.method_2880().size();
        return "Players: " + count;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        drawBackground(context, getWidth(), getHeight());
        drawString(context, getPlayerCountText(), 0, 0);
    }

    @Override
    public int getWidth() {
        // Measures the same string that render draws, so the background matches the text exactly.
        return class_310.method_1551().field_1772.method_1727(getPlayerCountText());
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
