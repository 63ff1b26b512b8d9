// Stand-in for Minecraft's InGameHud.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();
    protected class_2561 field_2018;

    public class_338 method_1743() {
        return chatHud;
    }

    /** The HUD's tick counter (the game advances it once a client tick). */
    public int ticks;
    private final class_337 bossBarHud = new class_337();

    public int method_1738() {
        return ticks;
    }

    public class_337 method_1740() {
        return bossBarHud;
    }

    private final class_365 spectatorHud = new class_365();

    public class_365 method_1739() {
        return spectatorHud;
    }
}
