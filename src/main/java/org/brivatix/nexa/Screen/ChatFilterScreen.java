/*
 * Edits the chat filter phrase string held in CompatibilityConfig. A single text field is
 * prefilled from the config, and Save writes the field's text back and persists the config. Cancel
 * or Escape returns to the parent without writing anything. The render pass only adds a title and
 * hint text above the field.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class ChatFilterScreen extends class_437 {
    private final class_437 parent;
    private class_342 input;

    public ChatFilterScreen(class_437 parent) {
        super(class_2561.method_43470("Sohbet Filtresi"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The field is at most 480 wide and keeps 20 px on each side on narrow screens. For
        // example, width 400 gives a field 360 wide starting at x 20.
        int fieldW = Math.min(480, field_22789 - 40);
        int x = (field_22789 - fieldW) / 2;
        int y = field_22790 / 2;
        input = method_37063(new class_342(field_22793, x, y, fieldW, 24,
                class_2561.method_43470("Filtrelenecek ifadeler")));
        // Allows up to 500 characters in the field.
        input.method_1880(500);
        // A null filter in the config shows as an empty field.
        input.method_1852(org.brivatix.nexa.Config.CompatibilityConfig.getInstance().chatFilter == null
                ? "" : org.brivatix.nexa.Config.CompatibilityConfig.getInstance().chatFilter);
        method_48265(input);
        method_37063(new org.brivatix.nexa.Screen.Widget.StyledButton(
                x, y + 40, 110, 24, class_2561.method_43470("Vazgeç"), b -> method_25419())
                .icon(org.brivatix.nexa.Screen.Widget.UiIcons.Icon.BACK));
        method_37063(new org.brivatix.nexa.Screen.Widget.StyledButton(
                x + fieldW - 110, y + 40, 110, 24, class_2561.method_43470("Kaydet"), b -> {
            var config = org.brivatix.nexa.Config.CompatibilityConfig.getInstance();
            // Stored exactly as typed, with no splitting or trimming here.
            config.chatFilter = input.method_1882();
            // Persisted before method_25419 switches back to the parent.
            config.save();
            method_25419();
        }).icon(org.brivatix.nexa.Screen.Widget.UiIcons.Icon.CHECK));
    }

    @Override
    public void method_25394(net.minecraft.class_332 graphics, int mouseX, int mouseY, float delta) {
        org.brivatix.nexa.Screen.Widget.UiRenderer.background(graphics, field_22789, field_22790);
        int fieldW = Math.min(480, field_22789 - 40);
        // Recomputes the init layout so the text lines up with the field. The hint lines are
        // fitted to the width between the two side margins.
        int x = Math.max(20, (field_22789 - fieldW) / 2);
        int y = field_22790 / 2;
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics, "Sohbet Filtresi",
                x, y - 50, 0xFFFFFFFF);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics,
                org.brivatix.nexa.Screen.Widget.UiRenderer.fit(
                        "Virgülle ayır: en fazla 12 ifade, ifade başına 40 karakter.",
                        field_22789 - x * 2), x, y - 28, 0xFFA7ABB0);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics,
                org.brivatix.nexa.Screen.Widget.UiRenderer.fit(
                        "Eşleşen yeni mesajları gizler. Boş bırakırsan filtre kapanır.",
                        field_22789 - x * 2),
                x, y - 14, 0xFFA7ABB0);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Every way of closing just returns to the parent; only the Save button writes the config.
        field_22787.method_1507(parent);
    }
}
