/*
 * Builds every cosmetic mesh once, in the static initializer, and stores each under its string id
 * in one of two maps, one for head pieces and one for back pieces. addBar, addRing, addPolygon and
 * addStar combine the builder's primitives into larger shapes, and buildHat and buildBack choose
 * the shapes for each id. renderHat and renderBack look up a prebuilt mesh and apply id-specific
 * transforms between method_22903 and method_22909. They then render it with a fixed base color
 * and the caller's accent, returning false for an unknown id. maxVertexCount scans both maps for
 * the largest mesh.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class CosmeticRenderer {
    /**
     * Filled only by the static block below and read by the render methods and maxVertexCount, so
     * each mesh is built once and then shared by every render call. The keys are the only ids the
     * render methods accept.
     */
    private static final Map<String, CosmeticMesh> HATS = new LinkedHashMap<>();
    private static final Map<String, CosmeticMesh> BACKS = new LinkedHashMap<>();

    static {
        // Every hat id listed here has its own case in buildHat, and every back id is handled by a
        // case in buildBack, so none of them ends up with the empty default mesh.
        for (String id : new String[]{"crown", "visor", "halo", "horns", "cap", "ears", "tiara", "antenna", "leaf"})
            HATS.put(id, buildHat(id));
        for (String id : new String[]{"spear", "staff", "blade", "shield", "flag", "quiver", "trident",
                "crystal", "scythe", "axe", "banner"}) BACKS.put(id, buildBack(id));
    }

    private CosmeticRenderer() {
    }

    /**
     * Returns a fresh Vector3f on each call, so no two builder calls in this class are handed the
     * same vector instance.
     */
    static Vector3f vector3(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }
    /**
     * Passes the same radius for both ends, giving a uniform straight tube from point a to point
     * b.
     */
    static void addBar(CosmeticMesh.MeshBuilder builder, float ax, float ay, float az,
                       float bx, float by, float bz, float radius, int shade) {
        builder.addHexTube(vector3(ax, ay, az), vector3(bx, by, bz), radius, radius, shade);
    }

    /**
     * Approximates a horizontal circle at height y with 24 straight bars, each spanning 2π/24 = 15
     * degrees. For example, with radius 0.282 each chord is 2·0.282·sin(7.5°) ≈ 0.074 long. At i =
     * 23 the end angle is exactly 2π, so the last bar closes back on the first.
     */
    static void addRing(CosmeticMesh.MeshBuilder builder, float y, float radius, float thickness, int shade) {
        int count = 24;
        for (int i = 0; i < count; i++) {
            double a0 = Math.PI * i / (count / 2.0);
            double a1 = Math.PI * (i + 1) / (count / 2.0);
            addBar(builder,
                    (float) Math.cos(a0) * radius, y, (float) Math.sin(a0) * radius,
                    (float) Math.cos(a1) * radius, y, (float) Math.sin(a1) * radius,
                    thickness, shade);
        }
    }

    // Extrudes a simple polygon: ear-clipped caps at z0 and z0 + depth, joined by side walls.
    static void addPolygon(CosmeticMesh.MeshBuilder builder, float[] xz, float z0, float depth, int shade) {
        // xz holds interleaved coordinate pairs. The first value of each pair becomes the vertex x
        // and the second becomes the vertex y, while z0 and depth set the z range. A trailing odd
        // value is ignored by the integer division.
        int n = xz.length / 2;
        // Shoelace sum, equal to twice the signed area. For the triangle (0,0), (1,0), (0,1) the
        // three terms are 0, 1 and 0, giving +1, so the corners run counter-clockwise in the x-y
        // plane.
        float area = 0.0F;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area += xz[i * 2] * xz[j * 2 + 1] - xz[j * 2] * xz[i * 2 + 1];
        }
        // Multiplying every cross product by wind lets the ear tests below treat a convex corner
        // as positive whether the caller listed the points clockwise or counter-clockwise. A
        // zero-area input counts as positive.
        float wind = area >= 0.0F ? 1.0F : -1.0F;
        ArrayList<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < n; i++) remaining.add(i);
        // Each successful pass removes one vertex, so n - 2 passes normally finish the loop. The
        // n·n guard only caps the loop if it never reaches that point.
        int guard = n * n;
        while (remaining.size() > 2 && guard-- > 0) {
            boolean clipped = false;
            for (int k = 0; k < remaining.size(); k++) {
                // a, b and c are the consecutive remaining corners around position k, wrapping at
                // both ends. b is the candidate ear tip.
                int a = remaining.get((k + remaining.size() - 1) % remaining.size());
                int b = remaining.get(k);
                int c = remaining.get((k + 1) % remaining.size());
                float cross = cross(xz, a, b, c) * wind;
                // Skips reflex corners and nearly collinear ones, since clipping them would
                // produce a triangle outside the polygon or one with no area.
                if (cross <= 1.0E-7F) continue;
                boolean blocked = false;
                // A corner is an ear only if no other remaining vertex lies inside or on the edge
                // of triangle a-b-c. The three same-sign tests, with a small tolerance, count
                // points on an edge as blocking.
                for (int probe : remaining) {
                    if (probe == a || probe == b || probe == c) continue;
                    if (cross(xz, a, b, probe) * wind >= -1.0E-7F
                            && cross(xz, b, c, probe) * wind >= -1.0E-7F
                            && cross(xz, c, a, probe) * wind >= -1.0E-7F) {
                        blocked = true;
                        break;
                    }
                }
                if (blocked) continue;
                // Swapping b and c by wind gives the cap at z0 clockwise order in the x-y plane
                // and the cap at z0 + depth counter-clockwise order, whichever order the input
                // used. The two caps therefore always get opposite windings.
                int ia = wind > 0 ? c : b;
                int ib = wind > 0 ? b : c;
                builder.addTriangle(
                        vector3(xz[a * 2], xz[a * 2 + 1], z0),
                        vector3(xz[ia * 2], xz[ia * 2 + 1], z0),
                        vector3(xz[ib * 2], xz[ib * 2 + 1], z0), shade);
                builder.addTriangle(
                        vector3(xz[a * 2], xz[a * 2 + 1], z0 + depth),
                        vector3(xz[ib * 2], xz[ib * 2 + 1], z0 + depth),
                        vector3(xz[ia * 2], xz[ia * 2 + 1], z0 + depth), shade);
                // Removes the ear tip b and then restarts the scan from the first remaining
                // vertex, because the indices and neighbours have shifted.
                remaining.remove(k);
                clipped = true;
                break;
            }
            // If no corner qualifies, for example when the outline crosses itself, clipping stops
            // with the caps partly filled. The side walls below are still added.
            if (!clipped) break;
        }
        // One wall quad per outline edge, including the closing edge from the last point back to
        // the first. The walls follow the input order, unlike the caps.
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            Vector3f a0 = vector3(xz[i * 2], xz[i * 2 + 1], z0);
            Vector3f b0 = vector3(xz[j * 2], xz[j * 2 + 1], z0);
            Vector3f a1 = vector3(a0.x, a0.y, z0 + depth);
            builder.addQuad(a0, b0, vector3(b0.x, b0.y, z0 + depth), a1, shade);
        }
    }

    /**
     * Z component of (b - a) × (c - a) in the x-y plane. For a = (0,0), b = (1,0) and c = (0,1) it
     * is 1·1 - 0·0 = 1, which is positive for a counter-clockwise turn.
     */
    private static float cross(float[] xz, int a, int b, int c) {
        return (xz[b * 2] - xz[a * 2]) * (xz[c * 2 + 1] - xz[a * 2 + 1])
                - (xz[b * 2 + 1] - xz[a * 2 + 1]) * (xz[c * 2] - xz[a * 2]);
    }

    /**
     * Builds a ten-corner outline whose corners alternate between the outer and inner radius, 36
     * degrees apart. It starts at -π/2, so the first tip sits at (cx, cy - outer). The outline is
     * concave, so ear clipping fills it, extruded to a fixed depth of 0.026 starting at z.
     */
    static void addStar(CosmeticMesh.MeshBuilder builder, float cx, float cy, float z,
                        float outer, float inner, int shade) {
        float[] xz = new float[20];
        for (int i = 0; i < 10; i++) {
            double angle = -Math.PI / 2 + i * Math.PI / 5.0;
            float radius = i % 2 == 0 ? outer : inner;
            xz[i * 2] = cx + (float) Math.cos(angle) * radius;
            xz[i * 2 + 1] = cy + (float) Math.sin(angle) * radius;
        }
        addPolygon(builder, xz, z, 0.026F, shade);
    }

    private static CosmeticMesh buildHat(String id) {
        CosmeticMesh.MeshBuilder builder = new CosmeticMesh.MeshBuilder();
        // The default case returns an empty mesh. It is unreachable for the ids registered in the
        // static block.
        switch (id) {
            case "crown", "tiara", "leaf" -> {
                addRing(builder, -0.53F, 0.282F, 0.018F, 0);
                addRing(builder, -0.56F, 0.284F, 0.009F, 1);
                // Twelve spikes 30 degrees apart on radius 0.285. Because x uses sine and z uses
                // cosine, spike 0 lies on the positive z axis.
                for (int i = 0; i < 12; i++) {
                    double angle = Math.PI * i / 6.0;
                    float x = (float) Math.sin(angle) * 0.285F;
                    float z = (float) Math.cos(angle) * 0.285F;
                    // Tiara spikes on the negative-z side reach 0.23 and the rest reach 0.08.
                    // Crown and leaf alternate 0.16 and 0.24 by parity, so even spikes are 0.16
                    // and odd spikes are 0.24.
                    float height = id.equals("tiara")
                            ? (z < 0.0F ? 0.23F : 0.08F)
                            : 0.16F + (i % 2) * 0.08F;
                    // Each spike curves from the ring level at -0.54 out past the ring and ends at
                    // -0.54 - height. Taller spikes therefore reach further toward negative y.
                    builder.addCurvedTube(vector3(x, -0.54F, z), vector3(x * 1.1F, -0.64F, z * 1.1F),
                            vector3(x * 1.04F, -0.54F - height, z * 1.04F), 0.023F, 0);
                    builder.addBipyramid(x, -0.59F - height * 0.4F, z, 0.025F, 1);
                    if (id.equals("leaf")) {
                        builder.addQuad(vector3(x, -0.56F, z), vector3(x + 0.055F, -0.63F, z + 0.02F),
                                vector3(x + 0.02F, -0.71F, z), vector3(x - 0.025F, -0.64F, z - 0.03F), 1);
                    }
                }
                if (id.equals("tiara")) {
                    addRing(builder, -0.55F, 0.29F, 0.012F, 0);
                    addStar(builder, 0.0F, -0.69F, -0.3F, 0.1F, 0.045F, 1);
                }
            }
            case "ears" -> {
                for (int side : new int[]{-1, 1}) {
                    // Mirroring x by side reverses the point order for one ear, which addPolygon's
                    // winding check absorbs. The thin inner piece starts at -0.096, just before
                    // the outer piece's face at -0.09.
                    addPolygon(builder, new float[]{side * 0.07F, -0.51F, side * 0.24F, -0.81F, side * 0.31F, -0.48F},
                            -0.09F, 0.16F, 0);
                    addPolygon(builder, new float[]{side * 0.13F, -0.53F, side * 0.23F, -0.72F, side * 0.265F, -0.52F},
                            -0.096F, 0.012F, 1);
                }
            }
            case "horns" -> {
                for (int side : new int[]{-1, 1}) {
                    // The thick horn and the thin inner strip end at the same point, (side·0.3,
                    // -0.96, 0.15), so they meet at the tip.
                    builder.addCurvedTube(vector3(side * 0.2F, -0.5F, 0.0F),
                            vector3(side * 0.49F, -0.71F, 0.12F),
                            vector3(side * 0.3F, -0.96F, 0.15F), 0.072F, 0);
                    builder.addCurvedTube(vector3(side * 0.23F, -0.58F, -0.035F),
                            vector3(side * 0.4F, -0.77F, 0.06F),
                            vector3(side * 0.3F, -0.96F, 0.15F), 0.023F, 1);
                    builder.addBipyramid(side * 0.24F, -0.55F, -0.06F, 0.032F, 1);
                }
            }
            case "halo" -> {
                addRing(builder, -0.76F, 0.34F, 0.024F, 0);
                addRing(builder, -0.79F, 0.33F, 0.008F, 1);
                for (int i = 0; i < 12; i++) {
                    double angle = Math.PI * i / 6.0;
                    float x = (float) Math.cos(angle);
                    float z = (float) Math.sin(angle);
                    // The second radius is 0.0, unlike addBar, which always passes equal radii, so
                    // each ray narrows from the ring at 0.34 out to 0.405.
                    builder.addHexTube(vector3(x * 0.34F, -0.77F, z * 0.34F),
                            vector3(x * 0.405F, -0.77F, z * 0.405F), 0.018F, 0.0F, 1);
                }
            }
            case "visor" -> {
                for (int i = 0; i < 12; i++) {
                    // The arc spans 0.8π, or 144 degrees, in 12 steps of 12 degrees, centred on
                    // the negative z axis because z is -cos. The bars at -0.35 and -0.19 lie just
                    // outside the panel edges at -0.34 and -0.2.
                    double angle0 = -Math.PI * 0.4 + i * Math.PI * 0.8 / 12.0;
                    double angle1 = -Math.PI * 0.4 + (i + 1) * Math.PI * 0.8 / 12.0;
                    float x0 = (float) Math.sin(angle0) * 0.3F;
                    float z0 = -(float) Math.cos(angle0) * 0.3F;
                    float x1 = (float) Math.sin(angle1) * 0.3F;
                    float z1 = -(float) Math.cos(angle1) * 0.3F;
                    builder.addQuad(vector3(x0, -0.34F, z0), vector3(x1, -0.34F, z1),
                            vector3(x1, -0.2F, z1), vector3(x0, -0.2F, z0), 1);
                    addBar(builder, x0, -0.35F, z0, x1, -0.35F, z1, 0.014F, 0);
                    addBar(builder, x0, -0.19F, z0, x1, -0.19F, z1, 0.014F, 0);
                }
                for (int side : new int[]{-1, 1}) {
                    addBar(builder, side * 0.29F, -0.28F, -0.1F, side * 0.29F, -0.28F, 0.22F, 0.03F, 0);
                    builder.addBipyramid(side * 0.3F, -0.27F, 0.04F, 0.035F, 1);
                }
            }
            case "antenna" -> {
                addRing(builder, -0.51F, 0.26F, 0.012F, 0);
                for (int side : new int[]{-1, 1}) {
                    builder.addCurvedTube(vector3(side * 0.18F, -0.52F, 0.0F),
                            vector3(side * 0.3F, -0.68F, 0.0F),
                            vector3(side * 0.24F, -0.82F, 0.0F), 0.014F, 0);
                    addStar(builder, side * 0.24F, -0.85F, -0.02F, 0.085F, 0.038F, 1);
                }
            }
            case "cap" -> {
                // A cone of 16 triangles with its apex at y -0.73 and a base of radius 0.28 at y
                // -0.48. The ring at -0.49 sits just past the base.
                for (int i = 0; i < 16; i++) {
                    double angle0 = Math.PI * i / 8.0;
                    double angle1 = Math.PI * (i + 1) / 8.0;
                    builder.addTriangle(vector3(0.0F, -0.73F, 0.0F),
                            vector3((float) Math.cos(angle0) * 0.28F, -0.48F, (float) Math.sin(angle0) * 0.28F),
                            vector3((float) Math.cos(angle1) * 0.28F, -0.48F, (float) Math.sin(angle1) * 0.28F), 0);
                }
                addRing(builder, -0.49F, 0.28F, 0.025F, 1);
                // The brim is a thin strip in x-y, between y -0.49 and -0.46, extruded from z
                // -0.52 to -0.22. The star at z -0.19 sits just beyond the brim's far face.
                addPolygon(builder, new float[]{-0.26F, -0.49F, -0.24F, -0.46F, 0.24F, -0.46F, 0.26F, -0.49F},
                        -0.52F, 0.3F, 0);
                addStar(builder, 0.0F, -0.6F, -0.19F, 0.045F, 0.02F, 1);
            }
            default -> {
            }
        }
        return builder.build();
    }

    private static CosmeticMesh buildBack(String id) {
        CosmeticMesh.MeshBuilder builder = new CosmeticMesh.MeshBuilder();
        switch (id) {
            case "flag", "banner" -> {
                // The pole runs from y -0.45 to 0.95. The cloth is a 10 × 8 grid of 0.07 × 0.055
                // cells covering x -0.25 to 0.31 and y -0.38 to 0.17.
                addBar(builder, -0.27F, -0.45F, 0.0F, -0.27F, 0.95F, 0.0F, 0.018F, 0);
                builder.addBipyramid(-0.27F, -0.49F, 0.0F, 0.045F, 1);
                int rows = 10;
                int columns = 8;
                for (int row = 0; row < rows; row++) {
                    for (int column = 0; column < columns; column++) {
                        float x = -0.25F + column * 0.07F;
                        float y = -0.38F + row * 0.055F;
                        // The z offset follows a sine of column and row, giving a ripple of at
                        // most ±0.035.
                        float z = (float) Math.sin(column * 0.7F + row * 0.25F) * 0.035F;
                        builder.addQuad(vector3(x, y, z), vector3(x + 0.07F, y, z + 0.012F),
                                vector3(x + 0.07F, y + 0.055F, z + 0.008F), vector3(x, y + 0.055F, z), 1);
                    }
                }
                addStar(builder, 0.015F, -0.13F, -0.055F, 0.13F, 0.055F, 0);
            }
            case "quiver" -> {
                for (int i = 0; i < 10; i++) {
                    double angle0 = Math.PI * i / 5.0;
                    double angle1 = Math.PI * (i + 1) / 5.0;
                    float x0 = (float) Math.cos(angle0) * 0.11F;
                    float z0 = (float) Math.sin(angle0) * 0.11F;
                    float x1 = (float) Math.cos(angle1) * 0.11F;
                    float z1 = (float) Math.sin(angle1) * 0.11F;
                    // Ten tapered wall quads. The radius is 0.11 at y 0.02 and 0.095 at y 0.69,
                    // and the scale 0.86 gives the same top radius, since 0.11 · 0.86 ≈ 0.095.
                    builder.addQuad(vector3(x0, 0.02F, z0), vector3(x1, 0.02F, z1),
                            vector3((float) Math.cos(angle1) * 0.095F, 0.69F, (float) Math.sin(angle1) * 0.095F),
                            vector3(x0 * 0.86F, 0.69F, z0 * 0.86F), 0);
                }
                addRing(builder, 0.06F, 0.115F, 0.016F, 1);
                addRing(builder, 0.59F, 0.103F, 0.014F, 1);
                for (int i = 0; i < 5; i++) {
                    // Five arrows at x = -0.07, -0.035, 0, 0.035 and 0.07. Each shaft starts 0.025
                    // higher than the one before, and all shafts end at 0.31.
                    float x = (i - 2) * 0.035F;
                    addBar(builder, x, -0.31F + i * 0.025F, 0.0F, x, 0.31F, 0.0F, 0.008F, 0);
                    addPolygon(builder, new float[]{x - 0.035F, -0.25F, x, -0.37F, x + 0.035F, -0.25F},
                            0.0F, 0.012F, 1);
                }
                addBar(builder, -0.24F, -0.02F, -0.08F, 0.23F, 0.7F, -0.08F, 0.018F, 1);
            }
            case "shield" -> {
                // Layers stack outward in z. The body covers 0 to 0.08, the inner plate 0.085 to
                // 0.097 and the star 0.103 to 0.129, so each layer starts just past the one below.
                addPolygon(builder, new float[]{-0.28F, -0.14F, 0.0F, -0.24F, 0.28F, -0.14F,
                        0.25F, 0.4F, 0.0F, 0.68F, -0.25F, 0.4F}, 0.0F, 0.08F, 0);
                addPolygon(builder, new float[]{-0.22F, -0.09F, 0.0F, -0.17F, 0.22F, -0.09F,
                        0.19F, 0.36F, 0.0F, 0.57F, -0.19F, 0.36F}, 0.085F, 0.012F, 1);
                addStar(builder, 0.0F, 0.15F, 0.103F, 0.12F, 0.05F, 0);
            }
            case "crystal" -> {
                for (int i = -1; i <= 1; i++) {
                    float x = i * 0.29F;
                    // The centre crystal sits at y 0.04 with size 0.1, and the two side crystals
                    // sit at y 0.32 with size 0.075.
                    float y = 0.2F + (i == 0 ? -0.16F : 0.12F);
                    builder.addBipyramid(x, y, 0.0F, i == 0 ? 0.1F : 0.075F, 1);
                    builder.addBipyramid(x, y, 0.01F, 0.03F, 0);
                }
                builder.addCurvedTube(vector3(-0.28F, 0.25F, 0.0F),
                        vector3(0.0F, -0.2F, -0.08F), vector3(0.28F, 0.25F, 0.0F), 0.009F, 0);
            }
            default -> {
                // Spear, staff, blade, trident, axe and scythe all share this shaft, running from
                // y -0.18 to 0.98. They also share six diagonal grip bars from 0.47 upward in
                // steps of 0.055, and an end cap at 0.99. The inner switch then adds each head
                // near the negative-y end.
                addBar(builder, 0.0F, -0.18F, 0.0F, 0.0F, 0.98F, 0.0F, 0.022F, 0);
                for (int i = 0; i < 6; i++)
                    addBar(builder, -0.027F, 0.47F + i * 0.055F, -0.01F, 0.027F, 0.49F + i * 0.055F,
                            0.01F, 0.008F, 1);
                builder.addBipyramid(0.0F, 0.99F, 0.0F, 0.035F, 1);
                switch (id) {
                    case "blade" -> {
                        addPolygon(builder, new float[]{-0.055F, -0.56F, 0.0F, -0.68F, 0.055F, -0.56F,
                                0.06F, 0.36F, -0.06F, 0.36F}, -0.02F, 0.04F, 1);
                        addBar(builder, -0.17F, 0.36F, 0.0F, 0.17F, 0.36F, 0.0F, 0.023F, 0);
                        builder.addBipyramid(0.0F, 0.4F, 0.0F, 0.04F, 1);
                    }
                    case "staff" -> {
                        addRing(builder, -0.27F, 0.13F, 0.016F, 0);
                        builder.addCurvedTube(vector3(0.0F, -0.15F, 0.0F), vector3(-0.24F, -0.51F, 0.0F),
                                vector3(0.0F, -0.61F, 0.0F), 0.025F, 0);
                        builder.addCurvedTube(vector3(0.0F, -0.15F, 0.0F), vector3(0.24F, -0.51F, 0.0F),
                                vector3(0.0F, -0.61F, 0.0F), 0.025F, 0);
                        builder.addBipyramid(0.0F, -0.4F, 0.0F, 0.09F, 1);
                    }
                    case "trident" -> {
                        builder.addCurvedTube(vector3(-0.2F, -0.43F, 0.0F), vector3(-0.21F, -0.03F, 0.0F),
                                vector3(0.0F, -0.08F, 0.0F), 0.023F, 1);
                        builder.addCurvedTube(vector3(0.2F, -0.43F, 0.0F), vector3(0.21F, -0.03F, 0.0F),
                                vector3(0.0F, -0.08F, 0.0F), 0.023F, 1);
                        for (float x : new float[]{-0.2F, 0.0F, 0.2F})
                            addPolygon(builder, new float[]{x - 0.045F, -0.38F, x, -0.64F, x + 0.045F, -0.38F},
                                    -0.022F, 0.044F, 1);
                    }
                    case "spear" -> {
                        addPolygon(builder, new float[]{0.0F, -0.69F, 0.105F, -0.36F, 0.0F, -0.16F, -0.105F, -0.36F},
                                -0.025F, 0.05F, 1);
                        addBar(builder, 0.0F, -0.58F, -0.03F, 0.0F, -0.21F, -0.03F, 0.012F, 0);
                    }
                    case "axe" -> {
                        addPolygon(builder, new float[]{0.0F, -0.39F, 0.18F, -0.57F, 0.38F, -0.52F,
                                0.41F, -0.18F, 0.2F, -0.08F, 0.0F, -0.2F}, -0.045F, 0.09F, 1);
                        addPolygon(builder, new float[]{0.0F, -0.39F, -0.18F, -0.57F, -0.32F, -0.48F,
                                -0.33F, -0.19F, -0.17F, -0.09F, 0.0F, -0.2F}, -0.045F, 0.09F, 0);
                        builder.addBipyramid(0.0F, -0.28F, 0.06F, 0.05F, 1);
                    }
                    case "scythe" -> {
                        addPolygon(builder, new float[]{-0.03F, -0.35F, 0.06F, -0.53F, 0.31F, -0.55F,
                                0.53F, -0.39F, 0.62F, -0.13F, 0.49F, -0.29F, 0.28F, -0.35F, 0.08F, -0.27F},
                                -0.025F, 0.05F, 1);
                        builder.addBipyramid(0.0F, -0.32F, 0.04F, 0.05F, 1);
                    }
                }
            }
        }
        return builder.build();
    }

    public static boolean renderHat(String id, class_4587 matrices, class_4588 consumer, int light,
                                    float time, int accent) {
        // An unknown id returns false before method_22903 is called, so only ids that render touch
        // the matrices.
        CosmeticMesh mesh = HATS.get(id);
        if (mesh == null) return false;
        matrices.method_22903();
        // The halo's rotation angle grows linearly with time, at 0.4 degrees per unit, so time 900
        // gives a full 360 degrees.
        if (id.equals("halo")) matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 0.4F));
        // Ears and cap use their own base colors, and every other hat shares the third value. The
        // caller's accent is passed unchanged.
        mesh.render(matrices, consumer, light,
                id.equals("ears") ? 0xFFB76835
                        : id.equals("cap") ? 0xFF253044 : 0xFFC7D3DC, accent);
        matrices.method_22909();
        return true;
    }

    public static boolean renderBack(String id, class_4587 matrices, class_4588 consumer, int light,
                                     float time, int accent) {
        CosmeticMesh mesh = BACKS.get(id);
        if (mesh == null) return false;
        matrices.method_22903();
        // Applied before any rotation, so this offset is in effect for all later transforms of
        // every back piece.
        matrices.method_46416(0.0F, 0.0F, 0.29F);
        // The fixed -24 degree rotation applies to the shaft pieces and the quiver. Shield,
        // crystal, flag and banner are excluded.
        if (!id.equals("shield") && !id.equals("crystal") && !id.equals("flag")
                && !id.equals("banner")) {
            matrices.method_22907(class_7833.field_40718.rotationDegrees(-24.0F));
        }
        // The crystal bobs by sin(time · 0.06) · 0.025, staying within ±0.025. One full cycle
        // takes 2π / 0.06 ≈ 105 time units.
        if (id.equals("crystal"))
            matrices.method_22904(0.0, Math.sin(time * 0.06F) * 0.025F, 0.0);

        // Flag and banner sway within ±4 degrees, with a period of 2π / 0.05 ≈ 126 time units.
        if (id.equals("flag") || id.equals("banner"))
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) Math.sin(time * 0.05F) * 4.0F));

        mesh.render(matrices, consumer, light, 0xFFB9C4D2, accent);
        matrices.method_22909();
        return true;
    }

    /**
     * Returns the vertex count of the largest mesh across both maps, or 0 if both are empty. The
     * static block has already filled the maps before this method can run, so the result bounds
     * any single mesh that renderHat or renderBack draws.
     */
    public static int maxVertexCount() {
        int maximum = 0;
        for (CosmeticMesh mesh : HATS.values()) maximum = Math.max(maximum, mesh.vertexCount());
        for (CosmeticMesh mesh : BACKS.values()) maximum = Math.max(maximum, mesh.vertexCount());
        return maximum;
    }
}
