/*
 * Builds procedural wing meshes once at class load and draws them as an animated mirrored pair.
 * Each builder fills a shoulder mesh from buildBase and an outer mesh of style-specific detail,
 * using the local helpers addBezierTube and surfacePoint alongside the CosmeticRenderer and
 * MeshBuilder primitives, and the results sit in a fixed name-keyed table. render looks a style
 * up, picks colours, derives shoulder and elbow angles from time, fold and spread, then draws the
 * shoulder mesh and, after an extra turn about the elbow point, the outer mesh, for each side.
 * maxVertexCount reads the same table to report the largest doubled vertex total across styles.
 */
package org.brivatix.nexa.Screen.Widget;

import static org.brivatix.nexa.Screen.Widget.CosmeticRenderer.addBar;
import static org.brivatix.nexa.Screen.Widget.CosmeticRenderer.addPolygon;
import static org.brivatix.nexa.Screen.Widget.CosmeticRenderer.vector3;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

import org.joml.Vector3f;
import org.brivatix.nexa.Screen.Widget.CosmeticMesh.MeshBuilder;

@Environment(EnvType.CLIENT)
public final class WingRigs {
    @Environment(EnvType.CLIENT)
    private record WingRig(CosmeticMesh shoulder, CosmeticMesh outer) {}

    /**
     * Every builder runs during class initialisation; the three dragon-style keys each call
     * buildDragonWings separately, so they hold equal geometry in distinct mesh objects and differ
     * only in the colours render picks. Phoenix wings are always built with the crest.
     */
    private static final Map<String, WingRig> RIGS = Map.of(
            "dragon_wings", buildDragonWings(), "dragon_white", buildDragonWings(), "exclusive_wings", buildDragonWings(),
            "wings", buildWings(), "phoenix_wings", buildPhoenixWings(true), "clockwork_wings", buildClockworkWings(),
            "moth_wings", buildMothWings(), "thunder_wings", buildThunderWings());

    private WingRigs() {}

    private static MeshBuilder newBuilder() { return new MeshBuilder(); }
    private static WingRig buildRig(MeshBuilder shoulder, MeshBuilder outer) { return new WingRig(shoulder.build(), outer.build()); }

    /**
     * Shared upper-arm shape for every style: the curved tube ends at (0.44, -0.30, 0.03), the
     * same point render uses as the elbow pivot and the dragon and plain wings use as membrane
     * origin, so the outer mesh stays attached as it rotates.
     */
    private static MeshBuilder buildBase() {
        MeshBuilder base = newBuilder();
        base.addCurvedTube(vector3(0.02f, 0.12f, 0f), vector3(0.16f, -0.20f, -0.02f), vector3(0.44f, -0.30f, 0.03f), 0.046f, 0);
        base.addBipyramid(0.14f, -0.01f, -0.04f, 0.043f, 1);
        return base;
    }

    /**
     * Approximates a quadratic Bezier with six straight steps (t = 1/6 to 1) and wraps each step
     * in three quads: left edge to a back ridge 0.018 behind the centreline, back ridge to right
     * edge, and a front strip pushed 0.018 forward. Half-width follows sin(pi t) times radius, so
     * the strip is zero-width at both ends and widest at t = 0.5; step 3 gives point = 0.25 p0 +
     * 0.5 p1 + 0.25 p2 with the full radius offset.
     */
    private static void addBezierTube(MeshBuilder builder, Vector3f p0, Vector3f p1, Vector3f p2, float radius, int material) {
        Vector3f prev = p0;
        float prevOffset = 0.0f;
        for (int step = 1; step <= 6; step++) {
            float t = step / 6.0f;
            float offset = (float) Math.sin(Math.PI * t) * radius;
            // Bernstein form (1-t)^2 p0 + 2t(1-t) p1 + t^2 p2, built with fused multiply-adds on a
            // copy so p0 itself is not modified.
            Vector3f point = new Vector3f(p0).mul((1 - t) * (1 - t)).fma(2 * t * (1 - t), p1).fma(t * t, p2);
            Vector3f delta = new Vector3f(point).sub(prev);
            // Perpendicular to the step within the x-y plane only, so width is always spread
            // sideways in x-y while depth comes from the fixed z offsets.
            Vector3f normal = vector3(-delta.y, delta.x, 0f).normalize();
            Vector3f prevLeft = new Vector3f(prev).fma(prevOffset, normal), prevRight = new Vector3f(prev).fma(-prevOffset, normal);
            Vector3f left = new Vector3f(point).fma(offset, normal), right = new Vector3f(point).fma(-offset, normal);
            Vector3f prevBack = new Vector3f(prev).add(0, 0, -0.018f), back = new Vector3f(point).add(0, 0, -0.018f);
            builder.addQuad(prevLeft, left, back, prevBack, material);
            builder.addQuad(prevBack, back, right, prevRight, material);
            builder.addQuad(new Vector3f(prevRight).add(0, 0, 0.018f), new Vector3f(right).add(0, 0, 0.018f),
                    new Vector3f(left).add(0, 0, 0.018f), new Vector3f(prevLeft).add(0, 0, 0.018f), material);
            // Carries this step's end forward so consecutive steps share edges without gaps.
            prev = point; prevOffset = offset;
        }
    }

