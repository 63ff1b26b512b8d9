// Stand-in for Minecraft's MultiplayerScreen: the vanilla screen, returning to its parent when closed.
package net.minecraft;

public class class_500 extends class_437 {
    private final class_437 field_3049;

    public class_500(class_437 parent) {
        super(class_2561.method_43471("multiplayer.title"));
        this.field_3049 = parent;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(field_3049);
    }
}
