/*
 * A scrolling list of item rows, each showing a name and a "×" marker. Clicking a row's right-hand
 * zone removes that row's id from the UhcOverlayConfig itemScales map, saves the config and runs
 * onRevert. Clicking anywhere else passes the row's name and id to onSelect. Rows come in through
 * addItem and are removed only in bulk through clearList.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jetbrains.annotations.Nullable;
import org.brivatix.nexa.Config.UhcOverlayConfig;

@Environment(EnvType.CLIENT)
public class ItemScaleList extends class_4280<ItemScaleList.ItemScaleEntry> {
    private final BiConsumer<String, String> onSelect;
    private final Runnable onRevert;

    public ItemScaleList(class_310 mc, int width, int height, int top, int entryHeight,
                    BiConsumer<String, String> onSelect, Runnable onRevert) {
        // The bottom edge passed to the superclass is top plus height.
        super(mc, width, height, top, top + height, entryHeight);
        this.onSelect = onSelect;
        this.onRevert = onRevert;
    }

    public void addItem(String name, String id) {
        method_25321(new ItemScaleEntry(name, id));
    }

    public void clearList() {
        method_25339();
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class ItemScaleEntry extends class_4280.class_4281<ItemScaleEntry> {
        private final String name;
        private final String id;

        public ItemScaleEntry(String name, String id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x,
                           int entryWidth, int entryHeight, int mouseX, int mouseY,
                           boolean hovered, float delta) {
            int centerX = x + entryWidth / 2;
            // The name is centred, then shifted 10 px left so it stays clear of the marker.
            int centerY = y + entryHeight / 2 - 4;

            int color = hovered ? 0xFFFFFFAA : 0xFFFFFFFF;
            context.method_27534(
                    class_310.method_1551().field_1772,
                    class_2561.method_43470(name),
                    centerX - 10,
                    centerY,
                    color
            );

            int closeBtnX = x + entryWidth - 20;
            int closeBtnY = y;
            // The marker's hover zone is 15 px wide, starting 20 px from the row's right edge, and
            // spans the full row height.
            boolean isHoverX = mouseX >= closeBtnX && mouseX <= closeBtnX + 15
                    && mouseY >= closeBtnY && mouseY <= closeBtnY + entryHeight;
            context.method_25303(
                    class_310.method_1551().field_1772,
                    "×",
                    closeBtnX,
                    centerY,
                    isHoverX ? 0xFFFF5555 : 0xFF555555
            );
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Any click at or right of method_31383() minus 20 counts as revert. The click is
            // consumed either way.
            if (mouseX >= ItemScaleList.this.method_31383() - 20) {
                revertScale();
                return true;
            }
            onSelect.accept(name, id);
            return true;
        }

        /**
         * Removal happens before saving, and saving before onRevert, so the callback sees the
         * persisted config.
         */
        private void revertScale() {
            UhcOverlayConfig config = UhcOverlayConfig.getInstance();
            config.itemScales.remove(id);
            config.save();
            onRevert.run();
        }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(name);
        }
    }
}
