/*
 * Static helpers that draw shared screen decoration. They draw a header with the title wordmark
 * and a divider, a dark content panel with a top highlight, a heading at 1.6× scale, and a section
 * backing with a bottom rule.
 */
package org.brivatix.nexa.Screen.Widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class WidgetPanels {
    private WidgetPanels() {}

    public static void header(class_332 context, int width) { TexturedButton.blitFull(context, UiRenderer.TITLE_WORDMARK, 22, 19, 78, 28, 2089, 753);
        // The divider spans from x 22 to 22 px short of the right edge.
        context.method_25294(22, 58, width - 22, 59, 0x27ffffff);
    }

    public static void content(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0x60090909);
        context.method_25294(x, y, x + width, y + 1, 0x22ffffff);
    }

    public static void heading(class_332 context, String title, int x, int y) {
        // The text is drawn at 0,0 after translating to x,y and scaling by 1.6, so it appears at
        // x,y enlarged. The first and last calls bracket this so the scale does not carry into
        // later drawing.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0F);
        context.method_51448().method_22905(1.6F, 1.6F, 1.0F);
        UiRenderer.text(context, title ,0, 0, 0xfff0f0f0);
        context.method_51448().method_22909();
    }

    public static void section(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, 0x26191919);
        // The bottom rule is inset 10 px on each side.
        context.method_25294(x + 10, y + height - 1, x + width - 10, y + height, 0x20FFFFFF);
    }
}
