/*
 * Mirrors the world scoreboard's sidebar objective into a HUD panel. updateLayout rebuilds the
 * cached rows, the title and the size only when the tick counter, the chosen objective or the
 * scoreboard instance changes. render, getWidth and getHeight all call it first, so whichever of
 * them runs first in a tick does the work. A layoutHeight of 0 means there is no objective and
 * makes render draw nothing.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.brivatix.nexa.HudManager.HudElement;

@Environment(EnvType.CLIENT)
public class ScoreboardHud extends HudElement {
    /**
     * These are the cache key compared in updateLayout; the other defaults match the empty,
     * no-objective layout.
     */
    private int layoutTick = -1;
    private class_269 layoutScoreboard;
    private class_266 layoutObjective;
    private List<ScoreboardEntry> entries = List.of();
    private class_2561 title = class_2561.method_43473();
    private int layoutWidth = 80;
    private int layoutHeight;

    public ScoreboardHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/scoreboard_icon.png"));
        this.id = "scoreboard";
        this.name = "Scoreboard";
        this.description = "Sunucu skor tablosunu (Scoreboard) özelleştirilebilir panelde gösterir.";
    }

    private class_266 findSidebarObjective() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return null;
        }

        class_269 scoreboard = client.field_1687.method_8428();
        class_266 objective = null;
        // The team is looked up by the player's method_5820 name. A team color index of 2, for
        // example, reads slot 5, and a missing objective there falls back to slot 1.
        class_268 team = scoreboard.method_1164(client.field_1724.method_5820());
        // Team-colored sidebar slots start at 3
        if (team != null && team.method_1202() != null && team.method_1202().method_536() >= 0) {
            objective = scoreboard.method_1189(3 + team.method_1202().method_536());
        }

        return objective != null ? objective : scoreboard.method_1189(1);
    }

    private List<ScoreboardEntry> collectEntries(class_266 objective, class_269 scoreboard) {
        // Names starting with "#" are dropped and the rest are sorted by the reversed field_1413
        // comparator and cut to 15 rows. Each name is decorated with its own team, and each
        // score's pixel width is measured once here for right alignment.
        return scoreboard.method_1184(objective).stream()
                .filter(score -> score.method_1129() != null && !score.method_1129().startsWith("#"))
                .sorted(class_267.field_1413.reversed())
                .limit(15)
                .map(entry -> {
                    class_5250 name = class_268.method_1142(
                            scoreboard.method_1164(entry.method_1129()),
                            class_2561.method_43470(entry.method_1129())
                    );
                    class_5250 score = class_2561.method_43470(Integer.toString(entry.method_1126())).method_27692(class_124.field_1061);
                    int scoreWidth = class_310.method_1551().field_1772.method_27525(score);
                    return new ScoreboardEntry(name, score, scoreWidth);
                })
                .toList();
    }

    private void updateLayout() {
        class_310 client = class_310.method_1551();
        class_266 objective = findSidebarObjective();
        class_269 scoreboard = client.field_1687 == null ? null : client.field_1687.method_8428();
        int tick = client.field_1705.method_1738();
        if (tick == layoutTick && objective == layoutObjective && scoreboard == layoutScoreboard) {
            return;
        }
        layoutTick = tick;
        layoutObjective = objective;
        layoutScoreboard = scoreboard;
        if (objective == null) {
            entries = List.of();
            title = class_2561.method_43473();
            layoutWidth = 80;
            layoutHeight = 0;
            return;
        }
        // hideNumbers is not part of the cache key, so toggling it changes the width only at the
        // next rebuild, although render reads it every frame.
        boolean hideNumbers = getConfig().getBool("hideNumbers", false);
        entries = collectEntries(objective, scoreboard);
        title = objective.method_1114().method_27661();

        // The width is the widest of the title and every "name: score" row, plus 8 of padding; the
        // height is 14 plus 9 per row, so 3 rows give 41.
        int maxWidth = client.field_1772.method_27525(title);
        int colonWidth = client.field_1772.method_1727(": ");
        for (ScoreboardEntry entry : entries) {
            maxWidth = Math.max(maxWidth, client.field_1772.method_27525(entry.name)
                    + (hideNumbers ? 0 : colonWidth + entry.scoreWidth));
        }
        layoutWidth = maxWidth + 8;
        layoutHeight = entries.size() * 9 + 14;
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        updateLayout();
        if (layoutHeight == 0) {
            return;
        }

        class_310 client = class_310.method_1551();
        boolean hideNumbers = getConfig().getBool("hideNumbers", false);
        drawBackground(context, layoutWidth, layoutHeight);
        // The title is centered at y 2, and the rows start below it at y 12.
        context.method_51439(client.field_1772, title, layoutWidth / 2 - client.field_1772.method_27525(title) / 2, 2, 0xFFFFFFFF, true);

        int rowY = 12;
        for (ScoreboardEntry entry : entries) {
            context.method_51439(client.field_1772, entry.name, 2, rowY, 0xFFFFFFFF, true);
            if (!hideNumbers) {
                // Scores are right-aligned 2 pixels from the panel edge, using the width measured
                // in collectEntries.
                context.method_51439(client.field_1772, entry.score, layoutWidth - entry.scoreWidth - 2, rowY, 0xFFFF5555, true);
            }
            rowY += 9;
        }
    }

    @Override
    public int getWidth() {
        updateLayout();
        return layoutWidth;
    }

    @Override
    public int getHeight() {
        updateLayout();
        return layoutHeight;
    }

    @Environment(EnvType.CLIENT)
    private static class ScoreboardEntry {
        final class_2561 name;
        final class_2561 score;
        final int scoreWidth;

        ScoreboardEntry(class_2561 name, class_2561 score, int scoreWidth) {
            this.name = name;
            this.score = score;
            this.scoreWidth = scoreWidth;
        }
    }
}
