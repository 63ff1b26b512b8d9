// Stand-in for Minecraft's MutableText.
package net.minecraft;

/**
 * Plain-string text; unlike Minecraft's, appended texts lose their style and formattings are
 * listed, not applied.
 */
public class class_5250 implements class_2561 {
    private final StringBuilder text;
    private class_2583 style = class_2583.field_24360;

    public class_5250(String text) {
        this.text = new StringBuilder(text);
    }

    public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_27693(String more) {
        text.append(more);
        return this;
    }

    public final java.util.List<class_124> formattings = new java.util.ArrayList<>();

    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    public class_5250 method_10852(class_2561 more) {
        text.append(more.getString());
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
