/*
 * Builds a scrollable grid of mod cards for toggling, favoriting and configuring features whose
 * state PresetManager holds. The constructor and method_25426 load entries through loadMods,
 * ordered by orderOf. applyFilters then narrows them into filtered by category chip, favorites
 * flag and search text. Drawing, click hit tests and scroll limits all read that list together
 * with the geometry that updateLayout computes. Wheel and drag input set targetScroll, which each
 * frame eases into scroll. Toggling a card writes through PresetManager and saves a preset before
 * the list is reloaded.
 */
package org.brivatix.nexa.Screen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.Widget.FeatureEntry;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.ThemedTextField;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;

@Environment(EnvType.CLIENT)
public class ModMenuScreen extends class_437 {
    /**
     * Creation time in nanoseconds; the render pass measures the 200 ms opening ease from it.
     */
    private final long openedAt = System.nanoTime();
    /**
     * Card height and spacing in pixels; one grid row takes CARD_HEIGHT + GAP = 58 pixels in
     * cardY, maxScroll and the scrollbar math.
     */
    private static final int CARD_HEIGHT = 52;
    private static final int GAP = 6;

    private final class_437 parent;
    private final List<FeatureEntry> allMods = new ArrayList<>();
    private final List<FeatureEntry> filtered = new ArrayList<>();
    private ThemedTextField search;
    /**
     * Selected chip key: "Hepsi" turns category filtering off, while "New", "Hypixel" and "PvP"
     * get their own matching in applyFilters.
     */
    private String category = "Hepsi";
    private boolean favoritesOnly;
    /**
     * true gives two card columns and false gives one; only updateLayout reads it.
     */
    private boolean compactGrid = true;
    /**
     * Preset name that card toggles are saved under; "Varsayılan" is saved as "default".
     */
    private String activeProfile = PresetManager.INSTANCE.getActivePreset();

    /**
     * scroll is the offset used for drawing and hit tests, while targetScroll is where input wants
     * it; clampScroll keeps both within 0..maxScroll().
     */
    private double scroll;
    private double targetScroll;
    /**
     * Timestamp of the previous frame, used to turn the easing into a per-second rate.
     */
    private long lastFrameTime = System.nanoTime();
    private boolean draggingScroll;
    /**
     * Geometry written by updateLayout from the screen size and read by all drawing and hit
     * testing.
     */
    private int panelX, panelY, panelW, panelH;
    private int contentX, contentW;
    private int gridTop, gridBottom;
    private int columns, cardW;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd  hh:mm a", Locale.ENGLISH);

    public ModMenuScreen(class_437 parent) {
        super(class_2561.method_43470("MOD MENU"));
        this.parent = parent;
        // Filters once here so filtered is ready before the first method_25426 call; search is
        // still null at this point, so the query is empty.
        loadMods();
        applyFilters();
    }

    /**
     * Rebuilds allMods from PresetManager so enabled flags are current. List.sort is stable, so
     * entries with equal rank, such as all unlisted ids at 100, keep PresetManager's order.
     */
    private void loadMods() {
        allMods.clear();
        allMods.addAll(PresetManager.INSTANCE.getModEntries());
        allMods.sort((a, b) -> Integer.compare(orderOf(a.id()), orderOf(b.id())));
    }

    // Sort position of a mod in the grid; unlisted ids go last.
    private static int orderOf(String id) {
        // Ranks are compared by number, not by their place in this switch: reconnect at 64 sorts
        // before toggle_sprint at 79 even though it is written after it.
        return switch (id) {
            case "animations" -> 0;
            case "armor_bar" -> 1;
            case "armor_hud" -> 2;
            case "attack_indicator" -> 3;
            case "auto_hide_hud" -> 4;
            case "auto_perspective" -> 5;
            case "autotext" -> 7;
            case "backups" -> 8;
            case "block_info" -> 9;
            case "outline" -> 10;
            case "bossbar" -> 11;
            case "fullbright" -> 12;
            case "inventory_grid" -> 35;
            case "item_counter" -> 36;
            case "toggle_sprint" -> 79;
            case "weather_changer" -> 90;
            case "reconnect" -> 64;
            case "pack_display" -> 56;
            case "drop_prevention" -> 25;
            default -> 100;
        };
    }

