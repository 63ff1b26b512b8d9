/*
 * Builds three fixed cosmetic shapes from procedural geometry once, at class initialization, and
 * replays them as colored quads on each draw. MeshBuilder turns tubes, quads, triangles and
 * bipyramids into a flat float list of nine values per vertex, which the private constructor
 * copies into an array. render walks that array in strides of nine, choosing one of four colors
 * from each vertex's role slot and writing position, color, atlas UV, overlay, a constant light
 * value and the transformed normal to the consumer. wings draws the one wing mesh twice, mirrored
 * and swung by a time-driven angle, while crown and ninjaHat draw their meshes as they are.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Prebuilt cosmetic meshes (wings, crown, ninja hat). Each piece is baked once
 * into a flat vertex array and drawn as colored, textured quads.
 */
@Environment(EnvType.CLIENT)
public final class CosmeticMesh {

    // [x,y,z,nx,ny,nz,atlasCell,u,v] per vertex, flattened.
    private final float[] data;

    /**
     * Unboxes the builder's list into a new array, so vertices added to the builder afterwards do
     * not reach this mesh.
     */
    private CosmeticMesh(ArrayList<Float> buffer) {
        data = new float[buffer.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = buffer.get(i);
        }
    }

    /**
     * Role 0 takes base, 1 accent, 2 shadow (base moved 20% toward accent) and 3 glow (accent
     * moved 65% toward white); any other role value also falls through to base. Alpha is always
     * written as 255, so the alpha bytes of base and accent have no effect.
     */
    public void render(class_4587 matrices, class_4588 consumer, int light,
                       int base, int accent) {
        Matrix4f pose = matrices.method_23760().method_23761();
        Matrix3f normal = matrices.method_23760().method_23762();
        int shadow = mix(base, accent, 0.20f);
        int glow = mix(accent, 0xFFFFFFFF, 0.65f);
        // The stride of nine matches the nine values addVertex appends for each vertex.
        for (int i = 0; i < data.length; i += 9) {
            int color = (int) data[i + 6] == 3 ? glow
                    : (int) data[i + 6] == 2 ? shadow
                    : (int) data[i + 6] == 1 ? accent : base;
            consumer.method_22918(pose, data[i], data[i + 1], data[i + 2])
                    .method_1336((color >> 16) & 255, (color >> 8) & 255, color & 255, 255)
                    .method_22913(data[i + 7], data[i + 8])
                    .method_22922(class_4608.field_21444)
                    .method_22916(0x00F000F0)
                    .method_23763(normal, data[i + 3], data[i + 4], data[i + 5])
                    .method_1344();
        }
    }

    public int vertexCount() { return data.length / 9; }