    // double-sided quad membrane surface plus bone tubes and claw tips
    private static WingRig buildDragonWings() {
        MeshBuilder base = buildBase(), detail = newBuilder();
        Vector3f origin = vector3(0.44f, -0.30f, 0.03f);
        Vector3f[] points = {vector3(1.52f, -0.25f, 0.02f), vector3(1.51f, 0.45f, 0.10f), vector3(1.16f, 0.95f, 0.15f), vector3(0.65f, 1.13f, 0.16f), vector3(0.12f, 0.83f, 0.07f)};
        // Membrane: each of the four gaps between neighbouring tips is a fan from origin split
        // into 6 steps along the edge and 5 from origin outward, giving 4 x 6 x 5 x 2 = 240 quads.
        // Side -1 reverses corner order so its face points the other way, and surfacePoint places
        // it 0.012 behind side +1 so the layers don't coincide.
        for (int segment = 0; segment < points.length - 1; segment++)
            for (int ring = 0; ring < 6; ring++)
                for (int slice = 0; slice < 5; slice++)
                    for (int side = -1; side <= 1; side += 2) {
                        Vector3f a0 = surfacePoint(origin, points[segment], points[segment + 1], ring / 6f, slice / 5f, side);
                        Vector3f a1 = surfacePoint(origin, points[segment], points[segment + 1], (ring + 1) / 6f, slice / 5f, side);
                        Vector3f b1 = surfacePoint(origin, points[segment], points[segment + 1], (ring + 1) / 6f, (slice + 1) / 5f, side);
                        Vector3f b0 = surfacePoint(origin, points[segment], points[segment + 1], ring / 6f, (slice + 1) / 5f, side);
                        if (side == 1) detail.addQuad(a0, a1, b1, b0, 0);
                        else detail.addQuad(b0, b1, a1, a0, 0);
                    }
        for (int segment = 0; segment < points.length; segment++) {
            Vector3f tip = points[segment];
            // Bones run from origin to every tip, five in all, one more than the membrane
            // segments; the first bone is thicker, and each tip also gets a short claw tube in
            // material 3.
            detail.addCurvedTube(origin, vector3(tip.x * 0.82f, -0.21f, 0.12f), tip, segment == 0 ? 0.045f : 0.025f, 1);
            detail.addCurvedTube(tip, new Vector3f(tip).add(0.03f, 0.06f, 0f), new Vector3f(tip).add(-0.02f, 0.13f, 0.02f), 0.018f, 3);
        }
        detail.addCurvedTube(origin, vector3(0.51f, -0.60f, 0.02f), vector3(0.31f, -0.82f, 0.0f), 0.052f, 1);
        // Three small material-3 bumps spaced 0.24 apart along x, starting at 0.62 just past
        // origin.
        for (int i = 0; i < 3; i++) detail.addBipyramid(0.62f + i * 0.24f, -0.30f - i * 0.015f, 0.045f, 0.019f, 3);
        return buildRig(base, detail);
    }

