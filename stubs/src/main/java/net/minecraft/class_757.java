// Stand-in for Minecraft's GameRenderer.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944();
    /** The post-processing chain in use (a super-secret setting or a mod's effect); null when none. */
    protected class_279 field_4024;

    public static class_5944 method_34540() {
        return POSITION_COLOR;
    }

    /** Loads a post-processing chain; one that cannot be loaded is left off, as the game does. */
    protected void method_3168(class_2960 id) {
        method_3207();
        class_310 client = class_310.method_1551();
        try {
            field_4024 = new class_279(client.method_1531(), client.method_1478(), client.method_1522(), id);
        } catch (java.io.IOException e) {
            System.err.println("Failed to load shader: " + id + " (" + e + ")");
        }
    }

    protected void method_3207() {
        if (field_4024 != null) field_4024.close();
        field_4024 = null;
    }
}
