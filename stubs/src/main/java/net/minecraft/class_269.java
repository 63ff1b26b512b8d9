// Stand-in for Minecraft's Scoreboard: objectives by display slot (1 = sidebar), scores, teams by member name.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    public final Map<Integer, class_266> displaySlots = new HashMap<>();
    public final Map<class_266, List<class_267>> scores = new HashMap<>();
    public final Map<String, class_268> teams = new HashMap<>();

    public class_266 method_1189(int slot) {
        return displaySlots.get(slot);
    }

    /**
     * The scores come back in insertion order, while the game sorts them with its score
     * comparator.
     */
    public Collection<class_267> method_1184(class_266 objective) {
        return new ArrayList<>(scores.getOrDefault(objective, List.of()));
    }

    public class_268 method_1164(String playerName) {
        return teams.get(playerName);
    }
}
