// Stand-in for Minecraft's NbtCompound: string keys and values, compared by content.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public String method_10558(String key) {
        return values.getOrDefault(key, "");
    }

    /** Whether the key holds a value of the NBT type (8 = string; the stand-in compound holds only strings). */
    public boolean method_10573(String key, int type) {
        return type == 8 && values.containsKey(key);
    }

    /** The compound under the key; an empty one when there is none, as the game returns. */
    public class_2487 method_10562(String key) {
        // Always empty here; the game returns the stored compound when the key holds one.
        return new class_2487();
    }
}
