/*
 * Lists the fixed colours that ItemPalette gives for one cosmetic as option buttons, and stores
 * the choice in SkinConfig under the cosmetic id. It plugs into ModOptionsScreen's hooks.
 * setupOptions builds the buttons, onResetDefaults drops the stored colour, and renderEditor adds
 * a mannequin preview and colour swatches. onSave persists the skin config and syncs cosmetics to
 * the server when the screen closes.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class CosmeticColorScreen extends ModOptionsScreen {
    private final String id;

    public CosmeticColorScreen(class_437 parent, String id, String itemName) {
        super(parent, itemName + " · Renk Paleti",
                "Bu tasarıma özel hazırlanmış sabit renklerden birini seç.");
        this.id = id;
    }

    private int color() {
        return org.brivatix.nexa.Config.SkinConfig.getInstance().cosmeticColor(id);
    }

    private void setColor(int c) {
        org.brivatix.nexa.Config.SkinConfig.getInstance().cosmeticColor(id, c);
        // Re-running init rebuilds the option list, so the check mark moves to the colour just
        // picked.
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);
    }

    @Override
    protected void setupOptions() {
        for (var color : org.brivatix.nexa.Screen.Widget.ItemPalette.forItem(id)) {
            // The current colour gets a check mark, and the RGB is shown in hex with alpha masked
            // off, so 0xFF3366CC shows as "#3366CC". renderEditor finds buttons by the "name · #"
            // part of this label, so the two must change together.
            addAction((color() == color.color() ? "✓ " : "") + color.name()
                            + String.format(" · #%06X", color.color() & 0xFFFFFF),
                    () -> setColor(color.color()));
        }
    }

    @Override
    protected void onResetDefaults() {
        var skin = org.brivatix.nexa.Config.SkinConfig.getInstance();
        // Removes only this cosmetic's stored colour. The base class re-runs init right after this
        // hook, so the labels are rebuilt.
        if (skin.cosmeticColors != null) skin.cosmeticColors.remove(id);
    }

    @Override
    protected void renderEditor(net.minecraft.class_332 graphics, int mouseX, int mouseY, float delta) {
        var item = org.brivatix.nexa.Config.CosmeticCatalog.find(id);
        if (item != null && panelH > 260) {
            // Preview height is the room left below the options, capped at 150 and skipped at 60
            // or less. For example, panelH 300 gives 55 and no preview, while panelH 320 gives 75.
            int h = Math.min(150, panelH - 245);
            if (h > 60) {
                org.brivatix.nexa.Screen.Widget.CosmeticRenderDispatcher.mannequin(graphics, "",
                        item.type().equals("hat") ? id : "",
                        item.type().equals("back") ? id : "",
                        panelX + panelW / 2 - 90, panelY + panelH - h - 42, 180, h, false,
                        item.type().equals("hat") ? 155F : 20F);
            }
        }
        // Palet düğmelerinin yanına renk örneği çizer.
        for (var color : org.brivatix.nexa.Screen.Widget.ItemPalette.forItem(id)) {
            // Only visible buttons get the 10 px swatch in their left padding, so buttons scrolled
            // out of the band get none.
            for (var child : this.method_25396()) {
                if (child instanceof net.minecraft.class_339 button
                        && button.field_22764
                        && button.method_25369().getString().contains(color.name() + " · #")) {
                    org.brivatix.nexa.Screen.Widget.UiRenderer.rounded(graphics,
                            button.method_46426() + 8, button.method_46427() + 6, 10, 10, 3, color.color());
                }
            }
        }
    }

    @Override
    protected void onSave() {
        // Runs from the base close path, so the choice is written and synced when the screen is
        // left, not on each pick.
        org.brivatix.nexa.Config.SkinConfig.getInstance().save();
        org.brivatix.nexa.api.CosmeticTextures.syncCosmeticsToServer();
    }
}
