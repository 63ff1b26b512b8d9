// Stand-in for Minecraft's PostEffectPass.
package net.minecraft;

public class class_283 {
    private final class_280 program = new class_280();

    public class_280 method_1295() {
        return program;
    }
}
