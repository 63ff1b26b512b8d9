/*
 * Screen for choosing the player's skin from a typed username or http(s) PNG link, a PNG picked in
 * a native file dialog, a built-in Nexa default, or the plain Minecraft skin. Every choice except
 * the last goes through loadSkin. loadSkin starts CosmeticTextures.updateSkinAsync and, back on
 * field_22787's thread, writes the source and type into SkinConfig and signals SkinCache on
 * success. The busy flag blocks a second dialog or load while one is pending. The status text is
 * drawn under the buttons unless SkinCache.error is non-empty, and the avatar preview turns when
 * dragged.
 */
package org.brivatix.nexa.Screen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.ToggleButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.api.SkinCache;

@Environment(EnvType.CLIENT)
public final class SkinScreen extends class_437 {
    private final class_437 parent;
    private ThemedTextField input;
    /**
     * x, y, width and height are the panel bounds, recomputed on every widget rebuild.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Width of the left control column; the preview starts 40 px to its right.
     */
    private int left;
    private String status = "Kullanıcı adı, skin PNG bağlantısı veya yerel dosya seç.";
    /**
     * Set while a file dialog or skin load is running, so that clicks cannot start another.
     */
    private boolean busy;
    /**
     * Starts at 180 and grows by 2 for each pixel of horizontal drag.
     */
    private float rotation = 180.0f;

