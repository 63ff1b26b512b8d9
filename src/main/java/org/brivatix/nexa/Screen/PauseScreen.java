/*
 * Replaces the in-game pause menu with a layout that matches the main menu: a left column of
 * actions, top tabs, an account button, a character preview and a footer row.
 * PauseHooks.onPauseOpen runs when the screen initialises with a player present. onPauseClose runs
 * on every exit path, whether resuming through method_25419 or leaving the world through
 * exitToMenu. One footer button turns off ClientConfig.useNexaPauseScreen, saves it and closes the
 * screen.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_457;
import net.minecraft.class_500;
import net.minecraft.class_5522;

import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;

@Environment(EnvType.CLIENT)
public class PauseScreen extends class_437 {
    private int contentX, contentY, previewX;
    private static final int MENU_WIDTH = 278;

    public PauseScreen() { super(class_2561.method_43470("Oyun menüsü")); }

    @Override protected void method_25426() {
        method_37067();
        // The hook runs only when both field_22787 and field_1724 are non-null, so it is skipped
        // if the screen is built without a player.
        if (field_22787 != null && field_22787.field_1724 != null) org.brivatix.nexa.api.PauseHooks.onPauseOpen(field_22787.field_1724);
        int w = Math.min(760, field_22789 - 112); int mainW = MENU_WIDTH;
        // Same centring as the main menu, but the preview column is 220 wide. For example, a
        // 1000×600 screen gives contentX 120, contentY max(96, 150) = 150 and previewX 660.
        contentX = (field_22789 - w) / 2; contentY = Math.max(96, (field_22790 - 300) / 2); previewX = contentX + w - 220;
        addButton(contentX, contentY + 58, mainW, 30, "Oyuna Dön", UiIcons.Icon.BACK, b -> method_25419()).primary();
        // The column advances 32 px per 26 px button (94, 126, 158, 190, 222), then 36 before the
        // exit button at 258. That leaves room for the divider drawn at contentY+253.
        int y = contentY + 94;
        addButton(contentX, y, mainW, 26, "NEXA Ayarları", UiIcons.Icon.SETTINGS, b -> field_22787.method_1507(new SettingsScreen(this)));
        addButton(contentX, y += 32, mainW, 26, "MARKET", UiIcons.Icon.SHOP, b -> field_22787.method_1507(new CosmeticsScreen(this)));
        addButton(contentX, y += 32, mainW, 26, "Mod Menüsü", UiIcons.Icon.MODS, b -> field_22787.method_1507(new ModMenuScreen(this)));
        addButton(contentX, y += 32, mainW, 26, "Kurulu Fabric Modları", UiIcons.Icon.SLIDERS, b -> field_22787.method_1507(ModListScreen.create(this)));
        addButton(contentX, y += 32, mainW, 26, "Minecraft Ayarları", UiIcons.Icon.SETTINGS, b -> field_22787.method_1507(new MinecraftSettingsScreen(this)));
        // The label is chosen once at init from method_1542; danger(true) marks this exit-to-menu
        // button apart from the others.
        addButton(contentX, y += 36, mainW, 26, field_22787.method_1542() ? "Kaydet ve Ana Menüye Dön" : "Bağlantıyı Kes", UiIcons.Icon.EXIT, b -> exitToMenu()).danger(true);

        addButton(198, 20, 94, 30, "Kozmetikler", null, b -> field_22787.method_1507(new WardrobeScreen(this))).tab();
        addButton(298, 20, 98, 30, "Sunucu Listesi", null, b -> field_22787.method_1507(new class_500(this))).tab();
        // field_22763 is set from whether method_1562() returns non-null; the chained calls return
        // the same FlatButton, so the assignment lands on this tab.
        addButton(402, 20, 64, 30, "Sosyal", null, b -> field_22787.method_1507(new class_5522())).tab().field_22763 = field_22787.method_1562() != null;
        String account = field_22787.method_1548().method_1676(); int accountW = Math.min(160, Math.max(100, field_22793.method_27525(UiRenderer.label(account)) + 36));
        addButton(field_22789 - accountW - 22, 21, accountW, 24, account, UiIcons.Icon.USER, b -> field_22787.method_1507(new AccountScreen(this)));

        // Four text buttons share the width left after about 160 px, capped at 108 each. For
        // example, width 854 gives min(108, 173) = 108, and width 400 gives 60. They are spaced 4
        // px apart starting from x 16.
        int bottom = field_22790 - 36; int bw = Math.min(108, (field_22789 - 160) / 4); int x = 16;
        // Re-checks field_1724 at click time, since the player may be gone by then even though it
        // was present at init.
        addButton(x, bottom, bw, 22, "Gelişimler", null, b -> { if (field_22787.field_1724 != null) field_22787.method_1507(new class_457(field_22787.field_1724.field_3944.method_2869())); });
        addButton(x + bw + 4, bottom, bw, 22, "İstatistikler", null, b -> { if (field_22787.field_1724 != null) field_22787.method_1507(new class_447(this, field_22787.field_1724.method_3143())); });
        addButton(x + (bw + 4) * 2, bottom, bw, 22, "Geri Bildirim", null, b -> field_22787.method_1507(new FeedbackScreen(this)));
        addButton(x + (bw + 4) * 3, bottom, bw, 22, "Oyuncu Bildirme", null, b -> field_22787.method_1507(new class_5522())).field_22763 = field_22787.method_1562() != null;
        // Three 24 px icon buttons sit 6 px apart from the right edge (width-108, -78, -48).
        addButton(field_22789 - 108, bottom, 24, 22, "Kaynak Paketleri", UiIcons.Icon.FOLDER, b -> field_22787.method_1507(new ModrinthScreen(this, 1)));
        addButton(field_22789 - 78, bottom, 24, 22, "Ekran Görüntüleri", UiIcons.Icon.CAMERA, b -> field_22787.method_1507(new ScreenshotScreen(this)));
        // Switches back to the vanilla pause screen and closes this one
        addButton(field_22789 - 48, bottom, 24, 22, "Özgün Duraklatma", UiIcons.Icon.THEME, b -> { ClientConfig.useNexaPauseScreen = false; ClientConfig.save(); method_25419(); });
    }

    /**
     * Returns the added FlatButton so that callers can chain primary, danger, tab or set
     * field_22763.
     */
    private FlatButton addButton(int x, int y, int w, int h, String label, UiIcons.Icon icon, class_4185.class_4241 action) { return method_37063(new FlatButton(x, y, w, h, class_2561.method_43470(label), action).icon(icon)); }

    private void exitToMenu() {
        // method_1542 is read before any teardown call, so the target screen matches the session
        // being left. A singleplayer session goes straight to MainMenuScreen; otherwise the server
        // list opens with MainMenuScreen as its parent.
        boolean singleplayer = field_22787.method_1542(); org.brivatix.nexa.api.PauseHooks.onPauseClose();
        if (field_22787.field_1687 != null) field_22787.field_1687.method_8525(); field_22787.method_18099(); field_22787.method_1507(singleplayer ? new MainMenuScreen() : new class_500(new MainMenuScreen()));
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xB0080808, 0xD8060606); UiRenderer.beginLayer(context);
        // Writes the "OYUN" tab label and draws an accent bar under it at fixed coordinates,
        // 132..174 by 48..50.
        WidgetPanels.header(context, field_22789); UiRenderer.center(context, "OYUN", 153, 30, 0xFFF4F4F4);
        context.method_25294(132, 48, 174, 50, 0xFFFF791F);
        UiRenderer.text(context, "OYUN DURAKLATILDI", contentX, contentY, 0xFF969696); WidgetPanels.heading(context, "Oyun menüsü", contentX, contentY + 21);
        context.method_25294(contentX, contentY + 253, contentX + MENU_WIDTH, contentY + 254, 0x2FFFFFFF);

        UiRenderer.center(context, "KARAKTERİN", previewX + 110, contentY + 8, 0xFF8B8B8B);
        org.brivatix.nexa.Config.SkinConfig sk = org.brivatix.nexa.Config.SkinConfig.getInstance();
        // Unlike the main menu, the sway uses absolute nanoTime, so the starting angle varies. One
        // cycle takes about 15.7 s (2π × 2.5 s), within 155..165.
        org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher.mannequin(context, null, sk.hatId, sk.backId, previewX, contentY + 38, 220, 190, false, 160f + (float) Math.sin(System.nanoTime() / 2.5e9) * 5f);
        UiRenderer.center(context, UiRenderer.fit(field_22787.method_1548().method_1676(), 200), previewX + 110, contentY + 242, 0xFFBDBDBD);
        // The footer divider sits 11 px above the bottom buttons at field_22790-36. Buttons are
        // drawn last, inside the layer.
        context.method_25294(16, field_22790 - 48, field_22789 - 16, field_22790 - 47, 0x27FFFFFF); super.method_25394(context, mouseX, mouseY, delta); UiRenderer.endLayer(context);
    }

    @Override public boolean method_25421() { return true; }
    /**
     * Notifies PauseHooks before calling method_1507(null). The theme button reaches this path
     * too, so it is notified as well.
     */
    @Override public void method_25419() { org.brivatix.nexa.api.PauseHooks.onPauseClose(); field_22787.method_1507(null); }
}
