// Stand-in for Minecraft's DefaultedRegistry: values by id, the default value for an unknown id.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Filled only through put, a method Minecraft's registry lacks, and always under the minecraft
 * namespace.
 */
public class class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;

    public class_7922(String defaultId) {
        this.defaultId = new class_2960("minecraft", defaultId);
    }

    /** Registers the value as minecraft:path. */
    public <V extends T> V put(String path, V value) {
        class_2960 id = new class_2960("minecraft", path);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T method_10223(class_2960 id) {
        T value = byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Stream<T> method_10220() {
        return byId.values().stream();
    }
}
