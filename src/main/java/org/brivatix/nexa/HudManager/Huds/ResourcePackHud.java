/*
 * Shows the title, and optionally the description, of a class_3288 profile picked from the
 * client's method_1520().method_14444() collection, next to a small drawn box icon. render calls
 * update first to refresh title and packDescription, and getWidth and getHeight measure those
 * fields, so the sizes reflect the last update. With no player inside HudEditorScreen, fixed
 * placeholder strings are shown instead.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.Screen.HudEditorScreen;

@Environment(EnvType.CLIENT)
public class ResourcePackHud extends HudElement {

    /**
     * Defaults that are shown until the first update replaces them.
     */
    private String title = "Vanilla";
    private String packDescription = "";

    public ResourcePackHud() {
        this.id          = "pack_display";
        this.name        = "Kaynak Paketi Göstergesi";
        this.description = "Etkin kaynak paketinin adını oyun ekranında gösterir.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/itemupdate_icon.png");
        this.x            = 10;
        this.y            = 92;
        this.backgroundEnabled = true;
    }

    private void update() {
        class_310 client = class_310.method_1551();

        // The placeholder is used only when both conditions hold; in the editor with a player
        // present, the real data is read.
        if (client.field_1724 == null && client.field_1755 instanceof HudEditorScreen) {
            title           = "Kaynak Paketi";
            packDescription = "Paket açıklaması";
            return;
        }

        class_3288 selected = null;

        // The last enabled pack that is not vanilla wins
        for (class_3288 profile : client.method_1520().method_14444()) {
            // When the collection is empty or holds only "vanilla", selected stays null and the
            // title falls back to "Vanilla" with an empty description.
            if (!profile.method_14463().equals("vanilla")) {
                selected = profile;
            }
        }

        title           = selected != null ? selected.method_14457().getString() : "Vanilla";
        packDescription = selected != null ? selected.method_14459().getString() : "";

        // Titles longer than 42 characters keep 39 plus an ellipsis, so a 50-character title
        // becomes 40 characters. Descriptions longer than 48 keep 45.
        if (title.length() > 42) {
            title = title.substring(0, 39) + "…";
        }
        if (packDescription.length() > 48) {
            packDescription = packDescription.substring(0, 45) + "…";
        }
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        update();

        boolean showIcon        = getConfig().getBool("showIcon", true);
        // A blank description turns the second line off even when the option is on. getWidth and
        // getHeight use the same check, so the size matches what is drawn.
        boolean showDescription = getConfig().getBool("showDescription", false) && !packDescription.isBlank();

        // The text moves 15 px right to clear the 12 px wide icon box.
        int textX = showIcon ? 15 : 0;

        drawBackground(context, getWidth(), getHeight());

        if (showIcon) {
            // Ufak bir kutu ikonu
            context.method_25294(1, 0, 12, 11, 0xFF9A9E9F);
            context.method_25294(3, 2, 10, 9, 0xFF273038);
        }

        drawString(context, title, textX, 0);

        if (showDescription) {
            // The second line sits at y 12, which matches the 22 px height that getHeight reports
            // for this case.
            drawString(context, packDescription, textX, 12, 0xFFB9BEC0);
        }
    }

    @Override
    public int getWidth() {
        class_310 client = class_310.method_1551();
        boolean showDesc = getConfig().getBool("showDescription", false) && !packDescription.isBlank();

        int textWidth = client.field_1772.method_1727(title);
        if (showDesc) {
            textWidth = Math.max(textWidth, client.field_1772.method_1727(packDescription));
        }

        // The minimum width is 80 px. For example, a 50 px title with the icon gives 65, which is
        // raised to 80.
        return Math.max(80, textWidth + (getConfig().getBool("showIcon", true) ? 15 : 0));
    }

    @Override
    public int getHeight() {
        boolean showDesc = getConfig().getBool("showDescription", false) && !packDescription.isBlank();
        // 10 px fits the title alone; 22 px also fits the description line drawn at y 12.
        return showDesc ? 22 : 10;
    }
}