    /**
     * Blends each RGB channel linearly, so t=0 gives a and t=1 gives b, and truncates toward zero;
     * alpha is forced opaque. Example: mix(0xFF000000, 0xFFFFFFFF, .65f) gives 255*.65=165.75,
     * truncated to 165 per channel, which is 0xFFA5A5A5.
     */
    static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int c = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return 0xff000000 | (r << 16) | (g << 8) | c;
    }

    /**
     * Collects vertices (position, normal, role and atlas UV) for a mesh.
     */
    @Environment(EnvType.CLIENT)
    static final class MeshBuilder {
        final ArrayList<Float> data = new ArrayList<>();

        void addVertex(Vector3f p, Vector3f n, int role, float u, float v) {
            data.add(p.x); data.add(p.y); data.add(p.z);
            data.add(n.x); data.add(n.y); data.add(n.z);
            data.add((float) role);
            // The role selects a quadrant of the texture atlas.
            data.add(role % 2 * .5f + .006f + u * .488f);
            // Each quadrant spans half the atlas; the .006 offset and .488 scale keep UVs inside
            // it. Example: role 1 with u=.98 and v=.98 gives u .5+.006+.478=.984 and v
            // 0+.006+.478=.484, because role/2 is 0.
            data.add(role / 2 * .5f + .006f + v * .488f);
        }

        /**
         * The face normal is (b-a)×(c-a), so the corner order sets which way the quad faces; d
         * does not affect the normal.
         */
        void addQuad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, int role) {
            Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
            // Collinear or coincident first three corners would give a zero normal, so such a quad
            // adds no vertices at all.
            if (normal.lengthSquared() < 1.0e-10f) return;
            normal.normalize();
            // Corners sample from .02 to .98 of the role's quadrant rather than its full extent.
            addVertex(a, normal, role, .02f, .02f);
            addVertex(b, normal, role, .98f, .02f);
            addVertex(c, normal, role, .98f, .98f);
            addVertex(d, normal, role, .02f, .98f);
        }

        /**
         * Repeats c as the fourth corner, so a triangle is stored as a four-vertex quad with two
         * identical vertices.
         */
        void addTriangle(Vector3f a, Vector3f b, Vector3f c, int role) {
            addQuad(a, b, c, c, role);
        }

        /**
         * Makes a six-sided open tube with radius ra at a and rb at b; it has no end caps.
         */
        void addHexTube(Vector3f a, Vector3f b, float ra, float rb, int role) {
            Vector3f axis = new Vector3f(b).sub(a).normalize();
            // When the axis is nearly vertical, crossing it with the y axis would give a vector
            // near zero length, so the x axis is used instead.
            Vector3f helper = Math.abs(axis.y) > .9f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
            Vector3f x = new Vector3f(axis).cross(helper).normalize();
            // x and y form an orthonormal frame perpendicular to the axis, and each side sits at a
            // 60° step around it.
            Vector3f y = new Vector3f(axis).cross(x).normalize();
            for (int i = 0 ; i < 6 ; i++) {
                double t0 = i * Math.PI / 3.0;
                double t1 = (i + 1) * Math.PI / 3.0;
                Vector3f r0 = new Vector3f(x).mul((float) Math.cos(t0)).fma((float) Math.sin(t0), y);
                Vector3f r1 = new Vector3f(x).mul((float) Math.cos(t1)).fma((float) Math.sin(t1), y);
                addQuad(new Vector3f(a).fma(ra, r0), new Vector3f(a).fma(ra, r1),
                        new Vector3f(b).fma(rb, r1), new Vector3f(b).fma(rb, r0), role);
            }
        }

        void addCurvedTube(Vector3f p0, Vector3f control, Vector3f p1,
                           float radius, int role) {
            Vector3f previous = p0;
            for (int s = 1 ; s <= 8 ; s++) {
                float t = s / 8.0f;
                Vector3f point = quadraticPoint(p0, control, p1, t);
                // The radius tapers linearly along the curve to .002 at p1. Example: radius .065
                // gives .065*.85+.002=.05725 at the start of segment 1 and
                // .065*.875*.85+.002≈.0503 at its end.
                float startRadius = radius * (1.0f - (s - 1) / 8.0f) * .85f + .002f;
                float endRadius = radius * (1.0f - t) * .85f + .002f;
                addHexTube(previous, point, startRadius, endRadius, role);
                previous = point;
            }
        }

        /**
         * Eight triangles join an apex 1.7 radius below and above to a square of four points in
         * the xz plane. The top half uses the reverse corner order so that the normals of both
         * halves point away from the center.
         */
        void addBipyramid(float x, float y, float z, float radius, int role) {
            Vector3f below = new Vector3f(x, y - radius * 1.7f, z);
            Vector3f above = new Vector3f(x, y + radius * 1.7f, z);
            for (int i = 0 ; i < 4 ; i++) {
                double t0 = i * Math.PI / 2.0;
                double t1 = (i + 1) * Math.PI / 2.0;
                Vector3f c0 = new Vector3f(x + (float) Math.cos(t0) * radius, y,
                        z + (float) Math.sin(t0) * radius);
                Vector3f c1 = new Vector3f(x + (float) Math.cos(t1) * radius, y,
                        z + (float) Math.sin(t1) * radius);
                addTriangle(below, c0, c1, role);
                addTriangle(above, c1, c0, role);
            }
        }

        CosmeticMesh build() { return new CosmeticMesh(data); }
    }

    /**
     * Quadratic Bézier point: (1-t)²a + 2t(1-t)c + t²b. At t=.5 this is .25a+.5c+.25b, so c pulls
     * the curve toward itself without lying on it.
     */
    private static Vector3f quadraticPoint(Vector3f a, Vector3f c,
                                           Vector3f b, float t) {
        return new Vector3f(a).mul((1.0f - t) * (1.0f - t))
                .fma(2.0f * t * (1.0f - t), c)
                .fma(t * t, b);
    }

    /**
     * Each mesh is baked once when the class loads, and all later draws reuse these arrays.
     */
    private static final CosmeticMesh WING = buildWing();
    private static final CosmeticMesh CROWN = buildCrown();
    private static final CosmeticMesh HAT = buildNinjaHat();

    /** Draws both wings, mirrored and flapping over time. */
    public static void wings(class_4587 matrices, class_4588 consumer, int light,
                             float time, int base, int accent) {
        // The flap angle swings between 3° and 17°, with a period of 2π/.075 ≈ 83.8 time units.
        float flap = 10.0f + (float) Math.sin(time * .075f) * 7.0f;
        for (int sign = -1 ; sign <= 1 ; sign += 2) {
            // Each side is pushed and popped, so its transform does not carry over to the other
            // side or to the caller.
            matrices.method_22903();
            matrices.method_46416(sign * .08f, .10f, .17f);
            matrices.method_22907(class_7833.field_40716
                    .rotationDegrees(sign * flap));
            // A scale of -1 on x mirrors the left copy; sign*flap rotates the two sides in
            // opposite directions.
            matrices.method_22905(sign, 1f, 1f);
            WING.render(matrices, consumer, light, base, accent);
            matrices.method_22909();
        }
    }

    public static void crown(class_4587 matrices, class_4588 consumer, int light,
                             int base, int accent) {
        CROWN.render(matrices, consumer, light, base, accent);
    }

    public static void ninjaHat(class_4587 matrices, class_4588 consumer, int light,
                                int base, int accent) {
        HAT.render(matrices, consumer, light, base, accent);
    }

    /**
     * Doubles the mesh count because wings renders the mesh once per side.
     */
    public static int wingVertexCount() { return WING.vertexCount() * 2; }

    private static CosmeticMesh buildWing() {
        MeshBuilder b = new MeshBuilder();
        Vector3f root = new Vector3f(.02f, .13f, 0f);
        Vector3f notch = new Vector3f(.40f, -.42f, .05f);
        // Outline points of the wing membrane, fanned out from the notch.
        Vector3f[] seeds = {
                new Vector3f(1.55f, .05f, .02f),
                new Vector3f(1.43f, .88f, .07f),
                new Vector3f(.99f, 1.14f, .13f),
                new Vector3f(.53f, 1.22f, .15f),
                new Vector3f(.12f, .82f, .10f)
        };
        // Each pair of adjacent outline points bounds an 8×6 grid of membrane cells, with angle a
        // running along the edge and r running outward from the notch.
        for (int i = 0 ; i < seeds.length - 1 ; i++) {
            for (int a = 0 ; a < 8 ; a++) for (int r = 0 ; r < 6 ; r++) {
                for (int side = -1 ; side <= 1 ; side += 2) {
                    Vector3f p00 = wingPoint(notch, seeds[i], seeds[i + 1], a / 8f, r / 6f, side);
                    Vector3f p11 = wingPoint(notch, seeds[i], seeds[i + 1], (a + 1) / 8f, (r + 1) / 6f, side);
                    Vector3f p01 = wingPoint(notch, seeds[i], seeds[i + 1], a / 8f, (r + 1) / 6f, side);
                    Vector3f p10 = wingPoint(notch, seeds[i], seeds[i + 1], (a + 1) / 8f, r / 6f, side);
                    // Both faces are emitted, offset by side*.008 in z, and the corner order is
                    // reversed so their normals face opposite ways. When r is 0, both inner
                    // corners sit at the notch.
                    if (side == 1) b.addQuad(p00, p10, p11, p01, 0);
                    else b.addQuad(p01, p11, p10, p00, 0);
                }
            }
        }
        // The role-1 tubes form an accent frame: one from root to notch, one out to the first
        // outline point and one to each remaining point.
        b.addCurvedTube(root, new Vector3f(.16f, -.15f, -.03f), notch, .065f, 1);
        b.addCurvedTube(notch, new Vector3f(1.08f, -.43f, 0f), seeds[0], .050f, 1);
        // The loop starts at 1 because seeds[0] already has its own tube with a different control
        // point.
        for (int i = 1 ; i < seeds.length ; i++)
            b.addCurvedTube(notch, new Vector3f(seeds[i].x * .85f, seeds[i].y * .22f, .15f),
                    seeds[i], .038f, 1);
        // These two tubes add a spur hanging from the notch and a short stub behind the root.
        b.addCurvedTube(notch, new Vector3f(.49f, -.68f, .03f),
                new Vector3f(.29f, -.84f, .04f), .070f, 1);
        b.addCurvedTube(root, new Vector3f(.10f, -.12f, .02f),
                new Vector3f(-.10f, -.22f, .03f), .050f, 1);
        // A short tip curls off each outline point after the first.
        for (int i = 1 ; i < seeds.length ; i++) {
            b.addCurvedTube(seeds[i], new Vector3f(seeds[i].x + .04f, seeds[i].y + .10f, seeds[i].z),
                    new Vector3f(seeds[i].x + .01f, seeds[i].y + .18f, seeds[i].z + .03f), .026f, 1);
        }
        return b.build();
    }

    private static Vector3f wingPoint(Vector3f notch, Vector3f a, Vector3f b,
                                      float t, float radial, int side) {
        Vector3f perimeter = new Vector3f(a).lerp(b, t);
        // The edge point is pulled toward the notch by up to 25% at mid-edge (t=.5), which
        // scallops the outline between the seeds.
        perimeter.lerp(notch, (float) Math.sin(t * Math.PI) * .25f);
        Vector3f point = new Vector3f(notch).lerp(perimeter, radial);
        // The bulge peaks at t=.5 and radial=.5, lifting z by .13 there, and falls to 0 on the
        // notch, the outline and the seams.
        float arch = (float) (Math.sin(t * Math.PI) * Math.sin(radial * Math.PI));
        point.z += arch * .13f + side * .008f;
        return point;
    }

    private static CosmeticMesh buildCrown() {
        MeshBuilder b = new MeshBuilder();
        // A band of 20 tubes, each spanning 18°, forms a ring of radius .29 at y=-.53.
        for (int i = 0 ; i < 20 ; i++) {
            double t0 = i * Math.PI / 10.0;
            double t1 = (i + 1) * Math.PI / 10.0;
            b.addHexTube(new Vector3f((float) Math.sin(t0) * .29f, -.53f, (float) Math.cos(t0) * .29f),
                    new Vector3f((float) Math.sin(t1) * .29f, -.53f, (float) Math.cos(t1) * .29f),
                    .022f, .022f, 0);
        }
        for (int i = -2 ; i <= 2 ; i++) {
            float x = i * .13f;
            // The center spike reaches .34; the others reach .23-.025|i|, which is .205 for |i|=1
            // and .18 for |i|=2, measured toward negative y.
            float height = i == 0 ? .34f : .23f - Math.abs(i) * .025f;
            b.addCurvedTube(new Vector3f(x, -.52f, -.28f), new Vector3f(x * 1.30f, -.64f, -.31f),
                    new Vector3f(x * 1.45f, -.52f - height, -.28f), .045f, 0);
            // An accent gem sits at each spike base, and the center one is about twice as large.
            b.addBipyramid(x, -.59f, -.315f, i == 0 ? .055f : .026f, 1);
        }
        // Each side gets an outward-curving horn and a thin post capped with a gem.
        for (int side = -1 ; side <= 1 ; side += 2) {
            b.addCurvedTube(new Vector3f(side * .26f, -.54f, -.12f), new Vector3f(side * .48f, -.70f, -.10f),
                    new Vector3f(side * .46f, -.83f, -.08f), .035f, 0);
            b.addHexTube(new Vector3f(side * .32f, -.53f, -.02f), new Vector3f(side * .34f, -.36f, -.02f),
                    .005f, .005f, 0);
            b.addBipyramid(side * .34f, -.33f, -.02f, .028f, 1);
        }
        return b.build();
    }

    private static CosmeticMesh buildNinjaHat() {
        MeshBuilder b = new MeshBuilder();
        // Conical cap built from wedges around the brim, rising to an apex.
        int wedges = 24;
        // There are 24 wedges of 15° around a brim of radius .56.
        for (int i = 0 ; i < wedges ; i++) {
            double t0 = i * Math.PI * 2.0 / wedges;
            double t1 = (i + 1) * Math.PI * 2.0 / wedges;
            Vector3f p0 = new Vector3f((float) Math.cos(t0) * .56f, -.53f, (float) Math.sin(t0) * .56f);
            Vector3f p1 = new Vector3f((float) Math.cos(t1) * .56f, -.53f, (float) Math.sin(t1) * .56f);
            Vector3f apex = new Vector3f(0f, -.86f, 0f);
            b.addTriangle(apex, p0, p1, 0);
            // This underside triangle meets a center point just below the brim plane, and its
            // reversed corner order makes it face away from the cap.
            b.addTriangle(new Vector3f(0f, -.52f, 0f), p1, p0, 0);
            b.addHexTube(p0, p1, .012f, .012f, 1);
            // A rib runs from the apex every third wedge, giving 8 ribs; every sixth wedge also
            // gets a short post and a hanging gem, 4 in all.
            if (i % 3 == 0) b.addHexTube(apex, p0, .008f, .011f, 1);
            if (i % 6 == 0) {
                b.addHexTube(p0, new Vector3f(p0).add(0f, .15f, 0f), .003f, .003f, 1);
                b.addBipyramid(p0.x, -.34f, p0.z, .022f, 1);
            }
        }
        // The finial gem's lower tip, at -.91+.068=-.842, overlaps the apex at -.86.
        b.addBipyramid(0f, -.91f, 0f, .040f, 1);
        // Three hanging bands at the front.
        for (int i = -1 ; i <= 1 ; i++) {
            // Each band is .09 wide at the top and .07 wide at the bottom; bottom x uses .17
            // instead of .14, so the outer bands spread apart as they hang.
            Vector3f top = new Vector3f(i * .14f, -.54f, .43f);
            Vector3f bottom = new Vector3f(i * .17f, .05f, .48f);
            b.addQuad(top, new Vector3f(top).add(.09f, 0f, 0f),
                    new Vector3f(bottom).add(.07f, 0f, 0f), bottom, 0);
        }
        return b.build();
    }
}
