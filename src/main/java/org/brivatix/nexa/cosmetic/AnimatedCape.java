/*
 * Precomputes a looping cloth animation as vertex arrays and streams one of them into a vertex
 * consumer on each draw. The static initializer fills 32 frames of a 12-by-4 grid, with each cell
 * drawn as a front quad and a back quad. render picks a frame from a caller-supplied clock and
 * emits every vertex with white colour, fixed light and a constant normal. The vertices sit in a
 * local space where y runs 0 to 1 across the rows, so callers place the cape by transforming the
 * matrix stack first.
 */
package org.brivatix.nexa.cosmetic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public final class AnimatedCape {
    private AnimatedCape() {
    }

    private static final int ROWS = 12;
    private static final int COLS = 4;
    /**
     * The 32 frames span exactly one sine period, so frame 31 wraps smoothly back to frame 0.
     */
    private static final int FRAMES = 32;
    private static final float[][] FRAMES_DATA = new float[FRAMES][];

    // Precomputed quads per animation frame, 5 floats per vertex: x, y, z, u, v
    static {
        for (int frame = 0; frame < FRAMES; frame++) {
            // 12 rows × 4 columns × 2 sides × 4 vertices × 5 floats = 1920 floats; index must
            // finish at exactly this length.
            float[] data = new float[ROWS * COLS * 2 * 4 * 5];
            int index = 0;
            double phase = frame * Math.PI * 2D / FRAMES;
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLS; col++) {
                    for (int side = 0; side < 2; side++) {
                        // The back side visits the corners in the opposite order around the quad,
                        // so its winding is reversed relative to the front.
                        int[] uKeys = side == 0 ? new int[]{0, 1, 1, 0} : new int[]{1, 0, 0, 1};
                        int[] vKeys = {0, 0, 1, 1};
                        for (int v = 0; v < 4; v++) {
                            float lu = (col + uKeys[v]) / (float) COLS;
                            // Maps lu from [0,1] to x in [-0.3125, 0.3125], giving a 0.625-wide
                            // strip centred on the origin.
                            float u = (lu - 0.5F) * 0.625F;
                            float y = (row + vKeys[v]) / (float) ROWS;
                            // The sine wave's amplitude grows with y², so it is 0 at y=0 and 0.035
                            // at y=1. A static bulge of up to 0.07 is added, and the back face
                            // gets 0.004 more so the two faces never share a plane. Example: y=1,
                            // side 0, sine 0 gives 0.018 + 0.07 = 0.088.
                            float z = 0.018F + (float) Math.sin(phase - y * 2.4D + lu * 1.8D) * 0.035F * y * y + y * y * 0.07F + side * 0.004F;
                            data[index++] = u;
                            data[index++] = y;
                            data[index++] = z;
                            // The front samples texels 12..22 of a 64-wide texture, and the back
                            // samples 11 down to 1, mirrored.
                            data[index++] = (side == 0 ? 12 + lu * 10 : 11 - lu * 10) / 64F;
                            // v samples texels 1..17 of a 32-tall texture.
                            data[index++] = (1 + y * 16) / 32F;
                        }
                    }
                }
            }
            FRAMES_DATA[frame] = data;
        }
    }

    public static float clock() {
        // Wraps nanoTime every 120 s and divides by 50 ms, so the value rises 20 per second and
        // restarts at 0 after 2400.
        return (System.nanoTime() % 120_000_000_000L) / 50_000_000F;
    }

    public static void render(class_4587 ms, class_4597 vc, class_2960 texture, float clock) {
        if (texture == null) return;
        // There are 2.5 clock units per frame; e.g. clock 100 → 40 → frame 8. floorMod keeps
        // negative clocks in range.
        float[] data = FRAMES_DATA[Math.floorMod((int) (clock / 2.5F), FRAMES)];
        class_4588 consumer = vc.getBuffer(CosmeticRenderType.unlit(texture));
        Matrix4f matrix = ms.method_23760().method_23761();
        Matrix3f normal = ms.method_23760().method_23762();
        // Reads 5 floats per vertex, so vertexCount() vertices are emitted in total.
        for (int i = 0; i < data.length; i += 5) {
            consumer.method_22918(matrix, data[i], data[i + 1], data[i + 2])
                    .method_1336(255, 255, 255, 255)
                    .method_22913(data[i + 3], data[i + 4])
                    .method_22922(class_4608.field_21444)
                    .method_22916(0xF000F0)
                    .method_23763(normal, 0F, 0F, 1F)
                    .method_1344();
        }
    }

    public static int vertexCount() {
        // Gives 384, which equals the frame array length divided by 5.
        return ROWS * COLS * 2 * 4;
    }
}
