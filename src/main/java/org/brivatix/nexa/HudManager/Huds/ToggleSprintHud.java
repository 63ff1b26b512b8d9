/*
 * Keeps the game's sprint and sneak options in step with this HUD's enabled state and shows a
 * one-line movement status. syncVanillaOptions saves both option values on its first enabled call,
 * forces sprint on and sets sneak to the toggleSneak config. Once the HUD is disabled it restores
 * the saved values, but only where the options still hold what this class set. render only reads
 * player state and changes no options.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class ToggleSprintHud extends HudElement {
    private String status = "Koşma: Hazır";
    /**
     * Null means nothing is saved; set on the first enabled sync and cleared on restore.
     */
    private Boolean previousSprint;
    private Boolean previousCrouch;
    private boolean appliedCrouch;

    public ToggleSprintHud() {
        this.id = "toggle_sprint";
        this.name = "Toggle Sprint";
        this.description = "Koşmayı ve isteğe bağlı eğilmeyi tuşla açıp kapatır.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/speed_icon.png");
        this.x = 10;
        this.y = 54;
        this.backgroundEnabled = true;
    }

    /** A disabled HUD must neither force sprinting nor leave a latched sneak behind. */
    public void syncVanillaOptions() {
        class_310 client = class_310.method_1551();
        if (!enabled) {
            if (previousSprint != null) {
                // Restored only while sprint is still on as this class left it, so a later change
                // elsewhere is kept.
                if (client.field_1690.method_42450().method_41753()) {
                    client.field_1690.method_42450().method_41748(previousSprint);
                }
                // appliedCrouch holds the last value written, so a sneak setting changed since
                // then is left alone.
                if (client.field_1690.method_42449().method_41753() == appliedCrouch) {
                    client.field_1690.method_42449().method_41748(previousCrouch);
                }
                previousSprint = null;
                previousCrouch = null;
            }
            return;
        }
        if (previousSprint == null) {
            previousSprint = client.field_1690.method_42450().method_41753();
            previousCrouch = client.field_1690.method_42449().method_41753();
            client.field_1690.method_42450().method_41748(true);
        }
        boolean sneaky = getConfig().getBool("toggleSneak", false);
        // Rewritten on every enabled call whenever it differs, so the config overrides changes
        // made elsewhere.
        if (client.field_1690.method_42449().method_41753() != sneaky) client.field_1690.method_42449().method_41748(sneaky);
        appliedCrouch = sneaky;
    }

    @Override
    public void render(class_332 ctx, float delta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            // Without a player the HUD appears only in the editor, with a fixed sample status.
            if (!(client.field_1755 instanceof HudEditorScreen)) return;
            status = "Koşma: Açık";
        } else if (client.field_1724.method_31549().field_7479) status = "Uçuş";
        else if (client.field_1724.method_5715()) status = "Eğilme: Açık";
        else if (client.field_1724.method_5624()) status = "Koşma: Açık";
        else status = "Koşma: Hazır";

        if (getConfig().getBool("hideText", false) && !(client.field_1755 instanceof HudEditorScreen)) return;
        drawBackground(ctx, getWidth(), getHeight());
        drawString(ctx, status, 0, 0);
    }

    @Override
    public int getWidth() {
        // At least 83 wide; status comes from the last render, so the width follows the last drawn
        // text.
        return Math.max(83, class_310.method_1551().field_1772.method_1727(status));
    }

    @Override
    public int getHeight() {
        return 10;
    }
}
