// Stand-in for Minecraft's SharedConstants: the game version.
package net.minecraft;

public class class_155 {
    /**
     * Always 1.20.1 here; the game reports the version it runs.
     */
    private static final class_6489 VERSION = () -> "1.20.1";

    public static class_6489 method_16673() {
        return VERSION;
    }
}
