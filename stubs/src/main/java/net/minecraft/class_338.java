// Stand-in for Minecraft's ChatHud.
package net.minecraft;

public class class_338 {
    public int resets;

    public void method_1817() {
        resets++;
    }

    public final java.util.List<class_2561> messages = new java.util.ArrayList<>();

    public void method_1812(class_2561 message) {
        messages.add(message);
    }

    /**
     * Keeps only the text, dropping the signature and indicator.
     */
    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        messages.add(message);
    }
}
