// Stand-in for Minecraft's ItemCooldownManager: the cooldown left per item (0..1).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    public final Map<class_1792, Float> cooldowns = new HashMap<>();

    public float method_7905(class_1792 item, float tickDelta) {
        return cooldowns.getOrDefault(item, 0.0F);
    }
}
