// Stand-in for Minecraft's OptionsScreen: the vanilla options menu, returning to its parent when closed.
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 settings;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
        this.settings = options;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