    /**
     * Maps edge parameter t and radial parameter s to a membrane point. The edge point is pulled
     * toward origin by up to 24% at t = 0.5, scalloping the edge between tips, then the result
     * sits a fraction s of the way from origin to it. z bulges by 0.085 sin(pi t) sin(pi s); at t
     * = s = 0.5 that is the full 0.085 plus 0.006 times side. At s = 0 every point collapses to
     * origin, so first-slice quads have two coincident corners.
     */
    private static Vector3f surfacePoint(Vector3f origin, Vector3f start, Vector3f end, float t, float s, int side) {
        Vector3f mid = new Vector3f(start).lerp(end, t).lerp(origin, (float) Math.sin(Math.PI * t) * 0.24f);
        Vector3f result = new Vector3f(origin).lerp(mid, s);
        result.z += (float) (Math.sin(Math.PI * t) * Math.sin(Math.PI * s)) * 0.085f + side * 0.006f;
        return result;
    }

    /**
     * Same membrane and bone layout as buildDragonWings with a smaller tip outline and thinner
     * bones, but no claws or bumps.
     */
    private static WingRig buildWings() {
        MeshBuilder base = buildBase(), detail = newBuilder();
        Vector3f origin = vector3(0.44f, -0.30f, 0.03f);
        Vector3f[] points = {vector3(1.48f, -0.29f, 0.03f), vector3(1.42f, 0.30f, 0.08f), vector3(1.10f, 0.77f, 0.13f), vector3(0.66f, 1.03f, 0.13f), vector3(0.12f, 0.76f, 0.07f)};
        for (int segment = 0; segment < points.length - 1; segment++)
            for (int ring = 0; ring < 6; ring++)
                for (int slice = 0; slice < 5; slice++)
                    for (int side : new int[]{-1, 1}) {
                        Vector3f a0 = surfacePoint(origin, points[segment], points[segment + 1], ring / 6f, slice / 5f, side);
                        Vector3f a1 = surfacePoint(origin, points[segment], points[segment + 1], (ring + 1) / 6f, slice / 5f, side);
                        Vector3f b1 = surfacePoint(origin, points[segment], points[segment + 1], (ring + 1) / 6f, (slice + 1) / 5f, side);
                        Vector3f b0 = surfacePoint(origin, points[segment], points[segment + 1], ring / 6f, (slice + 1) / 5f, side);
                        if (side == 1) detail.addQuad(a0, a1, b1, b0, 0);
                        else detail.addQuad(b0, b1, a1, a0, 0);
                    }
        for (int segment = 0; segment < points.length; segment++)
            detail.addCurvedTube(origin, vector3(points[segment].x * 0.82f, -0.20f, 0.10f), points[segment], segment == 0 ? 0.033f : 0.017f, 1);
        detail.addCurvedTube(origin, vector3(0.44f, -0.57f, 0.03f), vector3(0.29f, -0.77f, 0.02f), 0.035f, 1);
        return buildRig(base, detail);
    }

    // rows of feather tubes, with optional crest plumes
    private static WingRig buildPhoenixWings(boolean crest) {
        MeshBuilder base = buildBase(), detail = newBuilder();
        detail.addCurvedTube(vector3(0.32f, -0.20f, 0.02f), vector3(0.76f, -0.68f, 0.03f), vector3(1.18f, -0.62f, 0.04f), 0.028f, 0);
        // Three overlapping rows of seven feathers, each row shifted up by 0.105 and forward in z
        // by 0.027 and drawn in materials 0, 2 and 1 in turn; later feathers in a row sit further
        // right and lower and grow taller by 0.02 each.
        for (int row = 0; row < 3; row++)
            for (int index = 0; index < 7; index++) {
                float x = 0.27f + index * 0.115f, y = -0.08f - index * 0.075f + row * 0.105f, z = row * 0.027f;
                float height = 0.48f + row * 0.10f + index * 0.02f;
                addBezierTube(detail, vector3(x, y, z), vector3(x + 0.28f, y + height * 0.36f, z - 0.035f),
                        vector3(x + 0.10f, y + height, z + 0.030f), 0.049f, row == 0 ? 0 : row == 1 ? 2 : 1);
                // Only the back row's even feathers (indices 0, 2, 4, 6) get a thin material-3
                // shaft, four in all.
                if (row == 2 && index % 2 == 0) addBezierTube(detail, vector3(x + 0.025f, y + 0.14f, z - 0.027f),
                        vector3(x + 0.13f, y + height * 0.62f, z - 0.035f), vector3(x + 0.10f, y + height * 0.88f, z), 0.012f, 3);
            }
        // The table always passes true, so the three crest plumes are always built.
        if (crest) for (int plume = 0; plume < 3; plume++)
            addBezierTube(detail, vector3(0.32f + plume * 0.10f, 0.27f, 0.04f), vector3(0.53f + plume * 0.08f, 0.91f, 0.04f),
                    vector3(0.30f + plume * 0.15f, 1.24f, 0.06f), 0.035f, 1);
        return buildRig(base, detail);
    }

