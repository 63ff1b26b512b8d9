// Stand-in for Minecraft's LanguageOptionsScreen: the vanilla language page.
package net.minecraft;

public class class_426 extends class_4667 {
    private final class_1076 languageManager;

    public class_426(class_437 parent, class_315 options, class_1076 languageManager) {
        super(parent, options, class_2561.method_43471("options.language.title"));
        this.languageManager = languageManager;
    }
}
