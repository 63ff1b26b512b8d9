// Stand-in for Minecraft's ChatScreen: the chat input, opened with the text it starts with.
package net.minecraft;

public class class_408 extends class_437 {
    protected class_342 field_2382;
    private final String field_18973;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.field_18973 = originalChatText;
    }

    @Override
    protected void method_25426() {
        // Unlike Minecraft, no command suggestions are set up here.
        field_2382 = new class_342(field_22793, 4, field_22790 - 12, field_22789 - 4, 12, class_2561.method_43471("chat.editBox"));
        field_2382.method_1880(256);
        field_2382.method_1852(field_18973);
        method_25429(field_2382);
        method_25395(field_2382);
    }
}
