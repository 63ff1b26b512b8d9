/*
 * Shows a confirmation dialog over the settings screen before the PvP FPS boost beta is turned on.
 * The parent screen is drawn first as a backdrop, then a tinted overlay and the panel on a raised
 * layer. Only the confirm button calls parent.enablePvpBoost(); the buttons and closing all return
 * to that same parent.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiIcons.Icon;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class PvpBoostConfirmScreen extends class_437 {
    /**
     * Typed as SettingsScreen rather than class_437 because the confirm button calls
     * enablePvpBoost on it.
     */
    private final SettingsScreen parent;
    private int panelX, panelY, panelW, panelH;
    public PvpBoostConfirmScreen(SettingsScreen parent) { super(class_2561.method_43470("PvP FPS Boost Beta")); this.parent = parent; }

    @Override protected void method_25426() {
        panelW = Math.min(390, field_22789 - 24); panelH = Math.min(154, field_22790 - 24);
        panelX = (field_22789 - panelW) / 2; panelY = (field_22790 - panelH) / 2;
        // Buttons sit 34 pixels above the panel bottom and share the width left after 14-pixel
        // margins and gap; a 390-wide panel gives (390 - 42) / 2 = 174.
        int y = panelY + panelH - 34, button = (panelW - 42) / 2;
        method_37063(new StyledButton(panelX + 14, y, button, 22, class_2561.method_43470("Vazgeç"), b -> method_25419()).icon(Icon.BACK));
        method_37063(new StyledButton(panelX + panelW - 14 - button, y, button, 22, class_2561.method_43470("Beta'yı Etkinleştir"), b -> { parent.enablePvpBoost(); field_22787.method_1507(parent); }).icon(Icon.CHECK).primary());
    }

    @Override public void method_25394(class_332 g, int mx, int my, float delta) {
        // Passing -1, -1 keeps the real cursor position away from the parent while it is drawn as
        // the backdrop.
        parent.method_25394(g, -1, -1, delta);
        // Layer 320 puts the overlay, panel and buttons in front of the parent just drawn;
        // endLayer closes it after the widgets.
        UiRenderer.beginLayer(g, 320);
        g.method_25294(0, 0, field_22789, field_22790, 0xA008160F);
        UiRenderer.panel(g, panelX, panelY, panelW, panelH);
        UiIcons.draw(g, Icon.HUD, panelX + 15, panelY + 16, 20);
        UiRenderer.text(g, "PvP FPS Boost · BETA", panelX + 44, panelY + 21, UiRenderer.color("text", 0xFFF1FFF1));
        UiRenderer.text(g, "Bu özellik hâlâ test ediliyor.", panelX + 16, panelY + 51, UiRenderer.color("text", 0xFFF1FFF1));
        UiRenderer.text(g, "PvP sırasında bazı görsel ayarları geçici düşürür.", panelX + 16, panelY + 68, UiRenderer.color("muted", 0xFFA6C5AE));
        UiRenderer.text(g, "Bazı cihazlarda kısa görüntü takılması olabilir.", panelX + 16, panelY + 84, UiRenderer.color("muted", 0xFFA6C5AE));
        UiRenderer.text(g, "Kapanınca önceki ayarlar geri yüklenir.", panelX + 16, panelY + 100, UiRenderer.color("muted", 0xFFA6C5AE));
        super.method_25394(g, mx, my, delta);
        UiRenderer.endLayer(g);
    }

    /**
     * Closing returns to the parent without enabling the boost.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
