/*
 * Shows the game account's name and UUID and whether ApiClient has a Nexa session, with buttons to
 * go back, refresh, or open SkinScreen. The session is read in method_25426, so the text reflects
 * ApiClient as of the last time that ran. The refresh button calls method_25423 with the current
 * client and size. Closing returns to the screen this one was opened from.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Config.ApiClient;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;

/** Oyundaki Minecraft hesabı ve başlatıcının açtığı Nexa oturumu. */
@Environment(EnvType.CLIENT)
public final class AccountScreen extends class_437 {
    private final class_437 parent;
    /**
     * Null when there is no session; render chooses between the signed-in and signed-out lines on
     * this.
     */
    private ApiClient.AuthSession session;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    public AccountScreen(class_437 parent) {
        super(class_2561.method_43470("Hesaplar"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37067();
        session = ApiClient.session();
        // The panel is at most 420 by 190 and is centred, with 12 pixels kept clear on each side
        // of small windows. For example, a width of 300 gives panelW 276 and panelX 12.
        panelW = Math.min(420, field_22789 - 24);
        panelH = Math.min(190, field_22790 - 24);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        // The button row sits 34 pixels above the panel's bottom edge.
        int y = panelY + panelH - 34;
        // Three equal buttons with 14-pixel outer margins and two 10-pixel gaps: 14+b+10+b+10+b+14
        // = panelW, so b = (panelW-48)/3. A 420 panel gives 124-pixel buttons.
        int button = (panelW - 48) / 3;
        method_37063(new FlatButton(panelX + 14, y, button, 22, class_2561.method_43470("Geri"),
                b -> method_25419()).icon(UiIcons.Icon.BACK));
        method_37063(new FlatButton(panelX + 24 + button, y, button, 22, class_2561.method_43470("Yenile"),
                b -> method_25423(field_22787, field_22789, field_22790)).icon(UiIcons.Icon.REFRESH));
        method_37063(new FlatButton(panelX + panelW - 14 - button, y, button, 22, class_2561.method_43470("Skin"),
                b -> field_22787.method_1507(new SkinScreen(this))).icon(UiIcons.Icon.TSHIRT).primary());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25296(0, 0, field_22789, field_22790, 0xDC07090B, 0xEB07090B);
        UiRenderer.beginLayer(graphics);
        WidgetPanels.header(graphics, field_22789);
        WidgetPanels.content(graphics, panelX, panelY, panelW, panelH);
        UiIcons.draw(graphics, UiIcons.Icon.USER, panelX + 14, panelY + 14, 12, 0xFFB0B4B7);
        UiRenderer.text(graphics, "Hesaplar", panelX + 32, panelY + 16, 0xFFF0F2F5);
        UiRenderer.text(graphics, "Minecraft hesabı: " + field_22787.method_1548().method_1676(), panelX + 16, panelY + 44, 0xFFE4E9EA);
        // The UUID line is fitted to the panel's inner width so it does not run past the panel
        // edge.
        UiRenderer.text(graphics, UiRenderer.fit("UUID: " + field_22787.method_1548().method_44717(), panelW - 32), panelX + 16, panelY + 60, 0xFF9199A3);
        if (session != null) {
            UiRenderer.text(graphics, "Nexa hesabı: " + session.username(), panelX + 16, panelY + 86, 0xFF8EDCE5);
            UiRenderer.text(graphics, "Oturum açık · market, kozmetik ve geri bildirim kullanılabilir", panelX + 16, panelY + 102, 0xFF9199A3);
        } else {
            UiRenderer.text(graphics, "Nexa hesabına giriş yapılmadı", panelX + 16, panelY + 86, 0xFFFFA56B);
            UiRenderer.text(graphics, "Nexa başlatıcısından giriş yapınca burada görünür", panelX + 16, panelY + 102, 0xFF9199A3);
        }
        // The buttons are drawn after the texts, inside the same UiRenderer layer.
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    @Override
    public void method_25419() {
        // Reopens the parent instead of leaving the screen with no parent.
        field_22787.method_1507(parent);
    }
}
