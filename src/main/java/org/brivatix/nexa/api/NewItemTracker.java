/*
 * Finds items newly gained in the player's inventory by summing counts every 5 ticks and comparing
 * them with the previous sample. Gained items stay marked for a configurable time. A feed of at
 * most 4 recent pickups is drawn at the right edge of the screen by renderFeed. All state is
 * static and tied to one world and player object. Changing either, disabling the feature, or
 * losing the player clears everything. isNew and matches let other code test a stack against the
 * marked set or a text query.
 */
package org.brivatix.nexa.api;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import org.brivatix.nexa.Config.InventoryToolsConfig;
import org.brivatix.nexa.HudManager.HudBounds;

@Environment(EnvType.CLIENT)
public final class NewItemTracker {
    /**
     * Maps each item key to the player age in ticks after which its mark expires.
     */
    private static final Map<ItemKey, Integer> NEW = new HashMap<>();
    /**
     * Newest entry first, trimmed to 4 entries.
     */
    private static final ArrayDeque<FeedEntry> FEED = new ArrayDeque<>();

    /**
     * Compared by identity with the client's current world and player to detect a change.
     */
    private static Object world, player;
    /**
     * Per-key totals from the last sample; null until the first sample, so the first sample after
     * a reset never reports gains.
     */
    private static Map<ItemKey, Integer> previous;
    /**
     * Player age at which the next sample is due; a reset sets it to 0, so the first tick
     * afterward samples immediately.
     */
    private static int nextSample;

    private NewItemTracker() {
    }

    /**
     * A null or blank query matches any stack, even an empty one. Otherwise the stack must be
     * non-empty, and the lowercased query must appear in the lowercased display name or the
     * registry id. For example, "Dia" matches a stack named "Diamond Sword".
     */
    public static boolean matches(class_1799 stack, String query) {
        if (query == null || query.isBlank()) return true;

        String normalized = query.toLowerCase(Locale.ROOT);

        return !stack.method_7960() && (
                stack.method_7964()
                        .getString()
                        .toLowerCase(Locale.ROOT)
                        .contains(normalized) ||
                        class_7923.field_41178.method_10221(stack.method_7909())
                                .toString()
                                .contains(normalized)
        );
    }

    public static void tick(class_310 client) {
        InventoryToolsConfig config = InventoryToolsConfig.getInstance();

        if (!config.enabled || client.field_1724 == null || (!config.newItems && !config.pickupFeed)) {
            reset();
            return;
        }

        if (world != client.field_1687 || player != client.field_1724) {
            reset();
            world = client.field_1687;
            player = client.field_1724;
        }

        int ageInTicks = client.field_1724.field_6012;
        if (ageInTicks < nextSample) return;

        nextSample = ageInTicks + 5;
        // Expiry is checked only when sampling, so an entry can outlive its time by up to 4 ticks.
        // An entry whose time equals the current age survives this pass.
        NEW.values().removeIf(expiresAt -> expiresAt < ageInTicks);
        FEED.removeIf(entry -> entry.until() < ageInTicks);

        Map<ItemKey, Integer> current = new HashMap<>();
        Map<ItemKey, class_1799> representatives = new HashMap<>();

        // Sums counts per item-and-tag key across all slots. The first stack seen for each key is
        // kept as the feed icon.
        for (int slot = 0; slot < client.field_1724.method_31548().method_5439(); slot++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(slot);
            if (stack.method_7960()) continue;

            ItemKey key = ItemKey.fromStack(stack);
            current.merge(key, stack.method_7947(), Integer::sum);
            representatives.putIfAbsent(key, stack);
        }

        // Compare totals with the previous sample to find newly gained items.
        if (previous != null) {
            for (Map.Entry<ItemKey, Integer> entry : current.entrySet()) {
                // Only rising totals count, so moving items between slots or losing some reports
                // nothing. For example, 10 before and 26 now gives an increase of 16. The mark
                // lasts highlightSeconds clamped to 1..30, times 20 ticks; 5 seconds gives 100
                // ticks.
                int increase = entry.getValue() - previous.getOrDefault(entry.getKey(), 0);
                if (increase <= 0) continue;

                int seconds = Math.max(1, Math.min(30, config.highlightSeconds));
                NEW.put(entry.getKey(), ageInTicks + seconds * 20);

                if (config.pickupFeed) {
                    // The icon copy is set to count 1, and the gained amount is carried separately
                    // in the entry. Feed entries expire 100 ticks after they are added.
                    class_1799 stack = representatives.get(entry.getKey()).method_7972();
                    stack.method_7939(1);

                    FEED.addFirst(new FeedEntry(stack, increase, ageInTicks + 100));

                    while (FEED.size() > 4) {
                        FEED.removeLast();
                    }
                }
            }
        }

        previous = current;
    }

