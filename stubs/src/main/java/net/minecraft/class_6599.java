// Stand-in for Minecraft's ControlsOptionsScreen: the vanilla controls page (no options of its own here).
package net.minecraft;

public class class_6599 extends class_4667 {
    public class_6599(class_437 parent, class_315 options) {
        super(parent, options, class_2561.method_43471("controls.title"));
    }
}
