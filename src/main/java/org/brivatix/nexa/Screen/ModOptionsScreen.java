/*
 * Base for per-mod settings screens. A subclass fills option lists in setupOptions through
 * addToggle, addSlider, addColorPicker and addAction, and init turns them into two-column widgets
 * inside a scrollable panel, grouped as toggles, sliders, colour pickers and actions. Widget y
 * positions are stored unscrolled and shifted by scroll, and only the band between panelY + 54 and
 * panelY + panelH - 42 shows or accepts clicks. Reset calls onResetDefaults and rebuilds; closing
 * calls onSave, saves the HUD preset and returns to the parent.
 */
package org.brivatix.nexa.Screen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.UiIcons;

@Environment(EnvType.CLIENT)
public abstract class ModOptionsScreen extends class_437 {

    protected final class_437 parent;

    protected final String modName;

    protected final String modDescription;

    protected final long openedAt = System.nanoTime();

    protected int panelX;

    protected int panelY;

    protected int panelW;

    protected int panelH;

    // Bu ekranda kenar çubuğu yok; içerik paneli tüm genişliği alır.
    protected int sidebarW;

    protected int contentX;

    protected int contentW;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd  hh:mm a", Locale.ENGLISH);

    @Environment(EnvType.CLIENT)
    private record ToggleOption(String label, boolean initial, Consumer<Boolean> change) {

    }

    @Environment(EnvType.CLIENT)
    private record SliderOption(String label, String format, double min, double max, double initial, Consumer<Double> change) {

    }

    @Environment(EnvType.CLIENT)
    private record ColorOption(String label, double initial, Consumer<Double> change) {

    }

    /**
     * Filled by the add* calls during setupOptions and read by init and render. clearOptions
     * empties them at the start of each init, so options are never duplicated.
     */
    private final List<ToggleOption> toggles = new ArrayList<>();

    private final List<SliderOption> sliders = new ArrayList<>();

    private final List<ColorOption> colors = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private record ActionOption(String label, Runnable action) {

    }

    /**
     * Pairs a widget with its layout y before scrolling, so scrolling is always recomputed from
     * the original position rather than the current one.
     */
    @Environment(EnvType.CLIENT)
    private record OptionWidget(class_339 widget, int y) {

    }

    private final List<ActionOption> actions = new ArrayList<>();

    private final List<OptionWidget> optionWidgets = new ArrayList<>();

    private int slidersY;

    private int actionsY;

    /**
     * Current scroll offset in pixels, kept within 0..maxScroll. Init does not reset it, so a
     * rebuild keeps the position, clamped to the new maxScroll.
     */
    private int scroll;

    private int maxScroll;

    protected void addAction(String label, Runnable runnable) {
        actions.add(new ActionOption(label, runnable));
    }

    private void addOptionWidget(class_339 widget) {
        optionWidgets.add(new OptionWidget(widget, widget.method_46427()));
        // Registered as selectable only, not drawable, so super.method_25394 does not draw it. The
        // render pass draws the visible ones itself inside the scissor.
        method_25429(widget);
    }