    /**
     * Linear scan over all marked keys, comparing item id and tag with each.
     */
    public static boolean isNew(class_1799 stack) {
        if (stack.method_7960()) return false;

        for (ItemKey key : NEW.keySet()) {
            if (key.matchesStack(stack)) return true;
        }

        return false;
    }

    public static void reset() {
        world = null;
        previous = null;
        nextSample = 0;
        NEW.clear();
        FEED.clear();
    }

    /**
     * Draws each feed entry as a 158x25 panel, 8 pixels from the right edge. Panels start at y 72
     * with a 3-pixel gap between them. Nothing is drawn when the feature is off, there is no
     * player, field_1842 is set, or a screen other than class_408 or class_465 is open.
     */
    public static void renderFeed(class_332 graphics, float partialTick) {
        class_310 client = class_310.method_1551();
        InventoryToolsConfig config = InventoryToolsConfig.getInstance();

        if (
                !config.enabled ||
                        !config.pickupFeed ||
                        client.field_1724 == null ||
                        client.field_1690.field_1842 ||
                        (
                                client.field_1755 != null &&
                                        !(client.field_1755 instanceof class_408) &&
                                        !(client.field_1755 instanceof class_465)
                        )
        ) {
            return;
        }

        int width = 158;
        int height = 25;
        int x = client.method_22683().method_4486() - width - 8;
        int y = 72;

        for (FeedEntry entry : FEED) {
            // A slot that overlaps HudBounds is left empty, and the entry meant for it is not
            // drawn this frame; the next entry takes the next slot down.
            if (HudBounds.overlaps(x, y, width, height)) {
                y += height + 3;
                continue;
            }

            graphics.method_25294(x, y, x + width, y + height, 0xD80C0D0F);
            graphics.method_25294(x, y, x + 2, y + height, 0xFF999DA3);
            graphics.method_51427(entry.stack(), x + 6, y + 4);

            String label = "+" + entry.count() + " " + entry.stack().method_7964().getString();

            // The label passes through method_27523 with a width of 128 (158 minus 30), starting
            // right of the 16-pixel icon area.
            graphics.method_51433(
                    client.field_1772,
                    client.field_1772.method_27523(
                            label,
                            width - 30
                    ),
                    x + 26,
                    y + 9,
                    0xFFE7E9ED,
                    false
            );

            y += height + 3;
        }
    }

    @Environment(EnvType.CLIENT)
    private record ItemKey(class_2960 item, class_2487 tag) {
        static ItemKey fromStack(class_1799 stack) {
            return new ItemKey(
                    class_7923.field_41178.method_10221(stack.method_7909()),
                    stack.method_7969() == null ? null : stack.method_7969().method_10553()
            );
        }

        boolean matchesStack(class_1799 stack) {
            return item.equals(class_7923.field_41178.method_10221(stack.method_7909())) &&
                    Objects.equals(tag, stack.method_7969());
        }
    }

    @Environment(EnvType.CLIENT)
    private record FeedEntry(class_1799 stack, int count, int until) {
    }
}
