// Stand-in for Minecraft's Formatting: the colours the mod uses and the stripping of section-sign codes.
package net.minecraft;

public enum class_124 {
    field_1054,
    field_1080,
    field_1061;

    public static String method_539(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }

    /** The colour index (0 black .. 15 white). */
    public int method_536() {
        return switch (name()) {
            case "field_1054" -> 14;
            case "field_1080" -> 7;
            case "field_1061" -> 12;
            default -> -1;
        };
    }
}