    private void refreshWidgetVisibility() {
        for (OptionWidget option : optionWidgets) {
            class_339 widget = option.widget();
            // Recomputed from the stored y each time, so repeated calls never drift.
            widget.method_46419(option.y() - scroll);
            // A widget is visible when any part overlaps the clip band and active only when it
            // lies fully inside, so a half-clipped widget is drawn but ignores clicks.
            widget.field_22764 = widget.method_46427() + widget.method_25364() > panelY + 54
                    && widget.method_46427() < panelY + panelH - 42;
            widget.field_22763 = widget.method_46427() >= panelY + 54
                    && widget.method_46427() + widget.method_25364() <= panelY + panelH - 42;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= panelX && mouseX <= panelX + panelW
                && mouseY >= panelY + 54 && mouseY < panelY + panelH - 42
                && maxScroll > 0) {
            // Each wheel step moves 24 px, and a positive amount scrolls toward the top. For
            // example, scroll 30 with amount 2 gives max(0, 30 - 48) = 0.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (amount * 24)));
            refreshWidgetVisibility();
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    protected ModOptionsScreen(class_437 parent, String modName, String modDescription) {
        super(class_2561.method_43470(modName + " Ayarları"));
        this.parent = parent;
        this.modName = modName;
        this.modDescription = modDescription;
    }

    protected void clearOptions() {
        toggles.clear();
        sliders.clear();
        colors.clear();
        actions.clear();
        optionWidgets.clear();
    }

    protected void addToggle(String label, boolean initial, Consumer<Boolean> change) {
        toggles.add(new ToggleOption(label, initial, change));
    }

    protected void addSlider(String label, String format, double min, double max, double initial, Consumer<Double> change) {
        // Tam sayılı kaydırıcı, etiketinde gösterilen sayıyı kaydeder
        sliders.add(new SliderOption(label, format, min, max, initial, format.contains("%d") ? value -> change.accept((double) Math.round(value)) : change));
    }

    protected void addColorPicker(String label, double initial, Consumer<Double> change) {
        colors.add(new ColorOption(label, initial, change));
    }

    protected abstract void setupOptions();

    protected void onResetDefaults() {
    }

    protected void onSave() {
    }

    /** Özel editörler panel ve seçenek widget'ları çizildikten sonra çalışır. */
    protected void renderEditor(net.minecraft.class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void method_25426() {
        // Widgets and option lists are cleared first, because reset, subclass rebuilds and resizes
        // all re-run init.
        method_37067();
        clearOptions();
        panelW = org.brivatix.nexa.Screen.Widget.UiRenderer.menuWidth(field_22789);
        panelH = org.brivatix.nexa.Screen.Widget.UiRenderer.menuHeight(field_22790);
        panelX = (field_22789 - panelW) / 2;
        panelY = org.brivatix.nexa.Screen.Widget.UiRenderer.menuTop(field_22790, panelH);
        sidebarW = 0;
        contentX = panelX + 12;
        contentW = panelW - 24;
        // setupOptions runs once the panel geometry is known, so subclasses can read panelX and
        // panelW; the lists it fills are laid out below.
        setupOptions();

        // These tabs use fixed coordinates, independent of the panel. The first returns through
        // method_25419 like Close, so it also saves; the second marks the current tab and does
        // nothing.
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(124, 20, 110, 30, class_2561.method_43470("MOD MENÜSÜ"), b -> method_25419()).tab());
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(240, 20, 122, 30, class_2561.method_43470("MOD AYARLARI"), b -> {
        }).tab().selected(true));
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(field_22789 - 46, 22, 24, 24, class_2561.method_43470("Kapat"), b -> method_25419()).icon(UiIcons.Icon.CLOSE).danger(true));

        int left = contentX + 12;
        int columnW = (contentW - 36) / 2;
        int firstRowY = panelY + 84;
        for (int t = 0; t < toggles.size(); t++) {
            ToggleOption toggle = toggles.get(t);
            // Toggles fill two columns row by row, 20 px per row, so index 3 lands in the right
            // column of the second row. The switch sits at the right end of its column, and the
            // render pass draws its label.
            int x = left + (t % 2) * (columnW + 12), y = firstRowY + (t / 2) * 20;
            addOptionWidget(new org.brivatix.nexa.Screen.Widget.ToggleButton(x + columnW - 24, y, 24, 12, toggle.initial(), toggle.change()).warm());
        }
        // Reserves at least one toggle row even when there are none, plus 37 px for the next
        // section header. For example, 3 toggles use 2 rows, so slidersY = firstRowY + 40 + 37.
        slidersY = firstRowY + Math.max(1, (toggles.size() + 1) / 2) * 20 + 37;
        for (int s = 0; s < sliders.size(); s++) {
            SliderOption slider = sliders.get(s);
            int x = left + (s % 2) * (columnW + 12), y = slidersY + (s / 2) * 28;
            // The range is floored at 0.001 so min == max cannot divide by zero. The widget works
            // in a 0..1 fraction that is mapped back to min + fraction * range for both the label
            // and the change callback.
            double range = Math.max(0.001, slider.max() - slider.min());
            // Initial values outside min..max are clamped to the slider ends.
            double fraction = Math.max(0, Math.min(1, (slider.initial() - slider.min()) / range));
            addOptionWidget(new org.brivatix.nexa.Screen.Widget.ValueSlider(x, y, columnW - 4, 22,
                    value -> formatSliderValue(slider, slider.min() + value * range), fraction,
                    value -> slider.change().accept(slider.min() + value * range)).warm());
        }
        // Each section's rows are rounded up at 28 px each: 3 sliders take 2 rows, and 0 take
        // none.
        int colorsY = slidersY + (sliders.size() + 1) / 2 * 28;
        for (int c = 0; c < colors.size(); c++) {
            ColorOption color = colors.get(c);
            addOptionWidget(new org.brivatix.nexa.Screen.Widget.ColorSlider(left + (c % 2) * (columnW + 12), colorsY + (c / 2) * 28,
                    columnW - 4, 22, color.initial(), color.change()).label(color.label()));
        }
        // Actions start 18 px further down to leave room for their header.
        actionsY = colorsY + (colors.size() + 1) / 2 * 28 + 18;
        for (int a = 0; a < actions.size(); a++) {
            ActionOption action = actions.get(a);
            addOptionWidget(new org.brivatix.nexa.Screen.Widget.FlatButton(left + (a % 2) * (columnW + 12), actionsY + (a / 2) * 28,
                    columnW - 4, 22, class_2561.method_43470(action.label()), b -> action.action().run()).icon(null).warm());
        }
        // maxScroll is how far the content bottom reaches past the clip band's bottom edge, or 0
        // when everything fits.
        maxScroll = Math.max(0, (actions.isEmpty()
                ? colorsY + (colors.size() + 1) / 2 * 28 + 16
                : actionsY + (actions.size() + 1) / 2 * 28) - (panelY + panelH - 42));
        // Keeps the preserved scroll valid when a rebuild makes the content shorter.
        scroll = Math.min(scroll, maxScroll);
        refreshWidgetVisibility();

        // Calls the subclass hook, then re-runs init so setupOptions reads the reset values back.
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(contentX + 12, panelY + panelH - 31, 114, 22, class_2561.method_43470("Ayarları Sıfırla"), b -> {
            onResetDefaults();
            method_25423(field_22787, field_22789, field_22790);
        }).icon(null).warm());
        method_37063(new org.brivatix.nexa.Screen.Widget.FlatButton(panelX + panelW - 109, panelY + panelH - 31, 97, 22, class_2561.method_43470("Kaydet ve Dön"), b -> method_25419()).icon(null).crimson(true));
    }

    private class_2561 formatSliderValue(SliderOption slider, double value) {
        try {
            // For %d formats the value is rounded to a long, because %d rejects a Double. Any
            // format failure falls back to the label followed by the rounded value.
            Number number = slider.format().contains("%d")
                    ? (Number) Math.round(value) : Double.valueOf(value);
            return class_2561.method_43470(String.format(java.util.Locale.ROOT, slider.format(), number));
        } catch (Exception ignored) {
            return class_2561.method_43470(slider.label() + ": " + Math.round(value));
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (parent instanceof org.brivatix.nexa.Screen.MainMenuScreen mainMenu
                && mainMenu.field_22789 > 0) {
            // Reuses the main menu's backdrop when this screen was opened from it and that screen
            // has been laid out; otherwise a dark gradient fills the screen.
            mainMenu.renderBackdrop(graphics);
        } else {
            graphics.method_25296(0, 0, field_22789, field_22790,
                    0xB8080A0E, 0xDB040507);
        }
        org.brivatix.nexa.Screen.Widget.UiRenderer.beginLayer(graphics);
        graphics.method_25294(0, 0, field_22789, field_22790, 0x65000000);
        org.brivatix.nexa.Screen.Widget.WidgetPanels.header(graphics, field_22789);
        org.brivatix.nexa.Screen.Widget.WidgetPanels.content(graphics, panelX, panelY, panelW, panelH);
        org.brivatix.nexa.Screen.Widget.UiIcons.draw(graphics, org.brivatix.nexa.Screen.Widget.UiIcons.Icon.SETTINGS,
                panelX + 12, panelY + 14, 10, 0xFFB0B4B7);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics, modName, panelX + 26, panelY + 14, 0xFFB0B4B7);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics,
                org.brivatix.nexa.Screen.Widget.UiRenderer.fit(modDescription, panelW - 24),
                panelX + 12, panelY + 34, 0xFF81878B);
        // Clips drawing to the scrollable band until method_44380. The translate below shifts the
        // section headers and boxes, which use unscrolled coordinates.
        graphics.method_44379(panelX + 6, panelY + 54, panelX + panelW - 6, panelY + panelH - 42);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, -scroll, 0);
        int left = contentX + 12;
        int columnW = (contentW - 36) / 2;
        int firstRowY = panelY + 84;
        if (!toggles.isEmpty()) {
            renderSectionHeader(graphics, "Seçenekler", panelY + 61);
            org.brivatix.nexa.Screen.Widget.WidgetPanels.section(graphics, contentX,
                    panelY + 78, contentW, ((toggles.size() + 1) / 2) * 20 + 14);
            for (int t = 0; t < toggles.size(); t++) {
                org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics,
                        org.brivatix.nexa.Screen.Widget.UiRenderer.fit(toggles.get(t).label(), columnW - 32),
                        left + (t % 2) * (columnW + 12), firstRowY + (t / 2) * 20 + 1, 0xFFB4B4B4);
            }
        }
        if (!sliders.isEmpty() || !colors.isEmpty()) {
            renderSectionHeader(graphics, "Ayarlar", slidersY - 21);
            int rows = (sliders.size() + 1) / 2 + (colors.size() + 1) / 2;
            org.brivatix.nexa.Screen.Widget.WidgetPanels.section(graphics, contentX,
                    slidersY - 4, contentW, rows * 28 + 16);
        }
        if (!actions.isEmpty()) renderSectionHeader(graphics, "Kısayollar", actionsY - 16);
        // The translate is popped before widgets are drawn, because their y already includes the
        // scroll offset from refreshWidgetVisibility.
        graphics.method_51448().method_22909();
        for (OptionWidget option : optionWidgets) {
            if (option.widget().field_22764) {
                option.widget().method_25394(graphics, mouseX, mouseY, delta);
            }
        }
        graphics.method_44380();
        if (maxScroll > 0) {
            int trackH = panelH - 96;
            // Thumb length is proportional to the visible share, with an 18 px minimum. For
            // example, trackH 200 and maxScroll 100 give 40000 / 300 = 133 px, and the thumb moves
            // down from panelY + 54 by (trackH - thumbH) * scroll / maxScroll.
            int thumbH = Math.max(18, trackH * trackH / (trackH + maxScroll));
            org.brivatix.nexa.Screen.Widget.UiRenderer.rounded(graphics, panelX + panelW - 5,
                    panelY + 54 + (trackH - thumbH) * scroll / maxScroll, 3, thumbH, 1, 0xFF555B60);
        }
        // Subclass drawing comes after the scissor is turned off, so it can use the whole panel,
        // and before the top-level buttons.
        renderEditor(graphics, mouseX, mouseY, delta);
        super.method_25394(graphics, mouseX, mouseY, delta);
        org.brivatix.nexa.Screen.Widget.UiRenderer.endLayer(graphics);
    }

    private void renderSectionHeader(class_332 graphics, String label, int y) {
        org.brivatix.nexa.Screen.Widget.UiIcons.draw(graphics, org.brivatix.nexa.Screen.Widget.UiIcons.Icon.CHEVRON_DOWN,
                contentX, y, 8, 0xFFFF7211);
        org.brivatix.nexa.Screen.Widget.UiRenderer.text(graphics, label,
                contentX + 10, y, 0xFFE8EBEC);
    }

    public void method_25419() {
        // Subclass saving runs first, then the active HUD preset is saved, then the parent is
        // shown. The Save and Return button, Close, the mod-menu tab and Escape all arrive here.
        onSave();
        org.brivatix.nexa.HudManager.PresetManager.INSTANCE.savePreset(org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getActivePreset());
        field_22787.method_1507(parent);
    }
}
