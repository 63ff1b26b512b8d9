// Stand-in for Minecraft's Style: only the font a text is drawn with.
package net.minecraft;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);
    private final class_2960 font;

    private class_2583(class_2960 font) {
        this.font = font;
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font);
    }

    public class_2960 method_27708() {
        return font;
    }

    private Integer color;

    /** The same style in the colour rgb (0xRRGGBB). */
    public class_2583 method_36139(int rgb) {
        class_2583 styled = new class_2583(font);
        styled.color = rgb & 0xFFFFFF;
        return styled;
    }
}
