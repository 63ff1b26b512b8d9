// Stand-in for Minecraft's KeyBinding: a named key that a run can press.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 implements Comparable<class_304> {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final String category;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.defaultKey = type.method_1447(code);
        this.boundKey = defaultKey;
        ALL.add(this);
    }

    /** Presses or releases every binding bound to this key, as the game does on a key event. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) {
                binding.method_23481(pressed);
                if (pressed) binding.timesPressed++;
            }
        }
    }

    public static void method_1426() {
    }

    /** Releases every binding and forgets its pending presses (the game does so when a screen opens). */
    public static void method_1437() {
        for (class_304 binding : ALL) {
            binding.pressed = false;
            binding.timesPressed = 0;
        }
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    public String method_1431() {
        return translationKey;
    }

    public String method_1423() {
        return category;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    public boolean method_1415() {
        return boundKey.equals(class_3675.field_16237);
    }

    public String method_1428() {
        return boundKey.method_1441();
    }

    public class_2561 method_16007() {
        return class_2561.method_43471(boundKey.method_1441());
    }

    /** Every binding created so far, vanilla and mod ones (GameOptions lists them as its key bindings). */
    static class_304[] all() {
        return ALL.toArray(new class_304[0]);
    }

    /** The key it is bound to now (Fabric reads it through an accessor). */
    public class_3675.class_306 getBoundKey() {
        return boundKey;
    }

    @Override
    public int compareTo(class_304 other) {
        return translationKey.compareTo(other.translationKey);
    }
}
