// Stand-in for Minecraft's ElementListWidget: a list whose entries hold widgets (clicks go to the entry's widgets).
package net.minecraft;

import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    /** Stand-in for ElementListWidget.Entry: passes input on to its child widgets. */
    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> {
        private class_364 focusedChild;
        private boolean dragging;

        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            for (class_364 child : method_25396()) {
                if (child.method_25402(mouseX, mouseY, button)) {
                    if (focusedChild != null && focusedChild != child) focusedChild.method_25365(false);
                    focusedChild = child;
                    child.method_25365(true);
                    dragging = button == 0;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // The game sends the release to the child under the mouse; this stub sends it to the
            // focused child.
            dragging = false;
            return focusedChild != null && focusedChild.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            // The game also requires button 0 here; this stub forwards any button once a left
            // click has set dragging.
            return dragging && focusedChild != null && focusedChild.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            return focusedChild != null && focusedChild.method_25404(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean method_25400(char chr, int modifiers) {
            return focusedChild != null && focusedChild.method_25400(chr, modifiers);
        }
    }
}
