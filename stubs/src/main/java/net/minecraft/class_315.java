// Stand-in for Minecraft's GameOptions: the options the mod reads and sets, written to options.txt.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_315 {
    private final File optionsFile;
    private final Map<String, class_7172<?>> options = new LinkedHashMap<>();
    private final class_7172<Boolean> showSubtitles = add("showSubtitles", false);
    private final class_7172<class_4066> particles = add("particles", class_4066.field_18197);
    private final class_7172<Double> chatScale = add("chatScale", 1.0);
    private final class_7172<Double> chatWidth = add("chatWidth", 1.0);
    private final class_7172<Double> chatHeightFocused = add("chatHeightFocused", 1.0);
    private final class_7172<Double> chatHeightUnfocused = add("chatHeightUnfocused", 0.44366195797920227);
    private final class_7172<Double> chatOpacity = add("chatOpacity", 1.0);
    private final class_7172<Double> textBackgroundOpacity = add("textBackgroundOpacity", 0.5);
    private final class_7172<Double> chatLineSpacing = add("chatLineSpacing", 0.0);

    public class_315(class_310 client, File gameDir) {
        this.optionsFile = new File(gameDir, "options.txt");
    }

    private <T> class_7172<T> add(String key, T value) {
        class_7172<T> option = new class_7172<>(key, value);
        options.put(key, option);
        return option;
    }

    public class_7172<Boolean> method_42443() {
        return showSubtitles;
    }

    public class_7172<class_4066> method_42475() {
        return particles;
    }

    public class_7172<Double> method_42554() {
        return chatScale;
    }

    public class_7172<Double> method_42556() {
        return chatWidth;
    }

    public class_7172<Double> method_41803() {
        return chatHeightFocused;
    }

    public class_7172<Double> method_41801() {
        return chatHeightUnfocused;
    }

    public class_7172<Double> method_42542() {
        return chatOpacity;
    }

    public class_7172<Double> method_42550() {
        return textBackgroundOpacity;
    }

    public class_7172<Double> method_42546() {
        return chatLineSpacing;
    }

    /** Writes options.txt as key:value lines. */
    public void method_1640() {
        StringBuilder out = new StringBuilder();
        options.forEach((key, option) -> out.append(key).append(':').append(option.method_41753()).append('\n'));
        try {
            Files.createDirectories(optionsFile.toPath().getParent());
            Files.writeString(optionsFile.toPath(), out);
        } catch (IOException e) {
            throw new IllegalStateException("options.txt could not be written", e);
        }
    }
}
