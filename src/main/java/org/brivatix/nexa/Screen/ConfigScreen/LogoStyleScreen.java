/*
 * Builds the page for the in-game logo, with a visibility toggle, five theme toggles that behave
 * like radio buttons, and a live preview drawn beside the options. Each theme toggle sets both
 * ClientConfig.logoTheme and the matching texture path, saves, and re-initialises the screen so
 * the other toggles redraw from the new theme. The preview reads ClientConfig on every frame, so
 * it follows changes immediately; reset restores the green theme and a visible logo.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public class LogoStyleScreen extends ModOptionsScreen {
    public LogoStyleScreen(class_437 parent) {
        super(parent, "Nexa Logo Stili", "Oyun içi Nexa logosunun görünürlük ve tema rengini ayarlar.");
    }

    @Override
    protected void setupOptions() {
        addToggle("Logoyu Göster", ClientConfig.showLogo, v -> {
            ClientConfig.showLogo = v;
            ClientConfig.save();
        });

        // Toggle states come from logoTheme at build time and compare case-insensitively, so GREEN
        // also checks this one; a null or unknown theme leaves all five unchecked.
        addToggle("Zümrüt Yeşili (Nexa Standart)", "green".equalsIgnoreCase(ClientConfig.logoTheme), v -> {
            // Switching a theme off does nothing here, so a theme can only be replaced by picking
            // another, not cleared.
            if (v) {
                ClientConfig.logoTheme = "green";
                ClientConfig.logoTexturePath = "nexa:textures/gui/logo.png";
                ClientConfig.save();
                method_25423(field_22787, field_22789, field_22790);
            }
        });

        addToggle("Neon Kırmızı Tema", "red".equalsIgnoreCase(ClientConfig.logoTheme), v -> {
            if (v) {
                ClientConfig.logoTheme = "red";
                ClientConfig.logoTexturePath = "nexa:textures/gui/logo_red.png";
                ClientConfig.save();
                method_25423(field_22787, field_22789, field_22790);
            }
        });

        addToggle("Siber Mavi Tema", "blue".equalsIgnoreCase(ClientConfig.logoTheme), v -> {
            if (v) {
                ClientConfig.logoTheme = "blue";
                ClientConfig.logoTexturePath = "nexa:textures/gui/logo_blue.png";
                ClientConfig.save();
                method_25423(field_22787, field_22789, field_22790);
            }
        });

        addToggle("Ametist Mor Tema", "purple".equalsIgnoreCase(ClientConfig.logoTheme), v -> {
            if (v) {
                ClientConfig.logoTheme = "purple";
                ClientConfig.logoTexturePath = "nexa:textures/gui/logo_purple.png";
                ClientConfig.save();
                method_25423(field_22787, field_22789, field_22790);
            }
        });

        addToggle("Saf Beyaz Tema", "white".equalsIgnoreCase(ClientConfig.logoTheme), v -> {
            if (v) {
                ClientConfig.logoTheme = "white";
                ClientConfig.logoTexturePath = "nexa:textures/gui/logo_white.png";
                ClientConfig.save();
                method_25423(field_22787, field_22789, field_22790);
            }
        });
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The panel and its controls are drawn first so the preview box paints over them.
        super.method_25394(context, mouseX, mouseY, delta);

        // Logo preview box on the right side of the panel
        int width = 100;
        int height = 100;
        // The box's right edge sits 20 px inside the panel's right edge, and its top is 180 px
        // below the panel top.
        int x = panelX + panelW - width - 20;
        int y = panelY + 180;

        org.brivatix.nexa.Screen.Widget.UiRenderer.rounded(context, x, y, width, height, 8, 0xFF141824);
        org.brivatix.nexa.Screen.Widget.UiRenderer.roundedBorder(context, x, y, width, height, 8, 0xFF2A3142, 0);
        context.method_25300(field_22793, "Logo Önizleme", x + width / 2, y + 8, 0xFF94A3B8);

        if (ClientConfig.showLogo) {
            int logoSize = 48;
            // Centres the 48 px logo in the 100 px box: logoX = x + 26.
            int logoX = x + (width - logoSize) / 2;
            org.brivatix.nexa.Screen.Widget.TexturedButton.blitFull(context, ClientConfig.getLogoTexture(), logoX, y + 28, logoSize, logoSize, 1024, 1024);
        } else {
            // When the logo is hidden, a red label takes its place near the middle of the box.
            context.method_25300(field_22793, "(Gizli)", x + width / 2, y + 48, 0xFFEF4444);
        }
    }

    @Override
    protected void onResetDefaults() {
        ClientConfig.showLogo = true;
        ClientConfig.logoTheme = "green";
        ClientConfig.logoTexturePath = "nexa:textures/gui/logo.png";
        ClientConfig.save();
    }

    @Override
    protected void onSave() { ClientConfig.save(); }
}
