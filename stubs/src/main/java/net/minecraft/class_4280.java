// Stand-in for Minecraft's AlwaysSelectedEntryListWidget: a list where the clicked entry becomes the selected one.
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    public class_4280(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!super.method_25402(mouseX, mouseY, button)) return false;
        method_25313(method_25308(mouseX, mouseY));
        return true;
    }

    /** Stand-in for AlwaysSelectedEntryListWidget.Entry. */
    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
        public abstract class_2561 method_37006();
    }
}
