// Stand-in for Minecraft's DeathScreen: shown when the player dies, with the death message.
package net.minecraft;

public class class_418 extends class_437 {
    private final class_2561 message;
    private final boolean hardcore;

    public class_418(class_2561 message, boolean isHardcore) {
        super(class_2561.method_43471(isHardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.message = message;
        this.hardcore = isHardcore;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
