// Stand-in for Minecraft's TextRenderer: 6 px a character, 9 px a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.asString());
    }

    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    public class_5348 method_1714(class_5348 text, int maxWidth) {
        String trimmed = method_27523(text.getString(), maxWidth);
        return () -> trimmed;
    }

    /** Breaks the text into lines at spaces so that each fits the width. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                // A word longer than the width stays whole on its own line and overflows it, while
                // the game breaks such a word.
                if (line.length() > 0 && line.length() + 1 + word.length() > chars) {
                    String done = line.toString();
                    lines.add(() -> done);
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            String last = line.toString();
            lines.add(() -> last);
        }
        return lines;
    }
}
