/*
 * Shows every installed Fabric mod, sorted by display name without regard to case, as cards in a
 * scrollable list inside a centred panel, with a text filter and a toggle for nested library mods.
 * Each layout pass rebuilds all widgets from scratch while carrying over the filter text and
 * scroll offset. `refresh` fills the list from the installed snapshot and sets the count that the
 * title and empty-state message read. Each card opens the mod's info screen, and closing returns
 * to the parent.
 */
package org.brivatix.nexa.Screen;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;
import org.brivatix.nexa.Screen.Widget.WidgetPanels;

@Environment(EnvType.CLIENT)
public final class ModListScreen extends class_437 {
    private final class_437 parent;
    /**
     * Snapshot taken once in the constructor; every refresh filters this list and never queries
     * the loader again.
     */
    private final List<ModContainer> installed;
    private org.brivatix.nexa.Screen.Widget.CardList list;
    private org.brivatix.nexa.Screen.Widget.ThemedTextField search;
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    /**
     * Number of cards the latest refresh added; render reads it for the title count and the
     * empty-state message.
     */
    private int shown;
    /**
     * Kept in a field rather than a widget so the toggle survives the widget rebuild it triggers.
     */
    private boolean libraries;

    public ModListScreen(class_437 parent) {
        super(class_2561.method_43470("Kurulu Fabric Modları"));
        this.parent = parent;
        // Case-insensitive ordering puts "apple" before "Banana".
        installed = FabricLoader.getInstance().getAllMods().stream()
                .sorted(Comparator.comparing(mod -> mod.getMetadata().getName(), String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    public static class_437 create(class_437 parent) {
        return new ModListScreen(parent);
    }

    @Override
    protected void method_25426() {
        // Read before the old widgets are cleared so the filter and scroll offset carry over the
        // rebuild; on the first build both are null, giving an empty filter and the top.
        String filter = search == null ? "" : search.method_1882();
        double scroll = list == null ? 0.0D : list.method_25341();
        method_37067();
        panelW = UiRenderer.menuWidth(field_22789);
        panelH = UiRenderer.menuHeight(field_22790);
        // Centres the panel horizontally, e.g. width 400 with panel 300 gives x = 50.
        panelX = (field_22789 - panelW) / 2;
        panelY = UiRenderer.menuTop(field_22790, panelH);

        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(124, 20, 112, 30,
                class_2561.method_43470("Nexa Modülleri"), button ->
                field_22787.method_1507(parent instanceof ModMenuScreen ? parent : new ModMenuScreen(parent))).tab());
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(242, 20, 124, 30,
                class_2561.method_43470("Kurulu Modlar"), button -> {}).tab().selected(true));
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(field_22789 - 46, 22, 24, 24,
                class_2561.method_43470("Kapat"), button -> method_25419()).icon(UiIcons.Icon.CLOSE));

        search = method_37063(new org.brivatix.nexa.Screen.Widget.ThemedTextField(panelX + 12, panelY + 36,
                panelW - 175, 23, class_2561.method_43470("Mod adı veya kimliği ara")).warm());
        search.method_1880(120);
        search.method_1852(filter);
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(panelX + panelW - 156, panelY + 36,
                144, 23, class_2561.method_43470(libraries ? "Kütüphaneler: Açık" : "Kütüphaneler: Kapalı"), button -> {
            libraries = !libraries;
            // Re-runs this layout at the same size so the button label and list reflect the new
            // state.
            method_25423(field_22787, field_22789, field_22790);
        }).icon(null));

        list = method_37063(new org.brivatix.nexa.Screen.Widget.CardList(field_22787, panelX + 12, panelW - 24, field_22790,
                panelY + 66, panelY + panelH - 28, 53));
        // Typing jumps back to the top, since the old offset may exceed a shorter list.
        search.method_1863(value -> {
            refresh();
            list.method_25307(0.0D);
        });
        // The listener is attached only after the text is restored and the list exists, so this
        // explicit call does the first fill.
        refresh();
        list.method_25307(scroll);
    }

    private void refresh() {
        list.clear();
        shown = 0;
        // Trimmed, lower-cased with the root locale, and matched as a substring of name or id; "
        // Sodium " matches the id "sodium".
        String filter = search.method_1882().trim().toLowerCase(Locale.ROOT);
        for (ModContainer mod : installed) {
            var meta = mod.getMetadata();
            String id = meta.getId();
            String name = meta.getName();
            // A mod that sits inside another mod counts as a library and is skipped unless the
            // toggle is on.
            boolean library = mod.getContainingMod().isPresent();
            if (!libraries && library) continue;
            if (!filter.isEmpty()
                    && !name.toLowerCase(Locale.ROOT).contains(filter)
                    && !id.toLowerCase(Locale.ROOT).contains(filter)) continue;
            shown++;
            // The card click and its settings action both open the same info screen; the subtitle
            // reads "id · version".
            list.add(name, id + " · " + meta.getVersion().getFriendlyString(), UiIcons.Icon.MODS,
                    () -> field_22787.method_1507(ModInfoScreen.open(this, id, name)), () -> false)
                    .action("Mod ayarlarını ve bilgilerini aç", UiIcons.Icon.SETTINGS,
                            () -> field_22787.method_1507(ModInfoScreen.open(this, id, name)), true);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The gradient backdrop is drawn before the layer starts; the widgets that super draws
        // fall inside the layer.
        graphics.method_25296(0, 0, field_22789, field_22790, 0xDC07090B, 0xEB07090B);
        UiRenderer.beginLayer(graphics);
        WidgetPanels.header(graphics, field_22789);
        WidgetPanels.content(graphics, panelX, panelY, panelW, panelH);
        UiRenderer.text(graphics, "Kurulu Fabric Modları · " + shown, panelX + 13, panelY + 14,
                0xFFF0F2F5);
        UiRenderer.text(graphics, "Sürüm bilgisi ve modun sağladığı ayar ekranı", panelX + 13,
                panelY + panelH - 17, 0xFF9199A3);
        if (shown == 0) {
            UiRenderer.center(graphics, "Aramanızla eşleşen mod yok", panelX + panelW / 2,
                    panelY + 85, 0xFF9199A3);
        }
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
