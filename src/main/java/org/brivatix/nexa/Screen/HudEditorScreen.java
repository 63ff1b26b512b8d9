/*
 * Lets the user arrange HUD elements from PresetManager's registry over a dimmed screen. Each
 * enabled element is drawn as a live preview with an outline, a gear pill above it, a resize
 * handle and its name below. Left clicks are tested against gears, then resize handles, then
 * element bodies, and they set selectedComponent plus the drag or resize flags that mouseDragged
 * applies to position or scale. Mouse release, the hide and scale buttons and closing all save the
 * active preset.
 */
package org.brivatix.nexa.Screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.brivatix.nexa.Screen.Widget.StyledButton;
import org.brivatix.nexa.Screen.Widget.TexturedButton;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.Screen.Widget.UiRenderer;

@Environment(EnvType.CLIENT)
public class HudEditorScreen extends class_437 {
    private final class_437 parent;

    /**
     * The element targeted by the scale and hide buttons and by mouseDragged. It is cleared by a
     * click on empty space or by hiding it.
     */
    private org.brivatix.nexa.HudManager.HudElement selectedComponent = null;
    /**
     * A click sets at most one of these two flags; mouseReleased clears both.
     */
    private boolean isDragging = false;
    private boolean isResizing = false;

    /**
     * When on, dragged positions round to multiples of gridSize and guide lines are drawn.
     */
    private boolean snapToGrid = false;
    private final int gridSize = 8;

    /**
     * Mouse position and element position or scale captured on mouse down. Drags are applied as
     * offsets from these, not as per-event deltas, so rounding never builds up.
     */
    private double dragStartX;
    private double dragStartY;
    private int initialX;
    private int initialY;
    private float initialScale;

    /**
     * Toggled by the "?" button and read only by the render pass.
     */
    private boolean showHelpModal = false;

