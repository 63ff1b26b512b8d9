// Stand-in for Minecraft's ScoreboardPlayerScore: one holder's score of an objective.
package net.minecraft;

import java.util.Comparator;

public class class_267 {
    /** Lower scores first, then names in reverse order, as the game sorts them. */
    public static final Comparator<class_267> field_1413 = (a, b) -> a.score != b.score
            ? Integer.compare(a.score, b.score) : b.playerName.compareToIgnoreCase(a.playerName);
    private final String playerName;
    private final int score;

    public class_267(String playerName, int score) {
        this.playerName = playerName;
        this.score = score;
    }

    public String method_1129() {
        return playerName;
    }

    public int method_1126() {
        return score;
    }
}
