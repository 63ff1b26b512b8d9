// Stand-in for Fabric API's ResourceManagerHelper: keeps the reload listeners of each resource type.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3264;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    public final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        // Repeated ids are added again here; Fabric warns and skips them.
        listeners.add(listener);
    }
}
