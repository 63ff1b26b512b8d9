// Stand-in for Minecraft's DrawContext: keeps the text it was asked to draw, where its matrix stack puts it on the
// screen; draws nothing.
package net.minecraft;

import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    public final List<DrawnText> texts = new ArrayList<>();

    public class_332(class_310 client) {
        this.client = client;
    }

    public record DrawnText(String text, int x, int y, int color) {
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51739(class_1921 layer, int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void method_51422(float red, float green, float blue, float alpha) {
    }

    public void method_51452() {
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
        texts.add(new DrawnText(text, Math.round(at.x), Math.round(at.y), color));
        return x + renderer.method_1727(text);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.asString(), x, y, color, shadow);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return method_51433(renderer, text, x, y, color, true);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51433(renderer, text.getString(), x, y, color, true);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_25300(renderer, text.getString(), centerX, y, color);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        // The game moves a tooltip left or up when it would run past the screen's edge; here the
        // text always sits at x+12, y-12.
        method_51433(renderer, text.getString(), x + 12, y - 12, 0xFFFFFF, true);
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
    }

    /**
     * Clipping is ignored, so text drawn outside the given area is still recorded; the game clips
     * drawing to that area.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    public void method_51445(class_1799 stack, int x, int y) {
    }

    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {
    }

    /** Draws the count (or the override) at the slot's lower right, as the game does; an empty override draws nothing. */
    public void method_51432(class_327 renderer, class_1799 stack, int x, int y, String countOverride) {
        // The game's method also draws the durability bar and the cooldown overlay, which are
        // skipped here.
        if (stack.method_7960() || stack.method_7947() == 1 && countOverride == null) return;
        String count = countOverride == null ? String.valueOf(stack.method_7947()) : countOverride;
        if (!count.isEmpty()) method_51433(renderer, count, x + 19 - 2 - renderer.method_1727(count), y + 6 + 3, 0xFFFFFF, true);
    }
}
