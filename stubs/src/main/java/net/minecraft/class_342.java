// Stand-in for Minecraft's TextFieldWidget: takes typed characters while focused.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private BiFunction<String, Integer, class_5481> renderTextProvider = (string, first) -> () -> string;
    private boolean drawsBackground = true;
    private boolean editable = true;
    private boolean visible = true;
    private int editableColor = 0xE0E0E0;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1854(BiFunction<String, Integer, class_5481> provider) {
        this.renderTextProvider = provider;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    public void method_1860(int color) {
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public boolean method_1885() {
        return visible;
    }

    public void method_1862(boolean visible) {
        this.visible = visible;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !editable || !visible || chr < ' ' || chr == 127) return false;
        // Characters always go at the end, with no cursor or selection, and § is accepted; the
        // game inserts at the cursor and rejects §.
        if (text.length() < maxLength) method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled, and it always removes the last character; the game also
        // handles delete, the arrows, home, end and the copy, cut, paste and select-all shortcuts.
        if (!method_25370() || !editable) return false;
        if (keyCode == 259 && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        int textY = method_46427() + (field_22759 - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_51439(textRenderer, placeholder, method_46426() + 4, textY, 0x707070, true);
        } else {
            context.method_51430(textRenderer, renderTextProvider.apply(text, 0), method_46426() + 4, textY, editableColor, true);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
