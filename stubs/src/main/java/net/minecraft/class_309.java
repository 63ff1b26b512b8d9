// Stand-in for Minecraft's Keyboard: only its clipboard, held in memory.
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public String method_1460() {
        return clipboard;
    }

    public void method_1455(String text) {
        this.clipboard = text;
    }
}
