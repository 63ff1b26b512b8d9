/*
 * Turns the clock into a spin phase and draws the arc as a chain of small quads. Each quad is
 * split into two triangles, which are rasterised as filled rows one pixel high.
 */
package org.brivatix.nexa.fov;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Draws a rotating white arc (a partial ring) around a centre point.
 */
@Environment(EnvType.CLIENT)
public final class ProgressRing {

    private static final int RING_RADIUS = 10;
    private static final int RING_THICKNESS = 3;
    private static final int RING_SEGMENTS = 50;
    /**
     * The arc covers three quarters of a full turn.
     */
    private static final float ARC_SPAN = 0.75f;
    private static final long SPIN_PERIOD_MS = 1200L;

    private ProgressRing() {}

    public static void render(class_332 context, int cx, int cy, int alpha) {
        // The phase is in [0, 1) and repeats every 1200 ms of the clock value.
        float progress = (float) (class_156.method_658() % SPIN_PERIOD_MS / (double) SPIN_PERIOD_MS);
        
        // The end fraction can exceed 1, and the angles simply continue past a full turn.
        drawArc(context, cx, cy, RING_RADIUS, RING_THICKNESS, progress, progress + ARC_SPAN, 0xFFFFFF, alpha);
    }

    private static void drawArc(class_332 context, int cx, int cy, int radius, int thickness,
            float fromFrac, float toFrac, int rgb, int alpha) {
        // With radius 10 and thickness 3, the band runs from 8.5 to 11.5 pixels out.
        float inner = radius - thickness / 2f;
        float outer = radius + thickness / 2f;
        float span = toFrac - fromFrac;
        // Starting at -π/2 puts fraction 0 straight above the centre, because screen y grows
        // downward.
        float a0 = -1.5707964f + fromFrac * 6.2831855f;
        float a1 = a0 + span * 6.2831855f;
        // The segment count scales with the span: 50 * 0.75 = 37.5 rounds to 38, and at least one
        // segment is drawn.
        int segs = Math.max(1, Math.round(RING_SEGMENTS * span));
        // alpha must lie in 0 to 255 and rgb must leave its top byte empty, or the colour bits
        // mix.
        int argb = (alpha << 24) | rgb;
        
        for (int i = 0; i < segs; i++) {
            float t0 = a0 + (a1 - a0) * ((float) i / segs);
            float t1 = a0 + (a1 - a0) * ((float) (i + 1) / segs);
            
            float ix0 = cx + (float) Math.cos(t0) * inner;
            float iy0 = cy + (float) Math.sin(t0) * inner;
            float ox0 = cx + (float) Math.cos(t0) * outer;
            float oy0 = cy + (float) Math.sin(t0) * outer;
            float ix1 = cx + (float) Math.cos(t1) * inner;
            float iy1 = cy + (float) Math.sin(t1) * inner;
            float ox1 = cx + (float) Math.cos(t1) * outer;
            float oy1 = cy + (float) Math.sin(t1) * outer;
            
            // The corners are passed in order around the quad (inner, outer, outer, inner), so
            // splitting along the first diagonal covers the whole quad.
            fillQuad(context, ix0, iy0, ox0, oy0, ox1, oy1, ix1, iy1, argb);
        }
    }

    private static void fillQuad(class_332 context,
            float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy, int argb) {
        fillTriangle(context, ax, ay, bx, by, cx, cy, argb);
        fillTriangle(context, ax, ay, cx, cy, dx, dy, argb);
    }

    private static void fillTriangle(class_332 context,
            float ax, float ay, float bx, float by, float cx, float cy, int argb) {
        // Three swaps sort the vertices by y, leaving a at the top, c at the bottom and b in
        // between.
        if (ay > by) {
            float t = ax;
            float u = ay;
            ax = bx;
            ay = by;
            bx = t;
            by = u;
        }
        if (ay > cy) {
            float t = ax;
            float u = ay;
            ax = cx;
            ay = cy;
            cx = t;
            cy = u;
        }
        if (by > cy) {
            float t = bx;
            float u = by;
            bx = cx;
            by = cy;
            cx = t;
            cy = u;
        }
        // Rows run from floor of the top y to ceil of the bottom y, exclusive.
        int yStart = (int) Math.floor(ay);
        int yEnd = (int) Math.ceil(cy);
        for (int y = yStart; y < yEnd; y++) {
            // long1 follows the a-c edge. Clamping keeps t in 0 to 1 for rows above a after
            // flooring, and a flat triangle uses t = 1.
            float long1 = ax + (cy == ay ? 1f : class_3532.method_15363((y - ay) / (cy - ay), 0f, 1f)) * (cx - ax);
            float long2;
            // Rows above b use the a-b edge; the others use the b-c edge.
            if (y < by) {
                long2 = ax + (by == ay ? 0f : class_3532.method_15363((y - ay) / (by - ay), 0f, 1f)) * (bx - ax);
            } else {
                long2 = bx + (cy == by ? 1f : class_3532.method_15363((y - by) / (cy - by), 0f, 1f)) * (cx - bx);
            }
            // Edges are truncated to whole pixels, and a row is filled only when the span is at
            // least one pixel wide.
            int l = (int) Math.min(long1, long2);
            int r = (int) Math.max(long1, long2);
            if (r > l) {
                context.method_25294(l, y, r, y + 1, argb);
            }
        }
    }
}