    /**
     * With two columns and contentW = 400, cardW = (400 - 6 - 8) / 2 = 193. The second card then
     * ends at contentX + 392, which leaves the last 8 pixels for the scrollbar at contentX +
     * contentW - 4.
     */
    private void updateLayout() {
        panelW = UiRenderer.menuWidth(field_22789);
        panelH = UiRenderer.menuHeight(field_22790);
        panelX = (field_22789 - panelW) / 2;
        panelY = UiRenderer.menuTop(field_22790, panelH);
        contentX = panelX + 12;
        contentW = panelW - 24;
        gridTop = panelY + 36;
        gridBottom = panelY + panelH - 4;
        columns = compactGrid ? 2 : 1;
        cardW = (contentW - (columns - 1) * GAP - 8) / columns;
    }

    @Override
    protected void method_25426() {
        activeProfile = PresetManager.INSTANCE.getActivePreset();
        // Keeps the old field's text and focus before the widgets are rebuilt, so a rebuild keeps
        // what the user typed.
        String query = search == null ? "" : search.method_1882();
        boolean focused = search != null && search.method_25370();
        method_37067();
        updateLayout();
        // Reloads entries on every call, so enabled states changed by another screen show up;
        // filtered is rebuilt further down, once search holds the restored query.
        loadMods();

        method_37063(new FlatButton(field_22789 - 46, 22, 24, 24, class_2561.method_43470("Kapat"), b -> method_25419()).icon(UiIcons.Icon.CLOSE));

        // Tabs start at x = 124 and step by their width + 4. Index 0 stands for this screen and
        // stays selected, so clicking it does nothing; any other index opens SettingsScreen with
        // that index.
        int tx = 124;
        String[] tabs = {"MODLAR", "GENEL", "SOHBET", "PERFORMANS", "KOZMETİK", "GRAFİK", "SOSYAL", "PROFİLLER"};
        int[] tabWidths = {68, 54, 62, 92, 82, 62, 62, 86};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            method_37063(new FlatButton(tx, 20, tabWidths[i], 30, class_2561.method_43470(tabs[i]), b -> {
                if (tab != 0) field_22787.method_1507(new SettingsScreen(this, tab));
            }).tab().selected(i == 0));
            tx += tabWidths[i] + 4;
        }
        method_37063(new FlatButton(panelX + panelW - 130, panelY - 28, 118, 22,
                class_2561.method_43470("Kurulu Modlar"), b -> field_22787.method_1507(ModListScreen.create(this))).icon(UiIcons.Icon.SLIDERS));

        // Each chip is as wide as its text plus 24, and x steps by that width + 5; after the loop,
        // x marks where the chips end, and the search field is sized from it.
        int chipY = panelY + 9;
        String[] cats = {"Hepsi", "New", "HUD", "Hypixel", "PvP"};
        int x = contentX;
        for (String cat : cats) {
            int chipW = field_22793.method_1727(cat) + 24;
            method_37063(new FlatButton(x, chipY, chipW, 22,
                    class_2561.method_43470(cat.equals("New") ? "Yeni" : cat), b -> {
                category = cat;
                applyFilters();
                scroll = 0;
                targetScroll = 0;
                // Rebuilds every widget at the current size so the selected highlight moves to the
                // clicked chip.
                method_25423(field_22787, field_22789, field_22790);
            }).icon(null).tab().selected(category.equals(cat)));
            x += chipW + 5;
        }

