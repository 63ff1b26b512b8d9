/*
 * Lets the player choose up to 24 item ids to track, in two paged columns. The left column lists
 * the tracked ids and removes one when clicked; the right column lists registry items matching the
 * search box and adds one when clicked. Init copies the HUD's tracked ids into selected and
 * recreates the search field, keeping its earlier text, then calls refreshMatches, which filters
 * and sorts the items and hands off to rebuildRows. Every add or remove writes selected into the
 * HUD config under trackedItems and saves the active preset, and closing saves once more.
 */
package org.brivatix.nexa.Screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class ItemCounterScreen extends class_437 {
    private final class_437 parent;
    private final org.brivatix.nexa.HudManager.Huds.ItemCounterHud hud;
    /**
     * Only the per-page buttons added through addRow live here, so rebuildRows can remove exactly
     * these without touching the search field or the fixed buttons from init.
     */
    private final List<StyledButton> rows = new ArrayList<>();
    private ThemedTextField search;
    /**
     * Working copy of the tracked ids in insertion order; it backs both the left column and the
     * count shown in the title.
     */
    private List<String> selected;
    /**
     * Empty until the first refreshMatches call, which init makes after the search field exists.
     */
    private List<class_1792> matches = List.of();
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Width of each of the two columns, derived from the window width in init.
     */
    private int col;
    /**
     * page is the right (search results) page and leftPage the left (tracked) page; both are
     * indices of blocks of limit rows.
     */
    private int page;
    private int leftPage;
    private int limit;

    public ItemCounterScreen(class_437 parent, org.brivatix.nexa.HudManager.Huds.ItemCounterHud hud) {
        super(class_2561.method_43470("Eşya Sayacı"));
        this.parent = parent;
        this.hud = hud;
    }

    protected void method_25426() {
        // Init runs again on resize, so every widget is cleared first. The search text is read
        // from the old field before it is replaced, so the query survives.
        method_37067();
        rows.clear();
        w = UiRenderer.menuWidth(field_22789);
        h = UiRenderer.menuHeight(field_22790);
        x = (field_22789 - w) / 2;
        y = UiRenderer.menuTop(field_22790, h);
        // Example: w = 300 gives col = (300 - 48) / 2 = 126.
        col = (w - 48) / 2;
        // Example: h = 260 gives (260 - 128) / 24 = 5 rows. h = 180 gives 2, which the floor
        // raises to 3.
        limit = Math.max(3, (h - 128) / 24);
        selected = new ArrayList<>(hud.trackedIds());
        String initialQuery = search == null ? "" : search.method_1882();
        search = method_37063(new ThemedTextField(x + col + 32, y + 37, col, 23, class_2561.method_43470("Eşya adı veya minecraft:kimlik")));
        search.method_1852(initialQuery);
        // Any edit sends the results back to page 0 before re-filtering.
        search.method_1863(query -> {
            page = 0;
            refreshMatches();
        });
        method_37063(new StyledButton(x + w - 28, y + 9, 20, 20, class_2561.method_43470("×"), press -> method_25419()));
        method_37063(new StyledButton(x + 12, y + h - 32, 112, 22, class_2561.method_43470("Görünüm Ayarları"), press -> field_22787.method_1507(new HudComponentScreen(this, hud))));
        method_37063(new StyledButton(x + w - 119, y + h - 32, 107, 22, class_2561.method_43470("Kaydet ve Dön"), press -> method_25419()).primary());
        refreshMatches();
    }

    private void refreshMatches() {
        // An empty query matches every item, because contains("") is always true.
        String query = search.method_1882().trim().toLowerCase(Locale.ROOT);
        // An item matches if its registry id string (e.g. "minecraft:stone" for query "stone") or
        // its lowercased display name contains the query. Results are sorted by display name.
        matches = class_7923.field_41178.method_10220().filter(item -> item != class_1802.field_8162)
                .filter(item -> class_7923.field_41178.method_10221(item).toString().contains(query) || item.method_7848().getString().toLowerCase(Locale.ROOT).contains(query))
                .sorted(Comparator.comparing(item -> item.method_7848().getString())).toList();
        rebuildRows();
    }

    private void save() {
        // Stores a copy, so later edits to selected do not change the stored config list.
        hud.getConfig().extra.put("trackedItems", new ArrayList<>(selected));
        PresetManager.INSTANCE.savePreset(PresetManager.INSTANCE.getActivePreset());
    }

    private void addRow(StyledButton button) {
        rows.add(button);
        method_37063(button);
    }

    private void rebuildRows() {
        for (StyledButton button : rows) method_37066(button);
        rows.clear();
        // Clamps the pages after the lists shrink. With 11 matches and limit 5, the last page is
        // (11 - 1) / 5 = 2; with no matches it is 0.
        page = Math.min(page, Math.max(0, (matches.size() - 1) / limit));
        leftPage = Math.min(leftPage, Math.max(0, (selected.size() - 1) / limit));
        for (int row = 0; row < limit; row++) {
            int selectedIndex = leftPage * limit + row;
            if (selectedIndex < selected.size()) {
                String id = selected.get(selectedIndex);
                // Each tracked id must parse as a class_2960 before it can be looked up in the
                // item registry.
                class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
                addRow(new StyledButton(x + 34, y + 72 + row * 24, col - 22, 21, class_2561.method_43470(UiRenderer.fit(item.method_7848().getString(), col - 50) + " ×"), press -> {
                    // id is a String, so this removes by value rather than by index.
                    selected.remove(id);
                    save();
                    rebuildRows();
                }).icon(null));
            }
            int matchIndex = page * limit + row;
            if (matchIndex < matches.size()) {
                class_1792 item = matches.get(matchIndex);
                String id = class_7923.field_41178.method_10221(item).toString();
                StyledButton toggle = new StyledButton(x + col + 54, y + 72 + row * 24, col - 22, 21, class_2561.method_43470(UiRenderer.fit(item.method_7848().getString(), col - 50) + " +"), press -> {
                    // The 24 cap and the duplicate check are repeated at click time, since the
                    // button state is only set when the rows are built.
                    if (selected.size() < 24 && !selected.contains(id)) {
                        selected.add(id);
                        save();
                        rebuildRows();
                    }
                }).icon(null);
                // Disables the add button when the item is already tracked or the list is full.
                toggle.field_22763 = !selected.contains(id) && selected.size() < 24;
                addRow(toggle);
            }
        }
        int navY = y + h - 61;
        addRow(new StyledButton(x + 12, navY, 38, 19, class_2561.method_43470("←"), press -> {
            leftPage = Math.max(0, leftPage - 1);
            rebuildRows();
        }));
        addRow(new StyledButton(x + col - 26, navY, 38, 19, class_2561.method_43470("→"), press -> {
            // Advances only if the next page has entries. With limit 5 and 10 ids on leftPage 1,
            // (1 + 1) * 5 = 10 is not below 10, so the page stays.
            if ((leftPage + 1) * limit < selected.size()) leftPage++;
            rebuildRows();
        }));
        addRow(new StyledButton(x + col + 32, navY, 38, 19, class_2561.method_43470("←"), press -> {
            page = Math.max(0, page - 1);
            rebuildRows();
        }));
        addRow(new StyledButton(x + w - 50, navY, 38, 19, class_2561.method_43470("→"), press -> {
            if ((page + 1) * limit < matches.size()) page++;
            rebuildRows();
        }));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        UiRenderer.titleBackdrop(graphics, field_22789, field_22790);
        UiRenderer.window(graphics, x, y, w, h);
        UiRenderer.text(graphics, "Eşya Sayacı · " + selected.size() + " / 24", x + 12, y + 13, -723723);
        UiRenderer.text(graphics, "Takip edilen eşyalar · kaldırmak için tıkla", x + 12, y + 43, -6184534);
        for (int row = 0; row < limit; row++) {
            int selectedIndex = leftPage * limit + row;
            // Item icons are drawn 22 px left of their row buttons, which start at x + 34 and x +
            // col + 54.
            if (selectedIndex < selected.size()) graphics.method_51427(new class_1799(class_7923.field_41178.method_10223(new class_2960(selected.get(selectedIndex)))), x + 12, y + 74 + row * 24);
            int matchIndex = page * limit + row;
            if (matchIndex < matches.size()) graphics.method_51427(new class_1799(matches.get(matchIndex)), x + col + 32, y + 74 + row * 24);
        }
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    public void method_25419() {
        // Saves before switching back, so closing by × or by "Kaydet ve Dön" both persist the
        // selection.
        save();
        field_22787.method_1507(this.parent);
    }
}
