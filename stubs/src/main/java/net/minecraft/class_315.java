// Stand-in for Minecraft's GameOptions: the options the mod reads and sets, written to options.txt and read back.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_315 {
    private final File optionsFile;
    public class_304[] field_1839;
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
    private final class_7172<Boolean> toggleSprint = add("toggleSprint", false);
    private final class_7172<class_4063> renderClouds = add("renderClouds", class_4063.field_18164);
    private final class_7172<Boolean> entityShadows = add("entityShadows", true);
    private final class_7172<Boolean> invertYMouse = add("invertYMouse", false);
    private final class_7172<Double> mouseWheelSensitivity = add("mouseWheelSensitivity", 1.0);
    private final class_7172<Boolean> realmsNotifications = add("realmsNotifications", true);
    private final class_7172<Boolean> telemetryOptInExtra = add("telemetryOptInExtra", true);
    public class_1157 field_1875 = class_1157.field_5654;
    private class_5498 perspective = class_5498.field_26664;
    public boolean field_1842;
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public final class_304 field_1867 = new class_304("key.sprint", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final class_304 field_1869 = new class_304("key.drop", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_Q, "key.categories.inventory");

    public class_315(class_310 client, File gameDir) {
        this.optionsFile = new File(gameDir, "options.txt");
        this.field_1839 = class_304.all();
        method_1636();
    }

    /** Reads options.txt back: the options, the key bindings (key_<binding>) and the skin layers (modelPart_<part>). */
    @SuppressWarnings("unchecked")
    public void method_1636() {
        if (!optionsFile.exists()) return;
        Map<String, String> lines = new LinkedHashMap<>();
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                int colon = line.indexOf(':');
                if (colon > 0) lines.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            // A read failure throws here, and so does any value below that will not parse, such as
            // an unknown enum name, a bad number or an unknown key name; the game's load instead
            // logs such errors and keeps the values it could read.
            throw new IllegalStateException("options.txt could not be read", e);
        }
        options.forEach((key, option) -> {
            String value = lines.get(key);
            if (value != null) ((class_7172<Object>) option).method_41748(parse(option.method_41753(), value));
        });
        for (class_304 binding : field_1839) {
            String key = lines.get("key_" + binding.method_1431());
            if (key != null) binding.method_1422(class_3675.method_15981(key));
        }
        for (class_1664 part : class_1664.values()) {
            String shown = lines.get("modelPart_" + part.method_7429());
            if (shown != null) method_1631(part, Boolean.parseBoolean(shown));
        }
        class_304.method_1426();
    }

    private static Object parse(Object current, String value) {
        if (current instanceof Boolean) return Boolean.parseBoolean(value);
        if (current instanceof Double) return Double.parseDouble(value);
        for (Object constant : ((Enum<?>) current).getDeclaringClass().getEnumConstants()) {
            if (constant.toString().equals(value)) return constant;
        }
        throw new IllegalArgumentException("Unknown value " + value);
    }

    private <T> class_7172<T> add(String key, T value) {
        return add(key, value, any -> true);
    }

    private <T> class_7172<T> add(String key, T value, java.util.function.Predicate<T> valid) {
        class_7172<T> option = new class_7172<>(key, value, valid);
        options.put(key, option);
        return option;
    }

    public class_7172<Boolean> method_42450() {
        return toggleSprint;
    }

    public class_7172<class_4063> method_42528() {
        return renderClouds;
    }

    public class_7172<Boolean> method_42435() {
        return entityShadows;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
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

    private final java.util.Set<class_1664> enabledPlayerModelParts = java.util.EnumSet.allOf(class_1664.class);

    /**
     * Only the set changes here; the game's method also sends the updated client settings to the
     * server after each change.
     */
    public void method_1631(class_1664 part, boolean enabled) {
        if (enabled) enabledPlayerModelParts.add(part);
        else enabledPlayerModelParts.remove(part);
    }

    public boolean method_32594(class_1664 part) {
        return enabledPlayerModelParts.contains(part);
    }

    /** Writes options.txt as key:value lines, then key_<binding>:<key> and modelPart_<part>:<shown> as the game does. */
    public void method_1640() {
        StringBuilder out = new StringBuilder();
        options.forEach((key, option) -> out.append(key).append(':').append(option.method_41753()).append('\n'));
        for (class_304 binding : field_1839) out.append("key_").append(binding.method_1431()).append(':').append(binding.method_1428()).append('\n');
        for (class_1664 part : class_1664.values()) out.append("modelPart_").append(part.method_7429()).append(':').append(method_32594(part)).append('\n');
        try {
            Files.createDirectories(optionsFile.toPath().getParent());
            Files.writeString(optionsFile.toPath(), out);
        } catch (IOException e) {
            // The game's write logs a failure instead of throwing.
            throw new IllegalStateException("options.txt could not be written", e);
        }
    }

    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");

    public final java.util.List<String> field_1887 = new java.util.ArrayList<>();

    private final class_7172<Boolean> toggleSneak = add("toggleCrouch", false);

    public class_7172<Boolean> method_42449() {
        return toggleSneak;
    }

    private final class_7172<Double> gamma = add("gamma", 0.5, value -> value >= 0.0 && value <= 1.0);

    public class_7172<Double> method_42473() {
        return gamma;
    }

    public class_7172<Boolean> method_42439() {
        return invertYMouse;
    }

    public class_7172<Double> method_41806() {
        return mouseWheelSensitivity;
    }

    public class_7172<Boolean> method_42440() {
        return realmsNotifications;
    }

    public class_7172<Boolean> method_47609() {
        return telemetryOptInExtra;
    }
}