        // Uses the room between the chips' end and the two 22-pixel buttons, kept between 84 and
        // 150; with 200 pixels free it gets min(150, 200 - 66) = 134.
        int searchW = Math.max(84, Math.min(150, contentX + contentW - x - 66));
        // Ends 53 pixels short of the content edge, which leaves space for the favorites button at
        // -49 and the view button at -23.
        int searchX = contentX + contentW - searchW - 53;
        search = new ThemedTextField(searchX, chipY, searchW, 22, class_2561.method_43470("Mod ara...")).warm();
        // The old query is restored before the listener is attached, so restoring it does not
        // reset the scroll.
        search.method_1852(query);
        search.method_1863(text -> {
            applyFilters();
            scroll = 0;
            targetScroll = 0;
        });
        // Filters again now that search holds the restored query.
        applyFilters();
        method_37063(search);
        method_37063(new FlatButton(contentX + contentW - 49, chipY, 22, 22,
                class_2561.method_43470("Favoriler"), b -> {
            favoritesOnly = !favoritesOnly;
            ((FlatButton) b).selected(favoritesOnly);
            applyFilters();
            scroll = 0;
            targetScroll = 0;
        }).icon(UiIcons.Icon.HEART).selected(favoritesOnly));
        method_37063(new FlatButton(contentX + contentW - 23, chipY, 22, 22,
                class_2561.method_43470("Görünüm"), b -> {
            // Only the card geometry changes; the buttons keep their places because they depend on
            // contentX and contentW, and columns does not affect either.
            compactGrid = !compactGrid;
            updateLayout();
            scroll = 0;
            targetScroll = 0;
        }).icon(UiIcons.Icon.MODS).warm());
        // Gives focus back to the new field if the old one had it.
        if (focused) search.method_25365(true);
        // Filter or layout changes may have shortened the grid, so the offsets are pulled back
        // into range.
        clampScroll();
    }

    /**
     * Rebuilds filtered from allMods in sort order; an entry stays only if it passes the favorites
     * flag, the category test and the search text.
     */
    private void applyFilters() {
        filtered.clear();
        // The query is trimmed and lowercased with Locale.ROOT; an empty or all-blank query
        // matches every entry.
        String query = search == null ? "" : search.method_1882().trim().toLowerCase(Locale.ROOT);
        for (FeatureEntry mod : allMods) {
            if (favoritesOnly && !PresetManager.INSTANCE.isFavorite(mod.id())) continue;
            if (!category.equals("Hepsi")) {
                if (category.equals("New")) {
                    // "New" is a fixed list of ids; ids in it that are not in allMods change
                    // nothing.
                    if (!List.of(
                            "inventory_grid", "totem_count", "server_address", "light_level",
                            "health_status", "hunger_status", "biome_name", "item_counter",
                            "shield_status", "reach_display", "tnt_timer", "armor_bar",
                            "attack_indicator", "stopwatch", "death_info", "combo_display",
                            "fov_changer", "saturation", "elytra_status", "item_despawn",
                            "mouse_strokes", "subtitles", "particles", "animations",
                            "backups", "auto_hide_hud", "auto_perspective", "toggle_sprint",
                            "weather_changer", "reconnect", "pack_display"
                    ).contains(mod.id())) continue;
                } else if (category.equals("Hypixel")) {
                    // Hypixel is matched by substring, so any id containing "hypixel" qualifies.
                    if (!mod.id().contains("hypixel")) continue;
                } else if (category.equals("PvP")) {
                    String pvpId = mod.id();
                    // Matched by substring of the id, so "reach_display" qualifies through "reach"
                    // and "combo_display" through "combo".
                    boolean isPvp = pvpId.contains("crosshair") ||
                            pvpId.contains("cps") ||
                            pvpId.contains("target") ||
                            pvpId.contains("keystrokes") ||
                            pvpId.contains("reach") ||
                            pvpId.contains("motion") ||
                            pvpId.contains("hit") ||
                            pvpId.contains("freelook") ||
                            pvpId.contains("zoom") ||
                            pvpId.contains("combo");
                    if (!isPvp) continue;
                } else if (!mod.category().equalsIgnoreCase(category)) continue;
            }
            if (!query.isEmpty()) {
                String name = mod.name().getString().toLowerCase(Locale.ROOT);
                String id = mod.id().toLowerCase(Locale.ROOT);
                // An entry matches when the query appears in its display name or its id; "armor"
                // keeps both armor_bar and armor_hud.
                if (!name.contains(query) && !id.contains(query)) continue;
            }
            filtered.add(mod);
        }
    }

    /**
     * Fills the grid row by row: with two columns, index 3 sits in column 1 at contentX + cardW +
     * 6.
     */
    private int cardX(int index) {
        return contentX + (index % columns) * (cardW + GAP);
    }

    private int cardY(int index) {
        // Index 3 with two columns lies in row 1, so y = gridTop + 58 - scroll.
        return gridTop + (index / columns) * (CARD_HEIGHT + GAP) - (int) scroll;
    }

    /**
     * 7 entries in 2 columns make 4 rows, which is 232 pixels; with a 200-pixel grid band the
     * limit is 32, and it is 0 when everything fits.
     */
    private int maxScroll() {
        int rows = (int) Math.ceil(filtered.size() / (double) columns);
        return Math.max(0, rows * (CARD_HEIGHT + GAP) - (gridBottom - gridTop));
    }

    private void clampScroll() {
        int max = maxScroll();
        targetScroll = Math.max(0, Math.min(max, targetScroll));
        scroll = Math.max(0, Math.min(max, scroll));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // Frame time in seconds, so the easing speed does not depend on frame rate.
        float delta = (now - lastFrameTime) / 1_000_000_000.0f;
        lastFrameTime = now;
        // Covers delta × 14 of the remaining distance, capped at all of it; at 60 fps that is
        // about 23% per frame.
        scroll += (targetScroll - scroll) * Math.min(1.0, delta * 14.0);
        clampScroll();
        // Reuses the main menu's backdrop when it opened this screen; otherwise a dark gradient is
        // drawn.
        if (parent instanceof MainMenuScreen mainMenu) {
            mainMenu.renderBackdrop(graphics);
        } else {
            graphics.method_25296(0, 0, field_22789, field_22790, 0xBB080A0E, 0xDD040507);
        }
        UiRenderer.beginLayer(graphics);
        graphics.method_25294(0, 0, field_22789, field_22790, 0x65000000);
        // Cubic ease-out over the first 200 ms after opening: at 100 ms the value is 1 - 0.5³ =
        // 0.875, and after 200 ms it stays at 1.
        renderOpenFade(graphics, 1.0f - (float) Math.pow(1.0f - Math.min(1.0f, (System.nanoTime() - openedAt) / 200_000_000.0f), 3.0));
        WidgetPanels.header(graphics, field_22789);
        WidgetPanels.content(graphics, panelX, panelY, panelW, panelH);
        WidgetPanels.heading(graphics, "Modlar", contentX, panelY - 24);
        graphics.method_44379(contentX, gridTop, contentX + contentW, gridBottom);
        for (int i = 0; i < filtered.size(); i++) {
            int x = cardX(i);
            int y = cardY(i);
            // Skips only cards wholly above or below the grid band; cards that are partly visible
            // are still drawn.
            if (y + CARD_HEIGHT < gridTop || y > gridBottom) continue;
            FeatureEntry mod = filtered.get(i);
            drawCard(graphics, x, y, cardW, mod, mouseX, mouseY);
        }
        graphics.method_44380();
        drawScrollbar(graphics);
        // Runs after the cards, so the buttons and the search field draw on top of the grid.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_51448().method_22909();
        UiRenderer.endLayer(graphics);
    }

    // Pushes the matrix stack; the matching pop happens at the end of rendering.
    private void renderOpenFade(class_332 graphics, float progress) {
        graphics.method_51448().method_22903();
    }

    private void drawCard(class_332 graphics, int x, int y, int w, FeatureEntry mod, int mouseX, int mouseY) {
        // Uses a half-open box, so the pixel at x + w already counts as outside the card.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + CARD_HEIGHT;
        UiRenderer.rounded(graphics, x, y, w, CARD_HEIGHT, 3, hovered ? 0xDD202020 : 0x99111111);
        graphics.method_25294(x + 6, y + CARD_HEIGHT - 1, x + w - 6, y + CARD_HEIGHT, 0xFF292929);
        if (mod.enabled()) graphics.method_25294(x, y + 12, x + 2, y + CARD_HEIGHT - 12, 0xFFFF791F);

        // Icon choice goes from a built-in icon by id, to the entry's own texture, to the generic
        // MODS icon.
        UiIcons.Icon icon = switch (mod.id()) {
            case "inventory_grid" -> UiIcons.Icon.INVENTORY;
            case "cps", "mouse_strokes" -> UiIcons.Icon.MOUSE_DISPLAY;
            case "hitbox", "outline", "block_info" -> UiIcons.Icon.BLOCK;
            case "fullbright" -> UiIcons.Icon.SUN;
            case "fps" -> UiIcons.Icon.FPS_DISPLAY;
            case "ping" -> UiIcons.Icon.PING_DISPLAY;
            case "item_counter" -> UiIcons.Icon.INVENTORY;
            case "armor_hud" -> UiIcons.Icon.ARMOR;
            case "bossbar" -> UiIcons.Icon.BOSS_BAR;
            case "autotext" -> UiIcons.Icon.CHAT;
            case "armor_bar" -> UiIcons.Icon.ARMOR_BAR;
            case "attack_indicator" -> UiIcons.Icon.ATTACK;
            case "backups" -> UiIcons.Icon.FOLDER;
            case "toggle_sprint" -> UiIcons.Icon.HUD;
            case "drop_prevention" -> UiIcons.Icon.LOCK;
            case "pack_display" -> UiIcons.Icon.FOLDER;
            case "reconnect" -> UiIcons.Icon.REFRESH;
            case "weather_changer" -> UiIcons.Icon.THEME;
            case "auto_hide_hud" -> UiIcons.Icon.HUD;
            case "auto_perspective" -> UiIcons.Icon.CAMERA;
            case "animations" -> UiIcons.Icon.ANIMATIONS;
            default -> null;
        };
        if (icon != null) UiIcons.draw(graphics, icon, x + 10, y + 17, 16, mod.enabled() ? 0xFFE8E8E8 : 0xFF959595);
        else if (mod.getIcon() != null) TexturedButton.blitFull(graphics, mod.getIcon(), x + 10, y + 17, 16, 16, 64, 64);
        else UiIcons.draw(graphics, UiIcons.Icon.MODS, x + 10, y + 17, 16, 0xFFB4B4B4);

        UiRenderer.text(graphics, UiRenderer.fit(mod.name().getString(), w - 70), x + 35, y + 10, 0xFFE0E0E0);
        UiRenderer.text(graphics, mod.enabled() ? "Açık" : "Kapalı", x + 35, y + 32, mod.enabled() ? 0xFFFFA76B : 0xFF858585);

        UiIcons.draw(graphics, UiIcons.Icon.HEART, x + w - 21, y + 9, 12,
                PresetManager.INSTANCE.isFavorite(mod.id()) ? 0xFFF3A178 : 0xFF717171);
        // Uses the same 20-pixel gear box as the click test in method_25402; the gear is dimmed
        // when there is no settings provider.
        boolean gearHovered = mouseX >= x + w - 68 && mouseX < x + w - 48 && mouseY >= y + 27 && mouseY < y + 47;
        UiIcons.draw(graphics, UiIcons.Icon.SETTINGS, x + w - 65, y + 30, 14,
                mod.settingsProvider() == null ? 0xFF454545 : gearHovered ? 0xFFFFFFFF : 0xFF969696);

        // Toggle track; the knob starts 2 pixels inside it and moves 16 pixels right when the
        // entry is enabled.
        UiRenderer.rounded(graphics, x + w - 40, y + 31, 28, 12, 6, mod.enabled() ? 0xFFFF791F : 0xFF393939);
        UiRenderer.rounded(graphics, x + w - 38 + (mod.enabled() ? 16 : 0), y + 33, 8, 8, 4, 0xFFECECEC);
    }

    private void drawScrollbar(class_332 graphics) {
        int max = maxScroll();
        if (max <= 0) return;
        int x = contentX + contentW - 4;
        int track = gridBottom - gridTop;
        // The thumb scales by track / (track + max) and is at least 24 pixels: a track of 200 with
        // max 32 gives 40000 / 232 = 172, and its top then moves 28 pixels as scroll goes from 0
        // to 32.
        int thumbH = Math.max(24, track * track / (track + max));
        int thumbY = gridTop + (int) (scroll * (track - thumbH) / max);
        graphics.method_25294(x, gridTop, x + 3, gridBottom, 0xFF242424);
        graphics.method_25294(x, thumbY, x + 3, thumbY + thumbH, 0xFF777777);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks inside the grid band are tested. For each visible card, the heart, the
        // gear and the toggle are checked in that order, and the first hit takes the click.
        if (button == 0 && mouseY >= gridTop && mouseY < gridBottom) {
            for (int i = 0; i < filtered.size(); i++) {
                int x = cardX(i);
                int y = cardY(i);
                if (y + CARD_HEIGHT < gridTop || y > gridBottom) continue;

                if (mouseX >= x + cardW - 24 && mouseX <= x + cardW - 4 && mouseY >= y + 4 && mouseY <= y + 24) {
                    FeatureEntry mod = filtered.get(i);
                    PresetManager.INSTANCE.toggleFavorite(mod.id());
                    // Filters again when the favorites view is on, so an entry that is no longer a
                    // favorite disappears at once.
                    if (favoritesOnly || category.equals("Favoriler")) {
                        applyFilters();
                    }
                    return true;
                }

                int iy = y + 27;
                int gearX = x + cardW - 68;
                int toggleX = x + cardW - 44;

                if (mouseX >= gearX && mouseX <= gearX + 20 && mouseY >= iy && mouseY <= iy + 20) {
                    FeatureEntry mod = filtered.get(i);
                    // Without a provider the click falls through; the toggle box, from -44 to -8,
                    // does not overlap the gear.
                    if (mod.settingsProvider() != null) {
                        field_22787.method_1507(mod.settingsProvider().apply(this));
                        return true;
                    }
                }

                if (mouseX >= toggleX && mouseX <= toggleX + 36 && mouseY >= iy && mouseY <= iy + 20) {
                    FeatureEntry mod = filtered.get(i);
                    // Entries in the "Fabric" category open their settings instead of being
                    // switched on or off.
                    if (mod.category().equals("Fabric")) {
                        field_22787.method_1507(mod.settingsProvider().apply(this));
                        return true;
                    }
                    boolean nextState = !mod.enabled();
                    PresetManager.INSTANCE.setEnabled(mod.id(), nextState);
                    PresetManager.INSTANCE.savePreset(activeProfile.equals("Varsayılan") ? "default" : activeProfile);
                    // Reloads so the card reads the new enabled flag from PresetManager.
                    loadMods();
                    applyFilters();
                    return true;
                }

            }
            // The right-hand 8-pixel strip of the grid starts a scrollbar drag, but only when
            // there is something to scroll.
            if (mouseX >= contentX + contentW - 8 && mouseX <= contentX + contentW && mouseY >= gridTop && mouseY <= gridBottom && maxScroll() > 0) {
                draggingScroll = true;
                dragScrollTo(mouseY);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Places targetScroll so the thumb's centre follows the pointer. With track 200, thumbH 172
     * and max 32, a pointer at gridTop + 100 gives (100 - 86) × 32 / 28 = 16. The Math.max(1, …)
     * prevents a zero divisor when the thumb fills the track.
     */
    private void dragScrollTo(double mouseY) {
        int max = maxScroll();
        int track = gridBottom - gridTop;
        int thumbH = Math.max(24, track * track / (track + max));
        targetScroll = (mouseY - gridTop - thumbH / 2.0) * max / Math.max(1, track - thumbH);
        clampScroll();
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingScroll) {
            dragScrollTo(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any button release ends a scrollbar drag.
        draggingScroll = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= contentX && mouseX <= contentX + contentW && mouseY >= gridTop && mouseY <= gridBottom) {
            // Each wheel unit moves 42 pixels, and only while the pointer is over the grid.
            targetScroll = Math.max(0, Math.min(maxScroll(), targetScroll - amount * 42.0));
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public void method_25419() {
        // Saves under PresetManager's active preset name, then returns to the parent screen.
        PresetManager.INSTANCE.savePreset(PresetManager.INSTANCE.getActivePreset());
        field_22787.method_1507(parent);
    }

    public String getActiveProfile() {
        return activeProfile;
    }

    /**
     * Makes the preset active in PresetManager and reloads, so the cards show that preset's
     * enabled states.
     */
    public void selectProfile(String profile) {
        this.activeProfile = profile;
        PresetManager.INSTANCE.setActivePreset(profile);
        loadMods();
        applyFilters();
    }
}
