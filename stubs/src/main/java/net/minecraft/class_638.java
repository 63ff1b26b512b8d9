// Stand-in for Minecraft's ClientWorld.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /** Leaving the world: the server connection is closed (there is none here). */
    public void method_8525() {
    }

    private final class_5271 properties = new class_5271();

    public class_5271 method_28104() {
        return properties;
    }

    // Stand-in for ClientWorld.Properties: holds the time of day set on it.
    public static class class_5271 {
        public long timeOfDay;

        public void method_165(long time) {
            this.timeOfDay = time;
        }
    }
}
