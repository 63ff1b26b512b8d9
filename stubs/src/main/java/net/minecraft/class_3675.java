// Stand-in for Minecraft's InputUtil: GLFW key and mouse codes as keys with translation keys.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3675 {
    private static final Map<String, class_306> BY_NAME = new ConcurrentHashMap<>();
    public static final class_306 field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);

    /**
     * The scan code is ignored; the game makes a scan-code key from it when the key code is
     * GLFW_KEY_UNKNOWN.
     */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    public static class_306 method_15981(String translationKey) {
        class_306 known = BY_NAME.get(translationKey);
        if (known != null) return known;
        for (class_307 type : class_307.values()) {
            String prefix = type == class_307.field_1672 ? "key.mouse." : "key.keyboard.";
            if (!translationKey.startsWith(prefix)) continue;
            String rest = translationKey.substring(prefix.length());
            for (int code = -1; code <= GLFW.GLFW_KEY_LAST; code++) {
                if (type.method_1447(code).method_1441().equals(translationKey)) return type.method_1447(code);
            }
            if (type == class_307.field_1672 && rest.matches("\\d+")) return type.method_1447(Integer.parseInt(rest) - 1);
        }
        throw new IllegalArgumentException("Unknown key name: " + translationKey);
    }

    public enum class_307 {
        field_1668,
        field_1671,
        field_1672;

        private final Map<Integer, class_306> keys = new ConcurrentHashMap<>();

        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> {
                class_306 key = new class_306(this, c);
                BY_NAME.putIfAbsent(key.method_1441(), key);
                return key;
            });
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }

        public String method_1441() {
            if (type == class_307.field_1672) {
                return switch (code) {
                    case 0 -> "key.mouse.left";
                    case 1 -> "key.mouse.right";
                    case 2 -> "key.mouse.middle";
                    default -> "key.mouse." + (code + 1);
                };
            }
            // A scan-code key also falls through to these keyboard names; the game names it
            // scancode followed by its code.
            if (code == GLFW.GLFW_KEY_UNKNOWN) return "key.keyboard.unknown";
            if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return "key.keyboard." + Character.toLowerCase((char) code);
            if (code >= GLFW.GLFW_KEY_F1 && code <= GLFW.GLFW_KEY_F25) return "key.keyboard.f" + (code - GLFW.GLFW_KEY_F1 + 1);
            if (code >= GLFW.GLFW_KEY_KP_0 && code <= GLFW.GLFW_KEY_KP_9) return "key.keyboard.keypad." + (code - GLFW.GLFW_KEY_KP_0);
            return switch (code) {
                case GLFW.GLFW_KEY_SPACE -> "key.keyboard.space";
                case GLFW.GLFW_KEY_ESCAPE -> "key.keyboard.escape";
                case GLFW.GLFW_KEY_ENTER -> "key.keyboard.enter";
                case GLFW.GLFW_KEY_TAB -> "key.keyboard.tab";
                case GLFW.GLFW_KEY_BACKSPACE -> "key.keyboard.backspace";
                case GLFW.GLFW_KEY_LEFT_SHIFT -> "key.keyboard.left.shift";
                case GLFW.GLFW_KEY_RIGHT_SHIFT -> "key.keyboard.right.shift";
                case GLFW.GLFW_KEY_LEFT_CONTROL -> "key.keyboard.left.control";
                case GLFW.GLFW_KEY_RIGHT_CONTROL -> "key.keyboard.right.control";
                case GLFW.GLFW_KEY_LEFT_ALT -> "key.keyboard.left.alt";
                case GLFW.GLFW_KEY_RIGHT_ALT -> "key.keyboard.right.alt";
                case GLFW.GLFW_KEY_UP -> "key.keyboard.up";
                case GLFW.GLFW_KEY_DOWN -> "key.keyboard.down";
                case GLFW.GLFW_KEY_LEFT -> "key.keyboard.left";
                case GLFW.GLFW_KEY_RIGHT -> "key.keyboard.right";
                case GLFW.GLFW_KEY_KP_DECIMAL -> "key.keyboard.keypad.decimal";
                case GLFW.GLFW_KEY_KP_DIVIDE -> "key.keyboard.keypad.divide";
                case GLFW.GLFW_KEY_KP_MULTIPLY -> "key.keyboard.keypad.multiply";
                case GLFW.GLFW_KEY_KP_SUBTRACT -> "key.keyboard.keypad.subtract";
                case GLFW.GLFW_KEY_KP_ADD -> "key.keyboard.keypad.add";
                // Unlisted keys get a code-numbered name, so game names such as key.keyboard.comma
                // throw in the lookup above instead of resolving.
                default -> "key.keyboard.code." + code;
            };
        }

        @Override
        public String toString() {
            return method_1441();
        }
    }
}
