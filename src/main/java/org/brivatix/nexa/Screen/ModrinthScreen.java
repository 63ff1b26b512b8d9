/*
 * Lists the contents of one game subfolder (mods, resource packs or shader packs, chosen by the
 * tab index) as cards, and offers tab buttons, close, open-folder and refresh buttons. Switching
 * tabs opens a fresh screen for the other index instead of changing this one. Init lays out a
 * centred panel from UiRenderer sizes, adds the widgets and fills the card list through refresh.
 * Render draws the panel, a header with the entry count held in shown, and the folder path around
 * the widgets. Closing returns to the parent screen.
 */
package org.brivatix.nexa.Screen;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.CardList;
import org.brivatix.nexa.Screen.Widget.FlatButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;

/** Oyun klasöründeki mod, kaynak paketi ve gölgelendirici klasörlerinin içeriği (Modrinth'in proje türleri). */
@Environment(EnvType.CLIENT)
public final class ModrinthScreen extends class_437 {
    /**
     * TABS and FOLDERS are parallel arrays: index i of one pairs with index i of the other, so
     * both must keep the same length and order, because tab is clamped against TABS only.
     */
    private static final String[] TABS = {"Modlar", "Kaynak Paketleri", "Gölgelendiriciler"};
    private static final String[] FOLDERS = {"mods", "resourcepacks", "shaderpacks"};
    private final class_437 parent;
    private final int tab;
    private CardList list;
    private int shown;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    /**
     * The tab index is clamped into 0..2 both for the title and for the field, so 5 becomes 2 and
     * -1 becomes 0, and FOLDERS[tab] stays in range.
     */
    public ModrinthScreen(class_437 parent, int tab) {
        super(class_2561.method_43470(TABS[Math.max(0, Math.min(TABS.length - 1, tab))]));
        this.parent = parent;
        this.tab = Math.max(0, Math.min(TABS.length - 1, tab));
    }

    /**
     * The folder is resolved again on every call from the game directory, so render, refresh and
     * the open button all use the same current path.
     */
    private File folder() {
        return new File(field_22787.field_1697, FOLDERS[tab]);
    }

    @Override
    protected void method_25426() {
        // Widgets from an earlier init are removed first, so running init again does not stack
        // duplicate buttons.
        method_37067();
        panelW = UiRenderer.menuWidth(field_22789);
        panelH = UiRenderer.menuHeight(field_22790);
        panelX = (field_22789 - panelW) / 2;
        panelY = UiRenderer.menuTop(field_22790, panelH);
        // Tab buttons start at x 124 and take their width from the label length, so "Modlar" (6
        // characters) is 24 + 36 = 60 wide and the next tab starts 66 further right.
        int x = 124;
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            int width = 24 + TABS[i].length() * 6;
            method_37063(new FlatButton(x, 20, width, 30, class_2561.method_43470(TABS[i]),
                    button -> field_22787.method_1507(new ModrinthScreen(parent, index))).tab().selected(i == tab));
            x += width + 6;
        }
        method_37063(new FlatButton(field_22789 - 46, 22, 24, 24, class_2561.method_43470("Kapat"),
                button -> method_25419()).icon(UiIcons.Icon.CLOSE));
        method_37063(new FlatButton(panelX + panelW - 252, panelY + 8, 116, 22, class_2561.method_43470("Klasörü Aç"),
                button -> {
                    // The folder is created first, so the open request gets an existing folder
                    // even when it was never made.
                    folder().mkdirs();
                    class_156.method_668().method_672(folder());
                }).icon(UiIcons.Icon.FOLDER));
        method_37063(new FlatButton(panelX + panelW - 130, panelY + 8, 118, 22, class_2561.method_43470("Yenile"),
                button -> refresh()).icon(UiIcons.Icon.REFRESH));
        // The returned list is kept because refresh clears and refills it; init builds a new list
        // each time, so it must be refilled right after.
        list = method_37063(new CardList(field_22787, panelX + 12, panelW - 24, field_22790,
                panelY + 38, panelY + panelH - 28, 53));
        refresh();
    }

    private void refresh() {
        list.clear();
        // listFiles returns null when the folder is missing or unreadable, which the next line
        // turns into no entries. The filter keeps visible directories and names ending in .zip or
        // .jar in any case, such as "Pack.ZIP".
        File[] files = folder().listFiles(file -> !file.isHidden()
                && (file.isDirectory() || file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(zip|jar)")));
        if (files == null) files = new File[0];
        // The sort ignores case, so "alpha" comes before "Beta".
        Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
        shown = files.length;
        for (File file : files) {
            // Sizes are whole kilobytes rounded down, with at least 1, so 500 bytes shows "1 KB"
            // and 2,100 bytes shows "2 KB".
            String kind = file.isDirectory() ? "Klasör" : Math.max(1, file.length() / 1024) + " KB";
            list.add(file.getName(), kind, tab == 0 ? UiIcons.Icon.MODS : UiIcons.Icon.FOLDER,
                    () -> class_156.method_668().method_672(file), () -> false);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25296(0, 0, field_22789, field_22790, 0xDC07090B, 0xEB07090B);
        UiRenderer.beginLayer(graphics);
        WidgetPanels.header(graphics, field_22789);
        WidgetPanels.content(graphics, panelX, panelY, panelW, panelH);
        // The count comes from shown, which only refresh sets, so it changes only after Yenile or
        // a new init.
        UiRenderer.text(graphics, TABS[tab] + " · " + shown, panelX + 13, panelY + 14, 0xFFF0F2F5);
        UiRenderer.text(graphics, UiRenderer.fit(folder().getPath(), panelW - 26), panelX + 13,
                panelY + panelH - 17, 0xFF9199A3);
        // The empty message also covers a folder that does not exist, since refresh then sets
        // shown to 0.
        if (shown == 0) {
            UiRenderer.center(graphics, "Klasör boş", panelX + panelW / 2,
                    panelY + 85, 0xFF9199A3);
        }
        // Widgets are drawn after the panel and text, so they sit on top inside the same layer.
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
