/*
 * Totals how many of each chosen item sit across all inventory slots and lays the totals out as a
 * grid of icon-plus-number cells. The tracked list comes from the config's trackedItems entry when
 * it is a list; otherwise three boolean options each add a fixed item. buildEntries does the
 * counting and caches the result, keyed on the frame counter, the field_1724 object, the config
 * object and an options hash, so getWidth, getHeight and render in one frame share one
 * computation. cachedCellWidth is set as a side effect and is only current after buildEntries has
 * run.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager.HudConfig;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.Screen.ItemCounterScreen;

@Environment(EnvType.CLIENT)
public class ItemCounterHud extends HudElement {

    public ItemCounterHud() {
        this.id = "item_counter";
        this.name = "Eşya Sayacı";
        this.description = "İstediğin eşyaları seç, envanterdeki toplamlarını takip et.";
        this.icon = new class_2960("nexa", "textures/gui/modcard/itemupdate_icon.png");
        this.x = 8;
        this.y = 130;
    }

    /**
     * Sums stack sizes over every slot whose stack passes method_31574(item); a null player yields
     * 0.
     */
    public static int countInventory(class_746 player, class_1792 item) {
        if (player == null) return 0;
        int total = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); ++slot) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) total += stack.method_7947();
        }
        return total;
    }

    /**
     * Parses each list entry with method_12829 and keeps only ids that the registry contains and
     * that do not resolve to field_8162. The LinkedHashSet drops duplicates while keeping
     * first-seen order, and at most 24 ids are kept.
     */
    public List<String> trackedIds() {
        Object raw = this.getConfig().extra.get("trackedItems");
        LinkedHashSet<String> seen = new LinkedHashSet<String>();
        if (raw instanceof List) {
            for (Object entry : (List<?>) raw) {
                class_2960 id = class_2960.method_12829(String.valueOf(entry));
                if (id != null && class_7923.field_41178.method_10250(id) && class_7923.field_41178.method_10223(id) != class_1802.field_8162) {
                    seen.add(id.toString());
                    if (seen.size() >= 24) break;
                }
            }
        } else {
            // Without a trackedItems list, each of the three options, all on by default, adds one
            // fixed id.
            if (this.getConfig().getBool("xpBottle", true)) seen.add("minecraft:experience_bottle");
            if (this.getConfig().getBool("tntMinecart", true)) seen.add("minecraft:tnt_minecart");
            if (this.getConfig().getBool("totems", true)) seen.add("minecraft:totem_of_undying");
        }
        // Returns an unmodifiable copy, so callers cannot alter the set.
        return List.copyOf(seen);
    }

    @Environment(EnvType.CLIENT)
    private record CounterEntry(class_1792 item, int count, class_1799 icon, String label, int textWidth) {}
    /**
     * MIN_VALUE makes the first buildEntries call miss the cache.
     */
    private int cacheTick = Integer.MIN_VALUE;
    private int cacheOptions;
    /**
     * Cell width in pixels: 26 plus the widest count label, rewritten on each cache miss in
     * buildEntries.
     */
    private int cachedCellWidth = 26;
    private Object cacheOwner;
    private Object cacheConfig;
    private List<CounterEntry> cached = List.of();

    private List<CounterEntry> buildEntries() {
        class_310 mc = class_310.method_1551();
        HudConfig config = this.getConfig();
        boolean preview = mc.field_1755 instanceof HudEditorScreen;
        boolean hideZero = config.getBool("skipZero", false);
        // The raw list's hashCode represents its contents in the cache key, so editing
        // trackedItems forces a rebuild. options packs preview, skipZero and the three default
        // flags into the low bits, added to 31 times that hash.
        int tracked = (config.extra == null ? null : config.extra.get("trackedItems")) instanceof List<?> list ? list.hashCode() : 0;
        int options = 31 * tracked + (preview ? 1 : 0) + (hideZero ? 2 : 0)
                + (config.getBool("xpBottle", true) ? 4 : 0)
                + (config.getBool("tntMinecart", true) ? 8 : 0)
                + (config.getBool("totems", true) ? 16 : 0);
        // method_1738 serves as the frame counter, and the player and config are compared by
        // identity, so a new player or preset also forces a rebuild.
        int frame = mc.field_1705.method_1738();
        if (this.cacheTick == frame && this.cacheOwner == mc.field_1724 && this.cacheConfig == config && this.cacheOptions == options) {
            return this.cached;
        }
        this.cacheTick = frame; cacheOwner = mc.field_1724; cacheConfig = config; cacheOptions = options;
        List<String> trackedItems = this.trackedIds();
        // Totals per item across all non-empty slots, merged with Integer::sum; stacks of 32 and
        // 16 of one item give 48.
        Map<class_1792, Integer> actual = new HashMap<class_1792, Integer>();
        if (mc.field_1724 != null) {
            for (int slot = 0; slot < mc.field_1724.method_31548().method_5439(); ++slot) {
                class_1799 stack = mc.field_1724.method_31548().method_5438(slot);
                if (!stack.method_7960()) {
                    actual.merge(stack.method_7909(), stack.method_7947(), Integer::sum);
                }
            }
        }
        List<CounterEntry> entries = new ArrayList<CounterEntry>();
        int width = 0;
        for (String id : trackedItems) {
            // trackedIds has already checked each id against the registry before it reaches this
            // lookup.
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
            int count = actual.getOrDefault(item, 0);
            // In the editor, zero counts show as 16 so the layout can be previewed; since preview
            // counts are then never zero, skipZero hides nothing there.
            if (preview && count == 0) {
                count = 16;
            }
            if (hideZero && count <= 0) continue;
            String label = Integer.toString(count);
            int textWidth = mc.field_1772.method_1727(label);
            width = Math.max(width, textWidth);
            entries.add(new CounterEntry(item, count, new class_1799(item), label, textWidth));
        }
        // The label is drawn at x + 23 inside the cell, and 26 leaves room up to there plus a
        // margin; a widest label of 12 pixels gives 38-pixel cells.
        this.cachedCellWidth = 26 + width;
        this.cached = List.copyOf(entries);
        return this.cached;
    }

    private int columnsFor(int count) {
        // Configured column count, at least 1 and never more than the entry count; columns 3 with
        // 2 entries gives 2, and 0 entries still gives 1.
        return Math.min(Math.max(1, this.getConfig().getInt("columns", 3)), Math.max(1, count));
    }

    @Override
    public class_437 getSettingsScreen(class_437 parent) {
        return new ItemCounterScreen(parent, this);
    }

    @Override
    public int getWidth() {
        // Java evaluates the left operand first, so buildEntries runs before cachedCellWidth is
        // read and the product uses the fresh width.
        return this.columnsFor(this.buildEntries().size()) * this.cachedCellWidth;
    }

    @Override
    public int getHeight() {
        int count = this.buildEntries().size();
        int columns = this.columnsFor(count);
        // Rows are the ceiling of count over columns, 22 pixels each, with a 22-pixel minimum; 7
        // entries in 3 columns give 3 rows, 66 pixels.
        return Math.max(22, ((count + columns - 1) / columns) * 22);
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        List<CounterEntry> entries = this.buildEntries();
        // With no entries nothing is drawn, not even the background, though getHeight still
        // reports 22.
        if (entries.isEmpty()) return;
        int columns = this.columnsFor(entries.size());
        int cell = this.cachedCellWidth;
        this.drawBackground(graphics, columns * cell, Math.max(22, ((entries.size() + columns - 1) / columns) * 22));
        for (int i = 0; i < entries.size(); ++i) {
            CounterEntry entry = entries.get(i);
            // Entries fill row by row: index 4 in 3 columns lands at column 1, row 1.
            int x = (i % columns) * cell;
            int y = (i / columns) * 22;
            graphics.method_51427(entry.icon(), x + 3, y + 3);
            this.drawString(graphics, entry.label(), x + 23, y + 7);
        }
    }
}
