// Stand-in for Minecraft's EntryListWidget: a scrolling column of entries; lays them out, hands them clicks; draws no background.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> implements class_4068, class_364, class_6379 {
    protected final class_310 field_22740;
    protected final int field_22741;
    protected int field_22742;
    protected int field_22743;
    protected int field_19085;
    protected int field_19086;
    protected int field_19087;
    protected int field_19088;
    protected boolean field_22744 = true;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private boolean renderSelection = true;
    private boolean renderBackground = true;
    private boolean renderHorizontalShadows = true;
    private E selected;
    private E focused;
    private boolean isFocused;
    private boolean dragging;

    public class_350(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        this.field_22740 = client;
        this.field_22742 = width;
        this.field_22743 = height;
        this.field_19085 = top;
        this.field_19086 = bottom;
        this.field_22741 = itemHeight;
        this.field_19088 = 0;
        this.field_19087 = width;
    }

    /**
     * These three flags are stored, but the render method below never reads them, unlike the game,
     * where they switch the selection outline, the background and the top and bottom shadows.
     */
    public void method_29344(boolean renderSelection) {
        this.renderSelection = renderSelection;
    }

    public void method_31322(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    public void method_31323(boolean renderHorizontalShadows) {
        this.renderHorizontalShadows = renderHorizontalShadows;
    }

    public int method_25322() {
        return 220;
    }

    public List<E> method_25396() {
        return children;
    }

    public E method_25336() {
        return selected;
    }

    public void method_25313(E entry) {
        this.selected = entry;
    }

    public class_364 method_25399() {
        return focused;
    }

    public void method_25333(int left) {
        this.field_19088 = left;
        this.field_19087 = left + field_22742;
    }

    protected void method_25339() {
        children.clear();
        selected = null;
        focused = null;
    }

    protected int method_25321(E entry) {
        children.add(entry);
        entry.field_22752 = this;
        return children.size() - 1;
    }

    public int method_25342() {
        return field_19088 + field_22742 / 2 - method_25322() / 2 + 2;
    }

    public int method_31383() {
        return method_25342() + method_25322();
    }

    protected int method_25337(int index) {
        // The game also adds a header height here and in the entry lookup; this list has no
        // header.
        return field_19085 + 4 - (int) scrollAmount + index * field_22741;
    }

    protected int method_25329() {
        return field_22742 / 2 + 124;
    }

    public double method_25341() {
        return scrollAmount;
    }

    public void method_25307(double amount) {
        int maxScroll = Math.max(0, children.size() * field_22741 - (field_19086 - field_19085 - 4));
        this.scrollAmount = class_3532.method_15350(amount, 0.0, maxScroll);
    }

    /** The entry under the point, or null. */
    protected final E method_25308(double x, double y) {
        int half = method_25322() / 2;
        int center = field_19088 + field_22742 / 2;
        int offset = (int) Math.floor(y - field_19085) + (int) scrollAmount - 4;
        int index = offset / field_22741;
        return x < method_25329() && x >= center - half && x <= center + half && offset >= 0 && index >= 0
                && index < children.size() ? children.get(index) : null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        E hovered = method_25405(mouseX, mouseY) ? method_25308(mouseX, mouseY) : null;
        int rowLeft = method_25342();
        int rowWidth = method_25322();
        for (int index = 0; index < children.size(); index++) {
            int rowTop = method_25337(index);
            if (rowTop + field_22741 - 4 < field_19085 || rowTop > field_19086) continue;
            E entry = children.get(index);
            entry.method_25343(context, index, rowTop, rowLeft, rowWidth, field_22741 - 4, mouseX, mouseY,
                    entry == hovered, delta);
        }
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= field_19085 && mouseY <= field_19086 && mouseX >= field_19088 && mouseX <= field_19087;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) return false;
        E entry = method_25308(mouseX, mouseY);
        if (entry == null || !entry.method_25402(mouseX, mouseY, button)) return false;
        focused = entry;
        dragging = true;
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return dragging && focused != null && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        method_25307(scrollAmount - amount * field_22741 / 2.0);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    @Override
    public void method_25365(boolean focused) {
        this.isFocused = focused;
    }

    @Override
    public boolean method_25370() {
        return isFocused;
    }

    /** Stand-in for EntryListWidget.Entry. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        protected class_350<E> field_22752;

        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                                          int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return field_22752.method_25308(mouseX, mouseY) == this;
        }

        @Override
        public void method_25365(boolean focused) {
        }

        @Override
        public boolean method_25370() {
            return field_22752.method_25399() == this;
        }
    }
}