    public SkinScreen(class_437 parent) {
        super(class_2561.method_43470("Skin Yönetimi"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The first build shows the saved source; rebuilds keep whatever is currently typed.
        String value = input == null ? SkinConfig.getInstance().currentSkinSource : input.method_1882();
        method_37067();
        width = UiRenderer.menuWidth(field_22789);
        height = UiRenderer.menuHeight(field_22790);
        x = (field_22789 - width) / 2;
        y = UiRenderer.menuTop(field_22790, height);
        // Example: panel width 400 gives left 172, so the inputs span 172 px from x+20 and the
        // toggle sits at x+168.
        left = (width - 56) / 2;
        method_37063(new StyledButton(x, y - 36, 130, 28, class_2561.method_43470("SKIN YÖNETİMİ"), button -> {
        }).icon(UiIcons.Icon.TSHIRT).crimson(true));
        method_37063(new StyledButton(x + width - 24, y - 32, 24, 24, class_2561.method_43470("Kapat"),
                button -> method_25419()).icon(UiIcons.Icon.CLOSE).danger(true));

        input = method_37063(new ThemedTextField(x + 20, y + 84, left, 25, class_2561.method_43470("Kullanıcı adı veya PNG URL")).warm());
        // The 1024-character limit lets long URLs and file paths fit in the field.
        input.method_1880(1024);
        input.method_1852(value == null ? "" : value);
        // The toggle saves the config immediately, so it does not depend on the return button.
        method_37063(new ToggleButton(x + left - 4, y + 48, 24, 12, SkinConfig.getInstance().skinEnabled, enabled -> {
            SkinConfig.getInstance().skinEnabled = enabled;
            SkinConfig.getInstance().save();
        }).warm());
        method_37063(new StyledButton(x + 20, y + 119, left, 25, class_2561.method_43470("Skini Uygula"),
                button -> submitInput()).icon(UiIcons.Icon.CHECK).crimson(true));
        method_37063(new StyledButton(x + 20, y + 154, left, 25, class_2561.method_43470("PNG Dosyası Seç"),
                button -> pickPngFile()).icon(UiIcons.Icon.FOLDER).warm());
        method_37063(new StyledButton(x + 20, y + 189, left, 25, class_2561.method_43470("Nexa Skinini Kullan"),
                button -> loadSkin("NEXA_DEFAULT", "DEFAULT")).icon(UiIcons.Icon.NEXA).warm());
        // This path skips loadSkin. It clears the source, sets the type to NONE and clears
        // CUSTOM_SKIN_ASSET before calling initializeSkin.
        method_37063(new StyledButton(x + 20, y + 220, left, 25, class_2561.method_43470("Minecraft Skinimi Kullan"), button -> {
            SkinConfig config = SkinConfig.getInstance();
            config.currentSkinSource = "";
            config.sourceType = "NONE";
            config.savedUsername = field_22787.method_1548().method_1676();
            config.skinEnabled = true;
            config.save();
            CosmeticTextures.CUSTOM_SKIN_ASSET = null;
            CosmeticTextures.initializeSkin();
            status = "Minecraft skin’in kullanılıyor.";
        }).warm());
        // Every action saves its own changes, so this button only returns to the parent.
        method_37063(new StyledButton(x + 20, y + height - 34, 98, 22, class_2561.method_43470("Kaydet ve Dön"),
                button -> method_25419()).icon(null).warm());
    }

    private void submitInput() {
        String value = input.method_1882().trim();
        if (!value.matches("[A-Za-z0-9_]{1,16}") && !value.startsWith("https://") && !value.startsWith("http://")) {
            status = "Geçerli bir Minecraft kullanıcı adı veya PNG bağlantısı gir.";
            return;
        }
        loadSkin(value, value.matches("[A-Za-z0-9_]{1,16}") ? "USERNAME" : "URL");
    }

    private void pickPngFile() {
        if (busy) return;
        busy = true;
        status = "PNG dosyası seçiliyor…";
        // The dialog runs on a pool thread through supplyAsync, and the result hops back through
        // execute before any field is touched. A null path means the user cancelled.
        CompletableFuture.supplyAsync(() -> TinyFileDialogs.tinyfd_openFileDialog(
                "Skin PNG seç", "", null, "PNG", false)).whenComplete((path, error) -> field_22787.execute(() -> {
            // busy is cleared before loadSkin is called, because loadSkin returns early while the
            // flag is set.
            busy = false;
            if (error != null) {
                status = "Dosya seçilemedi";
            } else if (path != null) {
                loadSkin(path, "FILE");
            } else {
                status = "Dosya seçimi iptal edildi.";
            }
        }));
    }

    private void loadSkin(String source, String type) {
        if (busy) return;
        busy = true;
        status = "Skin yükleniyor…";
        CosmeticTextures.updateSkinAsync(source, type).whenComplete((ok, error) -> field_22787.execute(() -> {
            busy = false;
            if (error != null) {
                // Report the innermost cause of the failure
                Throwable root = error;
                // For example, a wrapper around a wrapper around an I/O error shows only the I/O
                // error's message.
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                status = "Skin yüklenemedi: " + root.getMessage();
            } else if (Boolean.TRUE.equals(ok)) {
                SkinConfig config = SkinConfig.getInstance();
                config.currentSkinSource = source;
                config.sourceType = type;
                // Alongside the source, the config stores the value of
                // field_22787.method_1548().method_1676() and forces the skin on.
                config.savedUsername = field_22787.method_1548().method_1676();
                config.skinEnabled = true;
                config.save();
                SkinCache.changed();
                status = "Skin kaydedildi. Diğer Nexa oyuncularıyla paylaşılıyor.";
            } else {
                status = "Skin isteği değişti.";
            }
        }));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        UiRenderer.titleBackdrop(graphics, field_22789, field_22790);
        UiRenderer.beginLayer(graphics);
        UiRenderer.roundedBorder(graphics, x, y, width, height, 6, 0xFF20262A, 0xF40D1115);
        UiRenderer.text(graphics, "Skin Yönetimi", x + 20, y + 18, 0xFFF3F4F8);
        UiRenderer.text(graphics, "Özel Skin Sistemi", x + 20, y + 49, 0xFFB0B4B7);
        UiRenderer.text(graphics, "Kullanıcı adı veya PNG bağlantısı", x + 20, y + 68, 0xFF929799);
        // A non-empty SkinCache.error replaces the local status. At most three wrapped lines are
        // drawn, 13 px apart, starting at y+251.
        String error = SkinCache.error;
        List<class_5481> lines = field_22793.method_1728(UiRenderer.label(error.isEmpty() ? status : error), left);
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            graphics.method_51430(field_22793, lines.get(i), x + 20, y + 251 + i * 13, 0xFFB7C0CA, false);
        }
        // The preview fills the area right of the left column, width minus left minus 60 wide and
        // height minus 85 tall, and the caption is centred under it.
        CosmeticRenderDispatcher.avatar(graphics, x + left + 40, y + 45, width - left - 60, height - 85, rotation);
        UiRenderer.center(graphics, "Sürükleyerek döndür", x + left + 40 + (width - left - 60) / 2, y + height - 24, 0xFF929799);
        // Widgets are drawn after the panel but before endLayer, so they appear on top of it.
        super.method_25394(graphics, mouseX, mouseY, partialTicks);
        UiRenderer.endLayer(graphics);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Left-dragging over the preview area rotates the avatar
        if (button == 0 && mouseX > x + left + 30) {
            // The threshold x+left+30 lies 10 px left of the preview, which keeps drags on the
            // left column from turning it. For example, a 15 px drag adds 30 to rotation.
            rotation += (float) deltaX * 2.0f;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