    // toothed gear ring plus cog-plate feathers
    private static WingRig buildClockworkWings() {
        MeshBuilder base = buildBase(), detail = newBuilder();
        // Gear rim: 20 bars joining points on a radius-0.105 circle about (0.46, -0.23); angle
        // steps of pi/10 make the 20th bar close the circle at angle 2 pi. Every even step adds a
        // tooth at radius 0.120, giving 10 teeth.
        for (int i = 0; i < 20; i++) {
            double angle0 = Math.PI * i / 10.0, angle1 = Math.PI * (i + 1) / 10.0;
            addBar(detail, 0.46f + (float) Math.cos(angle0) * 0.105f, -0.23f + (float) Math.sin(angle0) * 0.105f, 0.01f, 0.46f + (float) Math.cos(angle1) * 0.105f, -0.23f + (float) Math.sin(angle1) * 0.105f, 0.01f, 0.012f, 0);
            if (i % 2 == 0) detail.addBipyramid(0.46f + (float) Math.cos(angle0) * 0.120f, -0.23f + (float) Math.sin(angle0) * 0.120f, 0.01f, 0.016f, 1);
        }
        detail.addBipyramid(0.46f, -0.23f, 0.01f, 0.061f, 1);
        // Seven plates stepped 0.12 right and 0.075 down; each is a five-point outline in material
        // 0, an inner four-point outline in material 2, a bar and a small material-3 stud, all
        // placed relative to x and y.
        for (int index = 0; index < 7; index++) {
            float x = 0.45f + index * 0.12f, y = -0.16f - index * 0.075f;
            addPolygon(detail, new float[]{x, y, x + 0.15f, y - 0.12f, x + 0.22f, y + 0.35f, x + 0.14f, y + 0.53f, x + 0.055f, y + 0.40f}, 0.010f, 0.037f, 0);
            addPolygon(detail, new float[]{x + 0.075f, y + 0.02f, x + 0.12f, y - 0.015f, x + 0.16f, y + 0.31f, x + 0.12f, y + 0.37f}, -0.004f, 0.008f, 2);
            addBar(detail, x + 0.105f, y + 0.05f, 0.056f, x + 0.145f, y + 0.29f, 0.056f, 0.008f, 1);
            detail.addBipyramid(x + 0.08f, y + 0.025f, -0.01f, 0.018f, 3);
        }
        // Lower edge tube starting at the elbow point.
        detail.addCurvedTube(vector3(0.44f, -0.30f, 0.03f), vector3(0.88f, -0.58f, 0.02f), vector3(1.34f, -0.57f, 0.02f), 0.019f, 1);
        return buildRig(base, detail);
    }

