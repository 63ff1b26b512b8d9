/*
 * A scrolling list of cards, each made of a wide select button showing an icon, title and
 * subtitle, followed by a row of small square action buttons. Callers fill the list through add
 * and then chain action calls on the returned Card. On every frame each card lays its buttons out
 * again from the row position and width it is given. It also asks its selected supplier whether to
 * draw the highlight, so the highlight follows outside state without the list being rebuilt.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class CardList extends class_4265<CardList.Card> {
    /**
     * left is handed to method_25333 only after the super call, because the superclass constructor
     * takes no such value. The three false flags and field_22744 are set once here, and nothing
     * else in this class changes them.
     */
    public CardList(class_310 client, int left, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
        method_25333(left);
        method_31322(false);
        method_31323(false);
        method_29344(false);
        field_22744 = false;
    }

    @Override
    public int method_25322() { return this.field_22742 - 12; }
    @Override
    protected int method_25329() { return this.field_19087 - 6; }
    public void clear() { method_25339(); }
    /**
     * The card is registered with method_25321 before it is returned, so action buttons chained
     * onto the result later still belong to a listed entry. select runs when the main button is
     * pressed, while selected is polled on each render rather than stored.
     */
    public Card add(String title, String subtitle, UiIcons.Icon icon, Runnable select, BooleanSupplier selected) {
        Card card = new Card(title, subtitle, icon, select, selected);
        method_25321(card);
        return card;
    }
    @Nullable
    @Override
    public class_364 method_25399() { return super.method_25336(); }

    @Environment(EnvType.CLIENT)
    public final class Card extends class_4265.class_4266<CardList.Card> {
        private final String title, subtitle;
        private final UiIcons.Icon icon;
        private final BooleanSupplier selected;
        /**
         * Index 0 is always the choose button and every later entry is an action button. The
         * render layout relies on this order, and this same list is exposed as both child lists
         * below.
         */
        private final List<FlatButton> buttons = new ArrayList<>();
        private final FlatButton choose;
        private Card(String title, String subtitle, UiIcons.Icon icon, Runnable select, BooleanSupplier selected) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
            this.selected = selected;
            // The position and width given here are replaced on every render with values taken
            // from the row. The height of 41 matches the card background drawn behind it, and the
            // tooltip joins title and subtitle with a middle dot.
            choose = new FlatButton(0, 0, 100, 41, class_2561.method_43470(title), b -> select.run()).icon(null);
            choose.method_47400(class_7919.method_47407(class_2561.method_43470(title + " · " + subtitle)));
            buttons.add(choose);
        }
        /**
         * Appends a 24 by 24 action button after the existing ones and returns this card, so
         * several actions can be chained. enabled goes straight into the button's field_22763, and
         * the label doubles as its tooltip.
         */
        public Card action(String label, UiIcons.Icon icon, Runnable action, boolean enabled) {
            FlatButton button = new FlatButton(0, 0, 24, 24, class_2561.method_43470(label), b -> action.run()).icon(icon);
            button.field_22763 = enabled;
            button.method_47400(class_7919.method_47407(class_2561.method_43470(label)));
            buttons.add(button);
            return this;
        }
        @Override public List<? extends class_364> method_25396() { return buttons; }
        @Override public List<? extends class_6379> method_37025() { return buttons; }

        @Override
        public void method_25343(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight,
                           int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Each action slot takes 28 pixels, 24 for the button and 4 for spacing. Subtracting
            // one from the size leaves out the choose button at index 0.
            int actionsWidth = (buttons.size() - 1) * 28;
            choose.method_46421(x);
            choose.method_46419(y);
            // Example: entryWidth 220 with two actions gives actionsWidth 56 and a width of 220 -
            // 56 - 6 = 158. The floor of 60 keeps the main button from shrinking further when many
            // actions share a narrow row.
            choose.method_25358(Math.max(60, entryWidth - actionsWidth - 6));
            boolean active = selected.getAsBoolean();
            // The background is more opaque when the card is selected, and its width follows the
            // main button rather than the full row.
            UiRenderer.rounded(graphics, x, y, choose.method_25368(), 41, 3, active ? 0xAA1C1C1C : 0x66101010);
            // Draw the button without its label; the title and subtitle are drawn separately below.
            choose.method_25355(class_2561.method_43473());
            choose.method_25394(graphics, mouseX, mouseY, tickDelta);
            // Restoring the title right after the draw keeps the button's own text equal to the
            // title outside this call.
            choose.method_25355(class_2561.method_43470(title));
            // A 2-pixel accent strip on the left edge marks the selected card; the next line draws
            // a 1-pixel divider along the card's last row.
            if (active) graphics.method_25294(x, y + 8, x + 2, y + 33, 0xFFFF791F);
            graphics.method_25294(x + 6, y + 40, x + choose.method_25368() - 6, y + 41, 0xFF292929);
            UiIcons.draw(graphics, icon, x + 9, y + 11, 19, active ? 0xFFFFFFFF : 0xFFD2D6DB);
            // Both text lines start at x + 36, to the right of the 19-pixel icon at x + 9. They
            // are passed through UiRenderer.fit with the button width minus 47.
            UiRenderer.text(graphics, UiRenderer.fit(title, choose.method_25368() - 47), x + 36, y + 9, 0xFFF1F3F5);
            UiRenderer.text(graphics, UiRenderer.fit(subtitle, choose.method_25368() - 47), x + 36, y + 24, 0xFF9199A3);
            for (int i = 1; i < buttons.size(); i++) {
                FlatButton button = buttons.get(i);
                // Slots are packed against the row's right edge. With entryWidth 220 and two
                // actions, the buttons land at x + 164 and x + 192, and 9 pixels down roughly
                // centres a 24-pixel button in the 41-pixel card.
                button.method_46421(x + entryWidth - actionsWidth + (i - 1) * 28);
                button.method_46419(y + 9);
                button.method_25394(graphics, mouseX, mouseY, tickDelta);
            }
        }
    }
}
