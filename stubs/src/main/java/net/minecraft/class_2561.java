// Stand-in for Minecraft's Text.
package net.minecraft;

public interface class_2561 extends class_5348 {
    String getString();

    default class_2583 method_10866() {
        return class_2583.field_24360;
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    default class_5250 method_27661() {
        return new class_5250(getString());
    }

    default class_5481 method_30937() {
        String line = getString();
        return () -> line;
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /**
     * Returns the key itself as literal text; the game translates it when shown.
     */
    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    static class_2561 method_30163(String text) {
        return new class_5250(text);
    }
}
