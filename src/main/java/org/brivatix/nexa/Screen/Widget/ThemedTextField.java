/*
 * Paints a themed rounded frame and input background, then lets the class_342 base draw its
 * content inside by temporarily insetting its own position and width. warm switches both colours
 * to fixed values instead of theme lookups.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

@Environment(EnvType.CLIENT)
public class ThemedTextField extends class_342 {
    private final class_327 font = class_310.method_1551().field_1772;
    private boolean warm;

    public ThemedTextField(int x, int y, int width, int height, class_2561 message) {
        super(class_310.method_1551().field_1772, x, y, width, height, message);
        this.method_1858(false);
        this.method_1880(256);
        // The lambda ignores its second argument and passes each text through UiRenderer.label.
        this.method_1854((text, firstCharacter) -> UiRenderer.label(text).method_30937());
        this.method_47404(UiRenderer.label(message));
        this.method_1868(UiRenderer.color("text", 0xFFF3F4F8));
        this.method_1860(UiRenderer.color("muted", 0xFFA2AABD));
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // When method_1885 returns false, nothing is drawn, frame included.
        if (!method_1885()) return;
        // Warm fields use fixed colours, orange while method_25370 is true; others use the theme
        // accent or border colour.
        int border = warm ? method_25370() ? 0xFFFF8732 : 0xFF31383D : method_25370() ? UiRenderer.color("accent", 0xFFBBA5F4) : UiRenderer.color("border", 0xFF373E4C);
        UiRenderer.rounded(context, method_46426(), method_46427(), field_22758, field_22759, 5, border);
        // Drawn 1 px inside the border rect, leaving a 1 px frame.
        UiRenderer.rounded(context, method_46426() + 1, method_46427() + 1, field_22758 - 2, field_22759 - 2, 5, warm ? 0xFF171C20 : UiRenderer.color("input", 0xFF13161D));
        // Metin, çerçevenin içine iç boşlukla çizilsin diye konum ve genişlik geçici olarak daraltılır
        int previousX = method_46426();
        int previousY = method_46427();
        int previousWidth = field_22758;
        // 7 px padding on each side, hence the width minus 14; y centres a 9 px line, e.g. 5 px
        // down for height 20.
        method_46421(previousX + 7);
        method_46419(previousY + (field_22759 - 9) / 2);
        field_22758 -= 14;
        super.method_48579(context, mouseX, mouseY, delta);
        // Restoring is required: otherwise the changes would compound, moving the field 7 px right
        // and narrowing it 14 px every frame, and code reading the bounds between frames would see
        // the inset values.
        method_46421(previousX);
        method_46419(previousY);
        field_22758 = previousWidth;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    private void drawFrame(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x + 1, y, x + width - 1, y + height, color);
        context.method_25294(x, y + 1, x + 1, y + height - 1, color);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Chainable; once set, warm cannot be turned off.
     */
    public ThemedTextField warm() {
        this.warm = true;
        return this;
    }
}
