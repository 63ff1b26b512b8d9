/*
 * Shows JVM heap usage in megabytes, optionally as a percentage of the maximum and with the
 * maximum itself. memoryText rebuilds the string only when the frame counter from method_1738 or
 * the option bits change. render and getWidth in the same frame therefore share one Runtime
 * reading, and the box width matches the drawn text.
 */
package org.brivatix.nexa.HudManager.Huds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.brivatix.nexa.HudManager.HudElement;

@Environment(value=EnvType.CLIENT)
public class MemoryHud
extends HudElement {
    /**
     * MIN_VALUE and -1 make the first memoryText call rebuild the text.
     */
    private int textTick = Integer.MIN_VALUE;
    private int textOptions = -1;
    private String cachedText = "";

    public MemoryHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/memory_icon.png"));
        this.id = "memory";
        this.name = "Memory Usage";
        this.description = "JVM bellek (RAM) kullanımını gösterir.";
    }

    private String memoryText() {
        boolean showPercent = this.getConfig().getBool("showPercent", true);
        boolean showMax = this.getConfig().getBool("showMax", false);
        int frame = class_310.method_1551().field_1705.method_1738();
        int options = (showPercent ? 1 : 0) | (showMax ? 2 : 0);
        if (frame != this.textTick || options != this.textOptions) {
            this.textTick = frame;
            this.textOptions = options;
            Runtime rt = Runtime.getRuntime();
            // Used heap is total minus free, divided by 0x100000 into whole megabytes, truncated.
            long used = (rt.totalMemory() - rt.freeMemory()) / 0x100000L;
            long max = rt.maxMemory() / 0x100000L;
            // max(1, max) avoids dividing by zero; 512 used of 2048 gives 25.
            int percentage = (int)(used * 100L / Math.max(1L, max));
            // Percent only shows used MB after the percentage, percent with max shows used/max,
            // max alone shows used/max without a percentage, and neither shows used alone.
            this.cachedText = showPercent && !showMax ? "RAM: " + percentage + "% (" + used + " MB)" :
                 (showPercent ? "RAM: " + percentage + "% (" + used + "/" + max + " MB)" :
                 (showMax ? "RAM: " + used + "/" + max + " MB" : "RAM: " + used + " MB"));
        }
        return this.cachedText;
    }

    @Override
    public void render(class_332 graphics, float tickDelta) {
        super.drawBackground(graphics, this.getWidth(), this.getHeight());
        super.drawString(graphics, this.memoryText(), 0, 0);
    }

    @Override
    public int getWidth() {
        // Falls back to 50 pixels while field_1772 is null.
        return class_310.method_1551().field_1772 != null ? class_310.method_1551().field_1772.method_1727(this.memoryText()) : 50;
    }

    @Override
    public int getHeight() {
        return 8;
    }
}