    // membrane polygons, veins, eyespots and antenna tube
    private static WingRig buildMothWings() {
        MeshBuilder base = buildBase(), detail = newBuilder();
        // Two wing outlines as flat x,y pairs, ten points for the first, which lies mostly below y
        // = 0, and nine for the second above it, both handed to addPolygon with the same depth
        // settings.
        float[][] curves = {{0.06f, 0.13f, 0.25f, -0.27f, 0.61f, -0.67f, 0.99f, -0.77f, 1.20f, -0.63f, 1.31f, -0.41f, 1.20f, -0.17f, 1.03f, -0.03f, 0.84f, 0.18f, 0.47f, 0.28f},
                {0.06f, 0.19f, 0.52f, 0.27f, 0.88f, 0.31f, 1.01f, 0.50f, 0.91f, 0.66f, 0.78f, 0.70f, 0.65f, 0.88f, 0.42f, 0.90f, 0.20f, 0.65f}};
        for (float[] curve : curves) addPolygon(detail, curve, 0.020f, 0.022f, 0);
        // Seven veins share a start point; t = index/6 runs from 0 to 1, fanning the end from
        // (0.55, -0.48) to (1.12, 0.12).
        for (int index = 0; index < 7; index++) {
            float t = index / 6f;
            detail.addCurvedTube(vector3(0.10f, 0.17f, -0.008f), vector3(0.48f, -0.12f - t * 0.24f, -0.012f), vector3(0.55f + t * 0.57f, -0.48f + t * 0.60f, -0.008f), 0.006f, 1);
        }
        // Each eye entry is centre x, centre y, radius; both spots are drawn at two depths, giving
        // four rings of 18 bars (steps of pi/9 round a full circle) and four centre studs sized
        // 0.41 of the ring radius.
        for (float z : new float[]{-0.014f, 0.065f}) for (float[] eye : new float[][]{{0.81f, -0.37f, 0.135f}, {0.62f, 0.56f, 0.095f}}) {
            for (int i = 0; i < 18; i++) { // eyespot ring
                double angle0 = Math.PI * i / 9.0, angle1 = Math.PI * (i + 1) / 9.0;
                addBar(detail, eye[0] + (float) Math.cos(angle0) * eye[2], eye[1] + (float) Math.sin(angle0) * eye[2], z,
                        eye[0] + (float) Math.cos(angle1) * eye[2], eye[1] + (float) Math.sin(angle1) * eye[2], z, 0.010f, 1);
            }
            detail.addBipyramid(eye[0], eye[1], z, eye[2] * 0.41f, 3);
        }
        addBezierTube(detail, vector3(0.43f, 0.79f, 0.03f), vector3(0.62f, 1.23f, 0.06f), vector3(0.27f, 1.30f, 0.12f), 0.034f, 1);
        return buildRig(base, detail);
    }

    // bolt-shaped strut wings
    private static WingRig buildThunderWings() {
        MeshBuilder base = buildBase(), detail = newBuilder();
        detail.addCurvedTube(vector3(0.35f, -0.19f, 0.0f), vector3(0.76f, -0.61f, 0.02f), vector3(1.29f, -0.55f, 0.03f), 0.023f, 2);
        // Seven bolts stepped 0.14 right and 0.07 down under a material-2 spar; each combines a
        // five-point outline, a thin Bezier strut slightly behind it and a forward stud at z
        // 0.075.
        for (int index = 0; index < 7; index++) {
            float x = 0.35f + index * 0.14f, y = -0.05f - index * 0.07f;
            addPolygon(detail, new float[]{x, y, x + 0.15f, y - 0.19f, x + 0.25f, y + 0.15f, x + 0.15f, y + 0.43f, x + 0.08f, y + 0.34f}, 0.020f, 0.045f, 0);
            addBezierTube(detail, vector3(x + 0.12f, y - 0.03f, -0.008f), vector3(x + 0.20f, y + 0.20f, -0.030f), vector3(x + 0.13f, y + 0.36f, -0.008f), 0.016f, 1);
            detail.addBipyramid(x + 0.105f, y + 0.045f, 0.075f, 0.033f, 3);
        }
        return buildRig(base, detail);
    }
    /**
     * Sine of x with the given period in the same units as time; wave(30, 120) = sin(pi/2) = 1 and
     * wave(60, 120) = 0.
     */
    private static float wave(float x, float period) { return (float) Math.sin(x * Math.PI * 2.0 / period); }
    /**
     * True only for the eight table keys; a null name throws, since Map.of tables reject null
     * queries.
     */
    public static boolean supports(String name) { return RIGS.containsKey(name); }
    /**
     * Open idle pose: fold and spread are both 0.
     */
    public static boolean render(String name, class_4587 matrices, class_4588 consumer, int light, float time, int color) {
        return render(name, matrices, consumer, light, time, color, 0f, 0f);
    }

