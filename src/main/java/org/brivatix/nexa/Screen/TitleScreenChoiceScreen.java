/*
 * Lets the player choose whether the title screen is the Nexa main menu or the parent screen, and
 * stores the choice in ClientConfig.useNexaTitleScreen. Init places two side-by-side option
 * buttons, with the current setting shown as selected, and a back button in a centred panel. The
 * choose method saves the setting before it changes screens.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

/** Ana menü düzeni: Nexa ana menüsü ya da Minecraft'ın özgün ana menüsü. */
@Environment(EnvType.CLIENT)
public final class TitleScreenChoiceScreen extends class_437 {
    private final class_437 parent;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public TitleScreenChoiceScreen(class_437 parent) {
        super(class_2561.method_43470("Ana Menü Düzeni"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37067();
        // The panel is at most 400 by 150 and shrinks to leave 12 pixels on each side in small
        // windows.
        panelW = Math.min(400, field_22789 - 24);
        panelH = Math.min(150, field_22790 - 24);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        // The two buttons share the width after 14-pixel outer margins and a 14-pixel gap, so a
        // 400-wide panel gives (400 - 42) / 2 = 179 each.
        int button = (panelW - 42) / 2;
        method_37063(new FlatButton(panelX + 14, panelY + 50, button, 30, class_2561.method_43470("Nexa Ana Menüsü"),
                b -> choose(true)).icon(UiIcons.Icon.NEXA).selected(ClientConfig.useNexaTitleScreen));
        // The right button is aligned from the right edge, so its margin stays 14 even when the
        // division rounds down.
        method_37063(new FlatButton(panelX + panelW - 14 - button, panelY + 50, button, 30, class_2561.method_43470("Minecraft Ana Menüsü"),
                b -> choose(false)).icon(UiIcons.Icon.WORLD).selected(!ClientConfig.useNexaTitleScreen));
        method_37063(new FlatButton(panelX + 14, panelY + panelH - 34, 90, 22, class_2561.method_43470("Geri"),
                b -> method_25419()).icon(UiIcons.Icon.BACK));
    }

    private void choose(boolean nexa) {
        // The setting is saved before the switch. Choosing Nexa opens a new MainMenuScreen, while
        // choosing Minecraft returns to the existing parent.
        ClientConfig.useNexaTitleScreen = nexa;
        ClientConfig.save();
        field_22787.method_1507(nexa ? new MainMenuScreen() : parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25296(0, 0, field_22789, field_22790, 0xB0080808, 0xD8060606);
        UiRenderer.beginLayer(graphics);
        UiRenderer.panel(graphics, panelX, panelY, panelW, panelH);
        UiRenderer.text(graphics, "Ana Menü Düzeni", panelX + 16, panelY + 16, 0xFFF1F4F4);
        UiRenderer.text(graphics, "Oyun açıldığında hangi ana menü gösterilsin?", panelX + 16, panelY + 32, 0xFF9199A3);
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
