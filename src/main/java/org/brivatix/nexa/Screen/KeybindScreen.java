/*
 * Searchable list of every keybinding in the game options, with rebinding. Clicking a card sets
 * awaiting; the next key press, or any mouse click outside Back and Cancel, is then bound to that
 * binding through bindKey. Each card also resets its binding to the default. rebuildList rebuilds
 * all cards from the options whenever the query, the capture state or a binding changes. It marks
 * keys used by more than one bound binding. Every rebind or reset refreshes the key lookup and
 * writes the options.
 */
package org.brivatix.nexa.Screen;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.CardList;
import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public final class KeybindScreen extends class_437 {
    private final class_437 parent;
    private class_342 search;
    private CardList list;
    /**
     * Binding waiting for its next input, or null when nothing is being captured.
     */
    private class_304 awaiting;
    private class_4185 back;
    private class_4185 cancel;
    /**
     * Kept across re-inits and written back into the new search field, so a resize does not lose
     * the query.
     */
    private String query = "";
    private String status = "Mod adı, kategori veya tuş adına göre ara.";
    private int x;
    private int y;
    private int w;
    private int h;

    public KeybindScreen(class_437 parent) {
        super(class_2561.method_43470("Kısayol Arama"));
        this.parent = parent;
    }

    protected void method_25426() {
        w = UiRenderer.menuWidth(field_22789);
        h = UiRenderer.menuHeight(field_22790);
        x = (field_22789 - w) / 2;
        y = UiRenderer.menuTop(field_22790, h);
        back = method_37063(new StyledButton(x + w - 72, y - 30, 72, 22, class_2561.method_43470("Geri"), press -> method_25419())
                .icon(UiIcons.Icon.BACK));
        cancel = method_37063(new StyledButton(x + w - 170, y - 30, 90, 22, class_2561.method_43470("Vazgeç"), press -> {
            awaiting = null;
            status = "Tuş ataması iptal edildi.";
            rebuildList();
        }).icon(null));
        search = method_37063(new class_342(field_22793, x + 12, y + 38, w - 24, 22, class_2561.method_43470("Kısayol ara")));
        search.method_1880(100);
        search.method_47404(class_2561.method_43470("Mod, kısayol veya tuş ara…"));
        search.method_1852(query);
        // The list fills the space between the search field and the status line, with 44 px rows.
        list = method_37063(new CardList(field_22787, x + 12, w - 24, field_22790, y + 69, y + h - 36, 44));
        search.method_1863(query -> {
            this.query = query;
            rebuildList();
        });
        method_48265(search);
        rebuildList();
    }

    private void rebuildList() {
        // Returns early if called before init has created the list, since the method touches the
        // list and the cancel button.
        if (list == null) return;
        list.clear();
        // Cancel is clickable only while a binding is being captured.
        cancel.field_22763 = awaiting != null;
        String lowerQuery = query.toLowerCase(Locale.ROOT);
        // Counts how many bound keybindings share each key, to flag conflicts.
        Map<String, Integer> usage = new HashMap<>();
        for (class_304 binding : field_22787.field_1690.field_1839) {
            // Unbound bindings are skipped, so all unbound keys are not reported as a conflict.
            // Two bindings on the same key give a count of 2, and both get the conflict label.
            if (!binding.method_1415()) usage.merge(binding.method_1428(), 1, Integer::sum);
        }
        for (class_304 binding : field_22787.field_1690.field_1839) {
            String name = class_2561.method_43471(binding.method_1431()).getString();
            String categoryId = class_2561.method_43471(binding.method_1423()).getString();
            String categoryName = binding.method_16007().getString();
            // The query is matched against name, category key text and category name joined
            // together; an empty query shows every binding.
            if ((name + " " + categoryId + " " + categoryName).toLowerCase(Locale.ROOT).contains(lowerQuery)) {
                String label = categoryId + " · " + categoryName + (!binding.method_1415() && usage.getOrDefault(binding.method_1428(), 0) > 1 ? " · Çakışan tuş" : "");
                list.add(name, label, UiIcons.Icon.SETTINGS, () -> {
                    awaiting = binding;
                    // Clears widget focus before capture starts.
                    method_25395(null);
                    status = "Yeni tuşa veya fare düğmesine bas. Esc: tuşu boş bırak.";
                    rebuildList();
                }, () -> awaiting == binding).action("Varsayılana Dön", UiIcons.Icon.REFRESH, () -> {
                    // Order matters: set the default key, then refresh the shared key lookup, then
                    // write the options to disk.
                    binding.method_1422(binding.method_1429());
                    class_304.method_1426();
                    field_22787.field_1690.method_1640();
                    status = "Varsayılan tuş geri yüklendi.";
                    rebuildList();
                }, true);
            }
        }
    }

    private void bindKey(class_3675.class_306 key) {
        // Callers call this only while awaiting is non-null.
        awaiting.method_1422(key);
        awaiting = null;
        class_304.method_1426();
        field_22787.field_1690.method_1640();
        status = "Tuş kaydedildi.";
        rebuildList();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (awaiting != null) {
            // Key code 256 is GLFW's Escape. It binds class_3675.field_16237, which matches the
            // status text saying Esc leaves the key empty.
            bindKey(keyCode == 256 ? class_3675.field_16237 : class_3675.method_15985(keyCode, scanCode));
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks on Back or Cancel pass through, so capture can still be left. Any other click,
        // even on the list, becomes the new binding.
        if (awaiting != null && !back.method_25405(mouseX, mouseY) && !cancel.method_25405(mouseX, mouseY)) {
            bindKey(class_3675.class_307.field_1672.method_1447(button));
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        UiRenderer.background(graphics, field_22789, field_22790);
        UiRenderer.beginLayer(graphics);
        UiRenderer.roundedBorder(graphics, x, y, w, h, 6, -13618634, -99807728);
        UiRenderer.text(graphics, "Kısayol Arama", x + 12, y + 14, -789517);
        UiRenderer.text(graphics, UiRenderer.fit(status, w - 24), x + 12, y + h - 22, -6512474);
        super.method_25394(graphics, mouseX, mouseY, delta);
        UiRenderer.endLayer(graphics);
    }

    public void method_25419() {
        // Drops any pending capture so leaving the screen never leaves a binding half-assigned.
        awaiting = null;
        field_22787.method_1507(this.parent);
    }
}
