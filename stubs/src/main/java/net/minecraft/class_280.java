// Stand-in for Minecraft's JsonEffectShaderProgram.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_280 {
    private final Map<String, class_278> uniforms = new HashMap<>();

    /**
     * Every name gets a stored uniform that keeps its values, while the game gives unknown names a
     * dummy.
     */
    public class_278 method_1275(String name) {
        return uniforms.computeIfAbsent(name, n -> new class_278());
    }
}
