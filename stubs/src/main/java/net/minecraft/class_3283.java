// Stand-in for Minecraft's ResourcePackManager: the packs found and the ids of the enabled ones, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3283 {
    public final Map<String, class_3288> available = new LinkedHashMap<>();
    private final List<String> enabled = new ArrayList<>();

    public class_3283() {
        available.put("vanilla", new class_3288("vanilla", class_2561.method_43470("Default"), class_2561.method_43470("The default look of Minecraft")));
        enabled.add("vanilla");
    }

    /** Looks for packs again; the stand-in's packs are the ones put into available. */
    public void method_14445() {
    }

    public Collection<String> method_29206() {
        return available.keySet();
    }

    public void method_14447(Collection<String> names) {
        enabled.clear();
        for (String name : names) if (available.containsKey(name)) enabled.add(name);
    }

    public Collection<class_3288> method_14444() {
        List<class_3288> profiles = new ArrayList<>();
        for (String name : enabled) profiles.add(available.get(name));
        return profiles;
    }
}