    public HudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Nexa HUD Düzenleyici"));
        this.parent = parent;
    }

    /**
     * Keeps the element's scaled box fully on screen. The size is floored at 10 px and the upper
     * bound at 0, so an element wider than the screen pins to x 0. For example, screen width 320
     * and an element 100 wide at scale 1.5 give w 150, so x is held within 0..170.
     */
    private void clampToScreen(org.brivatix.nexa.HudManager.HudElement element) {
        if (element == null) return;
        int w = Math.max(10, (int) (element.getWidth() * element.scale));
        int h = Math.max(10, (int) (element.getHeight() * element.scale));
        element.x = class_3532.method_15340(element.x, 0, Math.max(0, this.field_22789 - w));
        element.y = class_3532.method_15340(element.y, 0, Math.max(0, this.field_22790 - h));
    }

    @Override
    protected void method_25426() {
        // Init can run again after a resize, so old widgets are removed first and every element is
        // re-clamped to the new screen size.
        method_37067();
        for (org.brivatix.nexa.HudManager.HudElement e : org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry()) clampToScreen(e);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // Quick actions
        this.method_37063(new StyledButton(cx - 112, this.field_22790 - 28, 50, 20, class_2561.method_43470("Küçült"), b -> adjustScale(-0.1f)));
        this.method_37063(new StyledButton(cx - 58, this.field_22790 - 28, 50, 20, class_2561.method_43470("Büyüt"), b -> adjustScale(0.1f)));
        // Hiding disables the element rather than removing it. It also drops the selection, so the
        // scale buttons no longer affect it, and saves the preset at once.
        this.method_37063(new StyledButton(cx + 16, this.field_22790 - 28, 96, 20, class_2561.method_43470("Seçileni Gizle"), b -> {
            if (selectedComponent != null) {
                selectedComponent.enabled = false;
                selectedComponent = null;
                org.brivatix.nexa.HudManager.PresetManager.INSTANCE.savePreset(org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getActivePreset());
            }
        }).danger(true));

        // NEXA SETTINGS button beneath the center logo
        int btnW = 108;
        int btnH = 24;
        this.method_37063(new StyledButton(cx - btnW / 2, cy - 22, btnW, btnH, class_2561.method_43470("NEXA AYARLARI"), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new ModMenuScreen(this));
        }).warm());

        int iconY = cy + 12;
        int iconSize = 18;
        int gap = 2;
        int iconCount = 6;
        // Six 18 px icons with 2 px gaps span 6*18 + 5*2 = 118 px, so the row starts 59 px left of
        // centre.
        int totalW = iconCount * iconSize + (iconCount - 1) * gap;
        int iconStart = cx - totalW / 2;

        this.method_37063(new StyledButton(iconStart, iconY, iconSize, iconSize, class_2561.method_43473(), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new org.brivatix.nexa.Screen.CosmeticsScreen(this));
        }).icon(UiIcons.Icon.SHOP).warm());

        this.method_37063(new StyledButton(iconStart + (iconSize + gap), iconY, iconSize, iconSize, class_2561.method_43473(), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new org.brivatix.nexa.Screen.SkinScreen(this));
        }).icon(UiIcons.Icon.TSHIRT).warm());

        this.method_37063(new StyledButton(iconStart + 2 * (iconSize + gap), iconY, iconSize, iconSize, class_2561.method_43473(), b -> {
            if (this.field_22787 != null)
                this.field_22787.method_1507(new org.brivatix.nexa.Screen.ConfigScreen.AutoTextScreen(this));
        }).icon(UiIcons.Icon.CHAT).warm());

        this.method_37063(new StyledButton(iconStart + 3 * (iconSize + gap), iconY, iconSize, iconSize, class_2561.method_43473(), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new org.brivatix.nexa.Screen.ModMenuScreen(this));
        }).icon(UiIcons.Icon.MODS).warm());

        this.method_37063(new StyledButton(iconStart + 4 * (iconSize + gap), iconY, iconSize, iconSize, class_2561.method_43473(),
                b -> {
                    if (this.field_22787 != null) this.field_22787.method_1507(new org.brivatix.nexa.Screen.ProfileImportScreen(this));
                }).icon(UiIcons.Icon.IMPORT).warm());

        this.method_37063(new StyledButton(iconStart + 5 * (iconSize + gap), iconY, iconSize, iconSize, class_2561.method_43473(), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new org.brivatix.nexa.Screen.ConfigScreen.KeyBindingsScreen(this));
        }).icon(UiIcons.Icon.SETTINGS).warm());

        // Help modal toggle
        this.method_37063(new StyledButton(16, this.field_22790 - 28, 20, 20, class_2561.method_43470("?"), b -> showHelpModal = !showHelpModal).pill(true));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float pt) {
        // Backdrop
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xA8000000);

        // Center logo above the middle of the editor
        drawLogo(graphics, this.field_22789 / 2, this.field_22790 / 2 - 54);

        // Render guide lines while dragging with snapping enabled
        if (isDragging && snapToGrid && selectedComponent != null) {
            drawGuides(graphics);
        }

        // The last enabled element whose padded bounds contain the mouse counts as hovered
        org.brivatix.nexa.HudManager.HudElement hoveredComponent = null;
        for (org.brivatix.nexa.HudManager.HudElement component : org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry()) {
            if (!component.enabled) continue;
            int x = component.x;
            int y = component.y;
            int width = (int) (component.getWidth() * component.scale);
            int height = (int) (component.getHeight() * component.scale);
            // The hover box is padded 4 px left, right and above, and 14 px below, so the name
            // label under the element also counts.
            if (mouseX >= x - 4 && mouseX <= x + width + 4 && mouseY >= y - 4 && mouseY <= y + height + 14) {
                hoveredComponent = component;
            }
        }

        for (org.brivatix.nexa.HudManager.HudElement component : org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry()) {
            if (!component.enabled) continue;
            int x = component.x;
            int y = component.y;
            int width = (int) (component.getWidth() * component.scale);
            int height = (int) (component.getHeight() * component.scale);

            boolean hovered = component == hoveredComponent;
            boolean selected = component == selectedComponent;

            // Selection Box
            int borderColor = selected ? 0xFF00FFFF : (hovered ? 0xFF55FFFF : 0xFF00E5FF); // Cyan for selected, Lighter cyan for hover
            int bgColor = selected ? 0x2200FFFF : (hovered ? 0x1400E5FF : 0x00000000); // Semi-transparent background when selected or hovered

            if (bgColor != 0) {
                graphics.method_25294(x - 2, y - 2, x + width + 2, y + height + 2, bgColor);
            }
            drawBorder(graphics, x - 2, y - 2, x + width + 2, y + height + 2, borderColor);

            // Render Actual HUD Element (Preview)
            graphics.method_51448().method_22903();
            // Translate to component position
            graphics.method_51448().method_46416(x, y, 0);
            // Apply scaling
            graphics.method_51448().method_22905(component.scale, component.scale, 1.0f);
            // The element renders in its own unscaled coordinates. The push, translate and scale
            // place it at x,y, and the pop keeps the scale off the outline, handle and label drawn
            // next.
            component.render(graphics, pt);
            graphics.method_51448().method_22909();

            // Resize handle at the bottom-right corner, kept on screen
            int rx = Math.min(this.field_22789 - 8, x + width - 1);
            int ry = Math.min(this.field_22790 - 8, y + height - 1);
            // The square drawn here is 7 px, while mouseClicked tests a slightly larger box around
            // it.
            int rs = 7;
            graphics.method_25294(rx, ry, rx + rs, ry + rs, selected ? 0xFFFFFFFF : 0xFF55DDE0);

            // Gear pill
            int gx = x - 2;
            // The pill sits 16 px above the element but never above the top edge. mouseClicked
            // repeats this geometry for its hit test, so the two must change together.
            int gy = Math.max(0, y - 16);
            int gw = 13;
            int gh = 13;
            boolean ghover = mouseX >= gx && mouseX <= gx + gw && mouseY >= gy && mouseY <= gy + gh;
            int panelBg = ghover ? 0xEE164E63 : 0xEE083344;
            int panelBorder = ghover ? 0xFFFFFFFF : 0xFF00E5FF;
            org.brivatix.nexa.HudManager.HudElement.fastPill(graphics, gx, gy, gw, gh, panelBg, panelBorder);
            // draw gear glyph centered
            int ggx = gx + 2;
            int ggy = gy + 1;
            int gearColor = ghover ? 0xFFFFFFFF : 0xFF22D3EE;
            graphics.method_51433(this.field_22793, "⚙", ggx, ggy, gearColor, false);


            // Label below the component
            String name = component.name != null ? component.name : component.id;
            int textWidth = this.field_22793.method_1727(name);
            graphics.method_51433(this.field_22793, name, x + (width - textWidth) / 2, y + height + 8, 0xFFE2E8F0, true);
        }

        // Buttons are drawn after the previews so they stay on top of any element placed under
        // them.
        super.method_25394(graphics, mouseX, mouseY, pt);

        if (showHelpModal) {
            // Drawn last so the modal covers both the previews and the buttons.
            drawHelpModal(graphics);
        }
    }

    private void drawLogo(class_332 g, int cx, int cy) {
        // Draw Nexa logo icon via UiRenderer constant
        g.method_51448().method_22903();
        g.method_51448().method_46416(cx, cy, 0);
        // The 32 px frame is centred on the translated origin, and the 28 px logo sits 2 px inside
        // it on every side.
        int size = 32;
        UiRenderer.roundedBorder(g, -size/2, -size/2, size, size, 5, 0xFF74DCE4, 0xF0121B20);
        TexturedButton.blitFull(g, UiRenderer.LOGO, -14, -14, 28, 28, 2089, 753);
        g.method_51448().method_22909();
    }

    private void drawHelpModal(class_332 g) {
        int w = 260, h = 120;
        int x = 20; int y = this.field_22790 - h - 36;
        UiRenderer.rounded(g, x, y, w, h, 8, 0xF0111624);
        UiRenderer.roundedBorder(g, x, y, w, h, 8, 0xFF2A364E, 0);
        g.method_51433(this.field_22793, "Nexa Sağ Shift Kısayolları", x + 12, y + 10, 0xFF00E5FF, false);
        g.method_51433(this.field_22793, "• HUD'ları sürükleyerek yerleştirin", x + 12, y + 28, 0xFFCBD5E1, false);
        g.method_51433(this.field_22793, "• ⚙ dişli ikonuna basıp ayarları açın", x + 12, y + 44, 0xFFCBD5E1, false);
        g.method_51433(this.field_22793, "• - eksiye basarak HUD'ı gizleyin", x + 12, y + 60, 0xFFCBD5E1, false);
        g.method_51433(this.field_22793, "• Ortadaki butonla mod menüsüne geçin", x + 12, y + 76, 0xFFCBD5E1, false);
        g.method_51433(this.field_22793, "• ESC veya Sağ Shift ile kaydedip çıkın", x + 12, y + 94, 0xFF94A3B8, false);
    }

    /**
     * Draws four 1 px full-screen lines along the selected element's scaled edges. It is only
     * called while dragging with snapping on and a selection present, so selectedComponent is
     * non-null here.
     */
    private void drawGuides(class_332 g) {
        // Only draw lines for the selected element when dragging
        int x = selectedComponent.x;
        int y = selectedComponent.y;
        int w = (int) (selectedComponent.getWidth() * selectedComponent.scale);
        int h = (int) (selectedComponent.getHeight() * selectedComponent.scale);
        int c = 0x4000E5FF; // semi-transparent
        // Top and left edge guides
        g.method_25294(0, y, this.field_22789, y + 1, c);
        g.method_25294(x, 0, x + 1, this.field_22790, c);
        // Bottom and right edge guides
        g.method_25294(0, y + h, this.field_22789, y + h + 1, c);
        g.method_25294(x + w, 0, x + w + 1, this.field_22790, c);
    }

    /**
     * Outlines the box with four 1 px fills that lie inside it; x2 and y2 are exclusive, as they
     * are for fill.
     */
    private void drawBorder(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        ctx.method_25294(x1, y1, x2, y1 + 1, color);
        ctx.method_25294(x1, y2 - 1, x2, y2, color);
        ctx.method_25294(x1, y1, x1 + 1, y2, color);
        ctx.method_25294(x2 - 1, y1, x2, y2, color);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so the centre cluster and the bottom bar win over any
        // element beneath them.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        // Per-HUD gear click (renders inside render(), detect here)
        if (button == 0) {
            // Check gear area first (small square at top-left of each element)
            int gw = 13; int gh = 13;
            // Gears and handles are tested in registry order, and the first hit wins. Body hits
            // below instead prefer the topmost element.
            for (org.brivatix.nexa.HudManager.HudElement component : org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry()) {
                if (!component.enabled) continue;
                int width = (int) (component.getWidth() * component.scale);
                int height = (int) (component.getHeight() * component.scale);
                int sx = component.x; int sy = component.y;
                int gx = sx - 2; int gy = Math.max(0, sy - 16);
                if (mouseX >= gx && mouseX <= gx + gw && mouseY >= gy && mouseY <= gy + gh) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                        // A click sound plays, then the settings screen opens with this editor as
                        // its parent.
                        this.field_22787.method_1507(component.getSettingsScreen(this));
                    }
                    return true;
                }
            }
            // Then resize handle
            for (org.brivatix.nexa.HudManager.HudElement component : org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry()) {
                if (!component.enabled) continue;
                int width = (int) (component.getWidth() * component.scale);
                int height = (int) (component.getHeight() * component.scale);
                int rx = Math.min(this.field_22789 - 8, component.x + width - 1);
                int ry = Math.min(this.field_22790 - 8, component.y + height - 1);
                // The hit box reaches 2 px up and left of the handle and 8 px beyond its corner.
                int rs = 8;
                if (mouseX >= rx - 2 && mouseX <= rx + rs && mouseY >= ry - 2 && mouseY <= ry + rs) {
                    selectedComponent = component;
                    // Only the X start is recorded, because resizing reads horizontal movement
                    // alone.
                    isResizing = true;
                    dragStartX = mouseX;
                    initialScale = component.scale;
                    return true;
                }
            }

            // Finally dragging by body; the last match is drawn on top and highlighted
            java.util.List<org.brivatix.nexa.HudManager.HudElement> registry = org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry();
            for (int i = registry.size() - 1; i >= 0; i--) {
                org.brivatix.nexa.HudManager.HudElement component = registry.get(i);
                if (!component.enabled) continue;
                int x = component.x;
                int y = component.y;
                int width = (int) (component.getWidth() * component.scale);
                int height = (int) (component.getHeight() * component.scale);

                if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
                    selectedComponent = component;
                    isDragging = true;
                    initialX = x;
                    initialY = y;
                    dragStartX = mouseX;
                    dragStartY = mouseY;
                    return true;
                }
            }
        }
        else if (button == 1) {
            // Right click on an element (the top one) opens its settings
            java.util.List<org.brivatix.nexa.HudManager.HudElement> registry = org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getRegistry();
            for (int i = registry.size() - 1; i >= 0; i--) {
                org.brivatix.nexa.HudManager.HudElement component = registry.get(i);
                if (!component.enabled) continue;
                int width = (int) (component.getWidth() * component.scale);
                int height = (int) (component.getHeight() * component.scale);
                if (mouseX >= component.x && mouseX <= component.x + width && mouseY >= component.y && mouseY <= component.y + height) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                        this.field_22787.method_1507(component.getSettingsScreen(this));
                    }
                    return true;
                }
            }
        }

        // Any left or right click that hits nothing clears the selection, so the scale and hide
        // buttons stop acting. Clicks with other mouse buttons come straight here.
        selectedComponent = null;
        return super.method_25402(mouseX, mouseY, button);
    }

    private void adjustScale(float delta) {
        if (selectedComponent == null) return;
        // Scale stays within 0.5..3.0, so 2.95 + 0.1 becomes 3.0. Re-clamping keeps the larger box
        // on screen, and the preset is saved on every press.
        selectedComponent.scale = Math.max(0.5f, Math.min(3.0f, selectedComponent.scale + delta));
        clampToScreen(selectedComponent);
        org.brivatix.nexa.HudManager.PresetManager.INSTANCE.savePreset(org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getActivePreset());
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Runs on every mouse release, even one that moved nothing: it clamps the last selected
        // element, ends any drag or resize, and saves.
        if (selectedComponent != null) clampToScreen(selectedComponent);
        isDragging = false;
        isResizing = false;
        org.brivatix.nexa.HudManager.PresetManager.INSTANCE.savePreset(org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getActivePreset());
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (selectedComponent != null) {
            if (isDragging) {
                // Position is the starting position plus total mouse travel, truncated to whole
                // pixels.
                int newX = initialX + (int)(mouseX - dragStartX);
                int newY = initialY + (int)(mouseY - dragStartY);

                if (snapToGrid) {
                    // Rounds to the nearest multiple of 8. For example, 13 becomes round(1.625) *
                    // 8 = 16, and 11 becomes 8.
                    newX = Math.round(newX / (float)gridSize) * gridSize;
                    newY = Math.round(newY / (float)gridSize) * gridSize;
                }

                selectedComponent.x = newX;
                selectedComponent.y = newY;
                // Clamping comes after snapping, so an element pushed against the screen edge can
                // sit off the grid.
                clampToScreen(selectedComponent);
                return true;
            }

            if (isResizing) {
                // Scale by horizontal mouse distance
                double dx = mouseX - dragStartX;
                // Every 50 px of horizontal travel changes scale by 1.0. Starting at 1.0, moving
                // 25 px right gives 1.5, and moving 40 px left gives 0.2, which clamps to 0.5.
                double scaleDelta = dx / 50.0;
                selectedComponent.scale = (float) Math.max(0.5f, Math.min(3.0f, initialScale + scaleDelta));
                clampToScreen(selectedComponent);
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 344 || keyCode == 256) { // Right Shift or Escape
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Saves before switching screens. Right Shift and Escape both reach here through
        // keyPressed, so changes are kept however the editor is left.
        org.brivatix.nexa.HudManager.PresetManager.INSTANCE.savePreset(org.brivatix.nexa.HudManager.PresetManager.INSTANCE.getActivePreset());
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