    /**
     * Returns false and draws nothing for names outside the table; otherwise draws both wings and
     * returns true.
     */
    public static boolean render(String name, class_4587 matrices, class_4588 consumer, int light, float time, int color, float fold, float spread) {
        WingRig rig = RIGS.get(name);
        if (rig == null) return false;
        // Colours default to ItemPalette's material with the passed colour as accent; five styles
        // then override both, and exclusive_wings ignores the passed colour entirely.
        int material = ItemPalette.material(name, color), accent = color;
        if (name.equals("exclusive_wings")) { material = 0xFFDCDDD3; accent = 0xFF548E72; }
        else if (name.equals("dragon_white")) { material = CosmeticMesh.mix(color, 0xFFAAA99F, 0.22f); accent = CosmeticMesh.mix(color, 0xFF8D9B97, 0.30f); }
        else if (name.equals("dragon_wings")) { material = CosmeticMesh.mix(color, 0xFF202733, 0.20f); accent = CosmeticMesh.mix(color, 0xFFD7E1EB, 0.50f); }
        else if (name.equals("phoenix_wings")) { material = CosmeticMesh.mix(color, 0xFFAD332C, 0.68f); accent = color; }
        else if (name.equals("wings")) { material = CosmeticMesh.mix(0xFFDDDCD3, color, 0.15f); accent = CosmeticMesh.mix(color, 0xFF687C77, 0.28f); }

        // Per-style flap period/amplitude
        float period = name.equals("moth_wings") ? 60f : name.equals("clockwork_wings") ? 200f : 120f;
        float amplitude = name.equals("clockwork_wings") ? 4f : name.equals("moth_wings") ? 12f : 8f;
        // Both inputs are clamped to [0, 1], so values outside act like the nearest end.
        float foldAmount = Math.max(0f, Math.min(1f, fold)), spreadAmount = Math.max(0f, Math.min(1f, spread));

        // Idle flap blended toward the folded pose by the fold amount.
        float flap = -18f - wave(time, period) * amplitude;
        // Linear blend from the flap angle at fold 0 to a period-32 sway at fold 1; with the
        // default amplitude 8 the open roll swings between -26 and -10 degrees, and fully folded
        // with spread 1 it swings between -61 and -15.
        float shoulderRoll = flap + (-38f - wave(time, 32f) * (18f + spreadAmount * 5f) - flap) * foldAmount;
        // Pitch leads the flap by 12% of the period with a 1.7 degree swing when open, and moves
        // between 0 and 8 degrees when folded.
        float shoulderPitch = wave(time + period * 0.12f, period) * 1.7f * (1f - foldAmount) + (4f + wave(time - 4f, 32f) * 4f) * foldAmount;
        // The outer mesh lags the flap by 16% of the period at 40% of its amplitude, 3.2 degrees
        // for the default style, and settles between -21 and -3 degrees when folded.
        float outerRoll = wave(time - period * 0.16f, period) * amplitude * 0.4f * (1f - foldAmount) + (-12f - wave(time - 5f, 32f) * 9f) * foldAmount;

        // Sides -1 and 1 draw the two wings; the x scale by side mirrors every later transform and
        // the mesh itself, so one rig serves both. method_22903 and method_22909 bracket each pass
        // so the first wing's transforms don't carry into the second.
        for (int side = -1; side <= 1; side += 2) {
            matrices.method_22903();
            matrices.method_46416(side * 0.16f, 0.09f, 0.18f); // shoulder root
            matrices.method_22905(side, 1f, 1f);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(shoulderRoll));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(shoulderPitch));
            rig.shoulder.render(matrices, consumer, light, material, accent);
            // Translate to the elbow, rotate, translate back: outerRoll turns the outer mesh about
            // (0.44, -0.30, 0.03) on top of the shoulder transforms already applied, keeping it
            // joined to the end of the base tube.
            matrices.method_46416(0.44f, -0.30f, 0.03f);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(outerRoll));
            matrices.method_46416(-0.44f, 0.30f, -0.03f);
            rig.outer.render(matrices, consumer, light, material, accent);
            matrices.method_22909();
        }
        return true;
    }

    /**
     * Largest combined vertex count of shoulder and outer meshes over all styles, doubled because
     * render draws both meshes once per side.
     */
    public static int maxVertexCount() {
        int max = 0;
        for (WingRig rig : RIGS.values())
            max = Math.max(max, (rig.shoulder.vertexCount() + rig.outer.vertexCount()) * 2);
        return max;
    }
}
