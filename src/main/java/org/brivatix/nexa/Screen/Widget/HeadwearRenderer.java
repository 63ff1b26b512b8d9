/*
 * Builds static meshes for head-worn and back-worn cosmetics, keyed by name, and draws them each
 * frame with movement driven by a lifetime value. Static initialization first creates the two
 * maps, then the cloth, orbit and shard meshes, then runs the static block, which fills HATS
 * through buildHat and BACKS through buildBack. Each build gives a shell and a detail mesh.
 * renderHat and renderBack look up that pair and resolve a material through ItemPalette. They wrap
 * the drawing in balanced method_22903/method_22909 calls and feed lifetime into offsets and
 * rotations before rendering. maxVertexCount follows the same draw paths to give the most vertices
 * any single render call can emit.
 */
package org.brivatix.nexa.Screen.Widget;

import static org.brivatix.nexa.Screen.Widget.CosmeticRenderer.vector3;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

import org.joml.Vector3f;

/**
 * Holds only static state and static helpers. The private constructor means nothing creates an
 * instance, and all meshes are built once when the class loads.
 */
@Environment(EnvType.CLIENT)
public final class HeadwearRenderer {
    /**
     * Every cosmetic has a shell and a detail mesh. The renderers draw shell first, then detail.
     * Non-wing back items other than "quiver" draw the detail a second time with the third scale
     * factor set to -1, so changes to detail geometry show up twice for those items.
     */
    @Environment(EnvType.CLIENT)
    private record HatParts(CosmeticMesh shell, CosmeticMesh detail) {
    }

    /**
     * Written only by the static block. A name missing from here makes renderHat return false
     * before it touches the matrices.
     */
    private static final Map<String, HatParts> HATS = new HashMap<>();
    /**
     * Names ending in "_wings" take a separate build path and a separate draw path. renderBack and
     * maxVertexCount both test that suffix, so the naming rule must stay the same in all three
     * places.
     */
    private static final Map<String, HatParts> BACKS = new HashMap<>();
    /**
     * Twelve cloth frames with ten rows, drawn only for the "flag" back item.
     */
    private static final CosmeticMesh[] CLOTH = buildCloth(false);
    /**
     * Twelve cloth frames with fourteen rows and a notched bottom edge, drawn only for "banner".
     */
    private static final CosmeticMesh[] BANNER = buildCloth(true);
    /**
     * Three gems that renderHat draws only for "orbit_crown", inside the same nested scope as the
     * detail mesh, so they share its spin.
     */
    private static final CosmeticMesh ORBIT = buildOrbit();
    /**
     * One gem that renderBack draws three times per "crystal", each copy at its own orbit
     * position.
     */
    private static final CosmeticMesh SHARD = buildShard();

    static {
        // Only "horns", "halo", "orbit_crown", "antenna", "ears", the four cap-family names,
        // "visor" and "lunar_helmet" have their own cases. "crown", "tiara", "leaf", "regal_crown"
        // and "exclusive_crown" fall into buildHat's default branch. Any new name added here
        // without a case gets that crown-style geometry.
        for (String hat : new String[]{
                "crown", "visor", "halo", "horns", "cap", "ears", "tiara", "antenna", "leaf",
                "orbit_crown", "witch_hat", "explorer_hat", "lunar_helmet", "ninja_hat",
                "regal_crown", "exclusive_crown"
        })
            HATS.put(hat, buildHat(hat));
        // Wing names go to the wing switch in buildBack, and the remaining names go to the other
        // switch. "spear", "staff", "blade", "trident", "scythe" and "axe" have no case there, so
        // they land in its default branch, which adds the shared pole and then the item's head.
        for (String back : new String[]{
                "phoenix_wings", "clockwork_wings", "moth_wings", "thunder_wings",
                "spear", "staff", "blade", "shield", "flag", "quiver", "trident",
                "crystal", "scythe", "axe", "banner"
        })
            BACKS.put(back, buildBack(back));
    }

    /**
     * Blocks instantiation. Every member is static.
     */
    private HeadwearRenderer() {
    }

    private static CosmeticMesh.MeshBuilder newBuilder() {
        return new CosmeticMesh.MeshBuilder();
    }

    /**
     * Calls build on both builders once. Callers create fresh builders per cosmetic and never
     * reuse them after this point.
     */
    private static HatParts pairOf(CosmeticMesh.MeshBuilder shell, CosmeticMesh.MeshBuilder detail) {
        return new HatParts(shell.build(), detail.build());
    }

    // Tapered ribbon along a quadratic curve through start, control and end, in 7 segments.
    private static void addCurvedRibbon(CosmeticMesh.MeshBuilder b, Vector3f start, Vector3f control, Vector3f end, float width, int color) {
        // The first segment begins at start with zero half-width, so the ribbon comes to a point
        // at its origin.
        Vector3f prev = start;
        float prevWidth = 0.0F;
        for (int i = 1; i <= 7; i++) {
            float t = i / 7.0F;
            // Half-width follows sin(pi*t), so it peaks mid-curve and falls back to about zero at
            // t = 1. For example, with width 0.055, i = 3 gives t ≈ 0.4286 and a half-width of
            // about 0.0536, while i = 7 gives nearly zero. The ribbon is pointed at both ends.
            float taper = (float) Math.sin(Math.PI * t) * width;
            // Quadratic Bezier in Bernstein form: (1-t)²·start + 2t(1-t)·control + t²·end. At i =
            // 7, t is 1, so the last point lands exactly on end.
            Vector3f point = new Vector3f(start).mul((1 - t) * (1 - t))
                    .fma(2 * t * (1 - t), control)
                    .fma(t * t, end);
            // The chord from the previous sample stands in for the tangent. It is only used to
            // choose the sideways direction.
            Vector3f tangent = new Vector3f(point).sub(prev);
            // Rotates the chord by 90 degrees within the x-y plane and ignores z. This requires
            // each segment to move in x or y; a segment that moves only along z would have no
            // direction to normalize.
            Vector3f side = vector3(-tangent.y, tangent.x, 0.0F).normalize();
            Vector3f p0 = new Vector3f(prev).fma(prevWidth, side);
            Vector3f p1 = new Vector3f(prev).fma(-prevWidth, side);
            Vector3f p2 = new Vector3f(point).fma(taper, side);
            Vector3f p3 = new Vector3f(point).fma(-taper, side);
            // The centreline at both ends is pushed 0.018 toward -z to form a ridge. The two quads
            // that follow run from each outer edge down to that ridge, giving the ribbon a folded
            // cross-section.
            Vector3f n0 = new Vector3f(prev).add(0.0F, 0.0F, -0.018F);
            Vector3f n1 = new Vector3f(point).add(0.0F, 0.0F, -0.018F);
            b.addQuad(p0, p2, n1, n0, color);
            b.addQuad(n0, n1, p3, p1, color);
            // Flat cap offset 0.012 toward +z. Its vertex order runs opposite to the ridge faces,
            // so it faces the other way and closes the strip.
            b.addQuad(new Vector3f(p0).add(0.0F, 0.0F, 0.012F), new Vector3f(p1).add(0.0F, 0.0F, 0.012F),
                    new Vector3f(p3).add(0.0F, 0.0F, 0.012F), new Vector3f(p2).add(0.0F, 0.0F, 0.012F), color);
            // The next segment reuses this point and width, so neighbouring quads share edges with
            // no gaps.
            prev = point;
            prevWidth = taper;
        }
    }

    /**
     * Approximates a circle with 24 bars of 15 degrees each in a plane of constant z. For example,
     * i = 0 spans 0 to pi/12. This local seven-argument helper is separate from the five-argument
     * CosmeticRenderer.addRing that is also called in this file.
     */
    private static void addRing(CosmeticMesh.MeshBuilder b, float cx, float cy, float z, float r, float width, int color) {
        for (int i = 0; i < 24; i++) {
            double theta0 = Math.PI * i / 12.0;
            double theta1 = Math.PI * (i + 1) / 12.0;
            CosmeticRenderer.addBar(b,
                    cx + (float) Math.cos(theta0) * r, cy + (float) Math.sin(theta0) * r, z,
                    cx + (float) Math.cos(theta1) * r, cy + (float) Math.sin(theta1) * r, z,
                    width, color);
        }
    }

    /**
     * Flat ring of 16 quads, 22.5 degrees each. The outer edge is at radius and the inner edge at
     * radius - width. For the first moth eye, 0.120 and 0.021 give an inner edge at 0.099. If
     * width exceeded radius, the inner points would cross to the opposite side of the centre.
     */
    private static void addAnnulus(CosmeticMesh.MeshBuilder b, float cx, float cy, float z, float radius, float width, int color) {
        for (int i = 0; i < 16; i++) {
            double theta0 = Math.PI * i / 8.0;
            double theta1 = Math.PI * (i + 1) / 8.0;
            b.addQuad(
                    vector3(cx + (float) Math.cos(theta0) * radius, cy + (float) Math.sin(theta0) * radius, z),
                    vector3(cx + (float) Math.cos(theta1) * radius, cy + (float) Math.sin(theta1) * radius, z),
                    vector3(cx + (float) Math.cos(theta1) * (radius - width), cy + (float) Math.sin(theta1) * (radius - width), z),
                    vector3(cx + (float) Math.cos(theta0) * (radius - width), cy + (float) Math.sin(theta0) * (radius - width), z),
                    color);
        }
    }

    /**
     * Turns a centre and size into the four corners of an axis-aligned rectangle for addPolygon.
     * For example, the lunar helmet's top slab has w = 0.550, so it spans x from -0.275 to 0.275.
     */
    private static void addBox(CosmeticMesh.MeshBuilder b, float cx, float cy, float z, float w, float h, float depth, int color) {
        CosmeticRenderer.addPolygon(b, new float[]{
                cx - w / 2, cy - h / 2, cx + w / 2, cy - h / 2,
                cx + w / 2, cy + h / 2, cx - w / 2, cy + h / 2
        }, z, depth, color);
    }

    /**
     * Small fixed-size gem, always 0.013 with color 3, used for rivets and studs.
     */
    private static void addDot(CosmeticMesh.MeshBuilder b, float cx, float cy, float z) {
        b.addBipyramid(cx, cy, z, 0.013F, 3);
    }

    /**
     * Draws a main bar of length height, then seven short diagonal ribs set 0.024 toward -z. Rib i
     * runs from step i to step i + 0.5. For example, with height 0.240, rib 0 rises from yStart to
     * yStart + 0.0171.
     */
    private static void addRibbedStick(CosmeticMesh.MeshBuilder b, float x, float yStart, float z, float height) {
        CosmeticRenderer.addBar(b, x, yStart, z, x, yStart + height, z, 0.029F, 2);
        for (int i = 0; i < 7; i++) {
            CosmeticRenderer.addBar(b,
                    x - 0.025F, yStart + i * height / 7.0F, z - 0.024F,
                    x + 0.025F, yStart + (i + 0.5F) * height / 7.0F, z - 0.024F, 0.006F, 0);
        }
    }

    /**
     * A thin ring plus two stacked gems, with sizes tied to radius. For radius 0.055, the gems
     * measure 0.0396 and 0.011, set 0.018 and 0.030 toward -z in front of the ring.
     */
    private static void addBrim(CosmeticMesh.MeshBuilder b, float cx, float cy, float z, float radius) {
        addRing(b, cx, cy, z, radius, 0.012F, 0);
        b.addBipyramid(cx, cy, z - 0.018F, radius * 0.72F, 1);
        b.addBipyramid(cx, cy, z - 0.03F, radius * 0.2F, 3);
    }

    /**
     * The default label comes first, but Java still sends listed names to their own cases. Only
     * names without a case reach it.
     */
    private static HatParts buildHat(String name) {
        CosmeticMesh.MeshBuilder shell = newBuilder();
        CosmeticMesh.MeshBuilder detail = newBuilder();
        switch (name) {
            default -> {
                CosmeticRenderer.addRing(shell, -0.535F, 0.285F, 0.021F, 2);
                CosmeticRenderer.addRing(shell, -0.570F, 0.291F, 0.010F, 0);
                // Ten points at 36-degree steps on a circle of radius 0.288 in the x-z plane form
                // the crown's rim.
                for (int i = 0; i < 10; i++) {
                    double theta = Math.PI * i / 5.0;
                    float px = (float) Math.sin(theta) * 0.288F;
                    float pz = (float) Math.cos(theta) * 0.288F;
                    // For "tiara", points with negative pz get height 0.27 and the rest get 0.07.
                    // Those are i = 3 to 7: for example, i = 3 gives cos(108°) ≈ -0.309, so five
                    // tall spikes face -z. Other names alternate 0.17 and 0.23 by parity of i.
                    float height = name.equals("tiara") ? pz < 0 ? 0.27F : 0.07F : 0.17F + (i % 2) * 0.06F;
                    // "leaf" replaces the tubes with ribbons and skips the detail gem, so its
                    // detail mesh holds only the brim added below.
                    if (name.equals("leaf")) {
                        addCurvedRibbon(shell, vector3(px, -0.550F, pz), vector3(px * 1.3F, -0.650F, pz * 1.2F),
                                vector3(px * 1.12F, -0.800F, pz * 1.12F), 0.055F, 1);
                    } else {
                        shell.addCurvedTube(vector3(px, -0.540F, pz), vector3(px * 1.16F, -0.640F, pz * 1.16F),
                                vector3(px * 1.08F, -0.540F - height, pz * 1.08F), 0.035F, 0);
                        // Each gem sits 30 percent of the way up its spike, starting from -0.590.
                        detail.addBipyramid(px, -0.590F - height * 0.3F, pz, 0.026F, 1);
                    }
                }
                // "tiara" gets its own front ring and offset gem. Every other default-branch name
                // gets a brim on the detail mesh.
                if (name.equals("tiara")) {
                    addRing(shell, 0.0F, -0.720F, -0.300F, 0.075F, 0.012F, 0);
                    detail.addBipyramid(0.025F, -0.720F, -0.320F, 0.050F, 1);
                } else addBrim(detail, 0.0F, -0.640F, -0.305F, 0.055F);
            }
            case "horns" -> {
                // Both horns use the same coordinates with x multiplied by side, so they mirror
                // each other across x = 0.
                for (int side : new int[]{-1, 1}) {
                    // The outer and inner tubes end at the same point, (side·0.340, -1.040,
                    // 0.060), so they meet at the horn's tip.
                    shell.addCurvedTube(vector3(side * 0.200F, -0.520F, 0.040F),
                            vector3(side * 0.560F, -0.690F, 0.180F), vector3(side * 0.340F, -1.040F, 0.060F), 0.082F, 2);
                    shell.addCurvedTube(vector3(side * 0.230F, -0.550F, -0.010F),
                            vector3(side * 0.480F, -0.810F, 0.100F), vector3(side * 0.340F, -1.040F, 0.060F), 0.034F, 0);
                    // Four hex bands climb the horn in 0.090 steps of y, each moved outward along
                    // x as it goes.
                    for (int ring = 0; ring < 4; ring++) {
                        shell.addHexTube(vector3(side * (0.230F + ring * 0.040F), -0.550F - ring * 0.090F, 0.030F),
                                vector3(side * (0.290F + ring * 0.035F), -0.580F - ring * 0.090F, 0.020F), 0.018F, 0.006F, 1);
                    }
                    addBrim(detail, side * 0.220F, -0.560F, -0.030F, 0.033F);
                }
            }
            // Only the detail gems here are spun by renderHat. The ring and spokes in the shell
            // only bob up and down.
            case "halo", "orbit_crown" -> {
                CosmeticRenderer.addRing(shell, -0.800F, 0.340F, 0.016F, 0);
                CosmeticRenderer.addRing(shell, -0.800F, 0.290F, 0.008F, 2);
                for (int i = 0; i < 12; i++) {
                    double theta = Math.PI * i / 6.0;
                    float cos = (float) Math.cos(theta), sin = (float) Math.sin(theta);
                    // Every third spoke (i = 0, 3, 6, 9) reaches 0.460 instead of 0.400, so four
                    // long rays stand out from the twelve.
                    float reach = i % 3 == 0 ? 0.460F : 0.400F;
                    shell.addHexTube(vector3(cos * 0.340F, -0.800F, sin * 0.340F),
                            vector3(cos * reach, -0.820F, sin * reach), 0.018F, 0.003F, 0);
                    detail.addBipyramid(cos * 0.340F, -0.810F, sin * 0.340F, 0.022F, 1);
                }
            }
            case "antenna" -> {
                CosmeticRenderer.addRing(shell, -0.515F, 0.285F, 0.013F, 2);
                for (int side : new int[]{-1, 1}) {
                    shell.addCurvedTube(vector3(side * 0.220F, -0.520F, 0.0F),
                            vector3(side * 0.410F, -0.700F, 0.030F), vector3(side * 0.280F, -0.910F, 0.0F), 0.014F, 0);
                    // The star and brim on the detail mesh sit at each antenna's tip, (side·0.280,
                    // -0.940), where the tube ends.
                    CosmeticRenderer.addStar(detail, side * 0.280F, -0.940F, -0.020F, 0.075F, 0.033F, 1);
                    addBrim(detail, side * 0.280F, -0.940F, -0.045F, 0.026F);
                }
            }
            case "ears" -> {
                CosmeticRenderer.addRing(shell, -0.505F, 0.290F, 0.013F, 2);
                for (int side : new int[]{-1, 1}) {
                    // Three polygons per ear: the outer shape, then smaller inner shapes set
                    // progressively further toward -z with thinner depth, so each one sits in
                    // front of the previous.
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            side * 0.065F, -0.520F, side * 0.170F, -0.720F,
                            side * 0.275F, -0.860F, side * 0.315F, -0.510F
                    }, -0.130F, 0.200F, 0);
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            side * 0.140F, -0.540F, side * 0.260F, -0.770F, side * 0.276F, -0.535F
                    }, -0.143F, 0.015F, 1);
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            side * 0.185F, -0.560F, side * 0.250F, -0.690F, side * 0.260F, -0.550F
                    }, -0.154F, 0.008F, 3);
                    // Three short tufts per ear, spaced 0.060 apart along x.
                    for (int i = 0; i < 3; i++)
                        addCurvedRibbon(shell, vector3(side * (0.090F + i * 0.060F), -0.520F, -0.150F),
                                vector3(side * (0.130F + i * 0.060F), -0.570F, -0.170F),
                                vector3(side * (0.160F + i * 0.060F), -0.590F, -0.150F), 0.018F, 2);
                }
            }
            case "cap", "explorer_hat", "witch_hat", "ninja_hat" -> {
                boolean ninja = name.equals("ninja_hat"), witch = name.equals("witch_hat"),
                        explorer = name.equals("explorer_hat");
                // Brim outer radius. Ninja 0.560, witch 0.460, explorer 0.420, else 0.320. For a
                // plain cap this leaves only 0.030 beyond the 0.290 inner radius.
                float radius = ninja ? 0.560F : witch ? 0.460F : explorer ? 0.420F : 0.320F;
                for (int i = 0; i < 24; i++) {
                    double theta0 = Math.PI * i / 12.0;
                    double theta1 = Math.PI * (i + 1) / 12.0;
                    // Despite the names, the "low" points lie on the outer brim radius at y
                    // -0.530, and the "high" points lie on the inner 0.290 radius at y -0.590. The
                    // quad between them is one 15-degree wedge of the brim.
                    float rLow = 0.290F, rHigh = radius, yLow = -0.530F;
                    Vector3f low0 = vector3((float) Math.cos(theta0) * rHigh, yLow, (float) Math.sin(theta0) * rHigh);
                    Vector3f low1 = vector3((float) Math.cos(theta1) * rHigh, yLow, (float) Math.sin(theta1) * rHigh);
                    Vector3f high0 = vector3((float) Math.cos(theta0) * rLow, -0.590F, (float) Math.sin(theta0) * rLow);
                    Vector3f high1 = vector3((float) Math.cos(theta1) * rLow, -0.590F, (float) Math.sin(theta1) * rLow);
                    shell.addQuad(high0, high1, low1, low0, 0);
                    CosmeticRenderer.addBar(shell, low0.x, low0.y, low0.z, low1.x, low1.y, low1.z, 0.009F, 1);
                    // The ninja hat is a flat cone: one triangle per wedge from the apex at y
                    // -0.860 down to the brim edge. A rib is added on every third wedge, which
                    // makes eight ribs.
                    if (ninja) {
                        shell.addTriangle(vector3(0.0F, -0.860F, 0.0F), low0, low1, 0);
                        if (i % 3 == 0)
                            CosmeticRenderer.addBar(shell, 0.0F, -0.860F, 0.0F, low0.x, low0.y, low0.z, 0.005F, 2);
                    } else {
                        // The crown rises from radius 0.290 to tipR at tipY. For the witch, tipR
                        // is 0.120 at y -0.910 and the top is shifted 0.100 along x, so the crown
                        // leans. The closing triangle then reaches a witch apex at (0.310,
                        // -1.020); other hats close 0.025 above tipY, which makes an almost flat
                        // top.
                        float tipY = witch ? -0.910F : explorer ? -0.730F : -0.700F;
                        float tipR = witch ? 0.120F : 0.260F;
                        float bx = witch ? 0.100F : 0.0F;
                        shell.addQuad(vector3((float) Math.cos(theta0) * 0.290F, -0.560F, (float) Math.sin(theta0) * 0.290F),
                                vector3((float) Math.cos(theta1) * 0.290F, -0.560F, (float) Math.sin(theta1) * 0.290F),
                                vector3(bx + (float) Math.cos(theta1) * tipR, tipY, (float) Math.sin(theta1) * tipR),
                                vector3(bx + (float) Math.cos(theta0) * tipR, tipY, (float) Math.sin(theta0) * tipR), 0);
                        shell.addTriangle(vector3(witch ? 0.310F : 0.0F, witch ? -1.020F : tipY - 0.025F, 0.0F),
                                vector3(bx + (float) Math.cos(theta0) * tipR, tipY, (float) Math.sin(theta0) * tipR),
                                vector3(bx + (float) Math.cos(theta1) * tipR, tipY, (float) Math.sin(theta1) * tipR), 0);
                    }
                }
                CosmeticRenderer.addRing(shell, -0.570F, 0.292F, 0.022F, 2);
                addBrim(detail, 0.0F, -0.590F, -0.299F, 0.044F);
                // The cap adds a front bill and five studs spaced 0.090 apart across x from -0.180
                // to 0.180.
                if (name.equals("cap")) {
                    CosmeticRenderer.addPolygon(shell, new float[]{-0.250F, -0.520F, -0.250F, -0.490F, 0.250F, -0.490F, 0.250F, -0.520F}, -0.530F, 0.250F, 2);
                    for (int i = 0; i < 5; i++) addDot(shell, -0.180F + i * 0.090F, -0.530F, -0.535F);
                }
                if (explorer) {
                    addBox(shell, -0.210F, -0.640F, -0.235F, 0.120F, 0.070F, 0.025F, 2);
                    addCurvedRibbon(shell, vector3(0.220F, -0.570F, 0.100F), vector3(0.390F, -0.820F, 0.070F), vector3(0.300F, -0.950F, 0.040F), 0.055F, 1);
                }
                if (witch) {
                    CosmeticRenderer.addStar(detail, -0.130F, -0.700F, -0.250F, 0.039F, 0.018F, 3);
                    CosmeticRenderer.addStar(detail, 0.110F, -0.830F, -0.160F, 0.028F, 0.012F, 1);
                }
                if (ninja) {
                    detail.addBipyramid(0.0F, -0.910F, 0.0F, 0.046F, 1);
                    // Two ribbons trail from the back of the brim toward +z and down to y 0.220.
                    for (int side = -1; side <= 1; side += 2)
                        addCurvedRibbon(shell, vector3(side * 0.160F, -0.540F, 0.450F), vector3(side * 0.170F, -0.080F, 0.540F), vector3(side * 0.230F, 0.220F, 0.620F), 0.055F, 0);
                    // Side cords hang from the brim on each side, each with a gem at its end.
                    for (int side : new int[]{-1, 1}) {
                        CosmeticRenderer.addBar(shell, side * 0.500F, -0.530F, 0.140F, side * 0.500F, -0.320F, 0.140F, 0.004F, 0);
                        detail.addBipyramid(side * 0.500F, -0.290F, 0.140F, 0.025F, 1);
                    }
                }
            }
            case "visor" -> {
                // A six-sided plate, with two edge strips and two colored light bars laid in front
                // of it.
                CosmeticRenderer.addPolygon(shell, new float[]{
                        -0.255F, -0.355F, 0.255F, -0.355F, 0.270F, -0.215F,
                        0.160F, -0.180F, -0.160F, -0.180F, -0.270F, -0.215F
                }, -0.278F, 0.025F, 2);
                addBox(shell, 0.0F, -0.351F, -0.292F, 0.490F, 0.016F, 0.014F, 0);
                addBox(shell, 0.0F, -0.208F, -0.292F, 0.450F, 0.014F, 0.014F, 0);
                addBox(detail, -0.075F, -0.278F, -0.297F, 0.240F, 0.027F, 0.009F, 1);
                addBox(detail, 0.140F, -0.278F, -0.297F, 0.090F, 0.027F, 0.009F, 3);
                // Each side gets an arm bar running back along z, a hinge block and a stud.
                for (int side : new int[]{-1, 1}) {
                    CosmeticRenderer.addBar(shell, side * 0.269F, -0.280F, -0.270F, side * 0.269F, -0.280F, 0.210F, 0.018F, 2);
                    addBox(shell, side * 0.285F, -0.270F, -0.040F, 0.045F, 0.100F, 0.080F, 0);
                    addDot(detail, side * 0.291F, -0.272F, -0.070F);
                }
            }
            case "lunar_helmet" -> {
                // Five slabs: a top slab, two side walls at x ±0.277, a rear wall at z 0.250 and a
                // lower slab near y -0.035.
                addBox(shell, 0.0F, -0.528F, -0.270F, 0.550F, 0.035F, 0.540F, 0);
                addBox(shell, -0.277F, -0.270F, -0.030F, 0.035F, 0.490F, 0.300F, 2);
                addBox(shell, 0.277F, -0.270F, -0.030F, 0.035F, 0.490F, 0.300F, 2);
                addBox(shell, 0.0F, -0.270F, 0.250F, 0.550F, 0.490F, 0.030F, 0);
                addBox(shell, 0.0F, -0.035F, -0.250F, 0.540F, 0.045F, 0.480F, 0);
                for (int side : new int[]{-1, 1}) {
                    addBox(shell, side * 0.292F, -0.280F, -0.050F, 0.040F, 0.160F, 0.160F, 0);
                    addBrim(detail, side * 0.300F, -0.270F, -0.075F, 0.050F);
                }
                addBox(detail, 0.0F, -0.470F, -0.289F, 0.430F, 0.025F, 0.012F, 1);
            }
        }
        return pairOf(shell, detail);
    }

    /**
     * Wings are built for positive x only. renderBack draws each wing mesh twice, once per side.
     */
    private static HatParts buildBack(String name) {
        CosmeticMesh.MeshBuilder shell = newBuilder();
        CosmeticMesh.MeshBuilder detail = newBuilder();
        // The else below belongs to this if. A name ending in "_wings" that has no case in this
        // switch leaves both builders empty.
        if (name.endsWith("_wings")) switch (name) {
            case "phoenix_wings" -> {
                shell.addCurvedTube(vector3(0.020F, 0.100F, 0.0F), vector3(0.380F, -0.500F, 0.020F),
                        vector3(0.940F, -0.600F, 0.050F), 0.037F, 0);
                // Three layers of seven feathers make 21 shell ribbons. Each layer moves up 0.075,
                // back 0.033 in z, and lengthens by 0.120. For example, layer 0 at i = 0 starts at
                // (0.160, 0.030) with length 0.490.
                for (int layer = 0; layer < 3; layer++) for (int i = 0; i < 7; i++) {
                    float x = 0.160F + i * 0.095F, y = 0.030F - i * 0.067F + layer * 0.075F, depth = layer * 0.033F;
                    float len = 0.490F + layer * 0.120F + i * 0.015F;
                    addCurvedRibbon(shell, vector3(x, y, depth),
                            vector3(x + 0.320F, y + len * 0.430F, depth - 0.070F),
                            vector3(x + 0.130F, y + len, depth + 0.020F), 0.057F, 1);
                    // Only the outermost layer, layer 2, gets vein ribbons on the detail mesh,
                    // which adds seven.
                    if (layer == 2) addCurvedRibbon(detail, vector3(x + 0.035F, y + 0.120F, depth - 0.025F),
                            vector3(x + 0.160F, y + len * 0.600F, depth - 0.070F),
                            vector3(x + 0.130F, y + len * 0.940F, depth), 0.015F, 3);
                }
                detail.addBipyramid(0.230F, 0.050F, -0.040F, 0.055F, 1);
            }
            case "clockwork_wings" -> {
                addBrim(shell, 0.220F, 0.120F, 0.0F, 0.120F);
                // Eight vanes, stepping 0.105 along x and 0.075 down y. Each has a body polygon
                // and the same inlay polygon at z -0.004 and at 0.056, so both faces carry it.
                for (int i = 0; i < 8; i++) {
                    float x = 0.280F + i * 0.105F, y = 0.010F - i * 0.075F;
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            x, y, x + 0.180F, y - 0.120F,
                            x + 0.250F, y + 0.450F, x + 0.130F, y + 0.570F,
                            x + 0.080F, y + 0.130F
                    }, 0.010F, 0.040F, 0);
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            x + 0.100F, y + 0.020F, x + 0.160F, y + 0.080F,
                            x + 0.190F, y + 0.400F, x + 0.140F, y + 0.450F
                    }, -0.004F, 0.008F, 2);
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            x + 0.100F, y + 0.020F, x + 0.160F, y + 0.080F,
                            x + 0.190F, y + 0.400F, x + 0.140F, y + 0.450F
                    }, 0.056F, 0.008F, 2);
                    CosmeticRenderer.addBar(detail, x + 0.130F, y + 0.080F, 0.073F, x + 0.170F, y + 0.340F, 0.073F, 0.007F, 1);
                    CosmeticRenderer.addBar(detail, x + 0.130F, y + 0.080F, -0.018F, x + 0.170F, y + 0.340F, -0.018F, 0.007F, 1);
                    addDot(shell, x + 0.120F, y + 0.020F, -0.025F);
                }
                shell.addCurvedTube(vector3(0.160F, 0.130F, 0.040F), vector3(0.480F, -0.480F, 0.060F),
                        vector3(1.110F, -0.580F, 0.080F), 0.025F, 2);
                // Twelve teeth at 30-degree steps, radius 0.140 around (0.220, 0.120), which is
                // the centre of the brim placed above.
                for (int i = 0; i < 12; i++) {
                    double theta = Math.PI * i / 6.0;
                    addBox(detail, 0.220F + (float) Math.cos(theta) * 0.140F, 0.120F + (float) Math.sin(theta) * 0.140F, -0.040F, 0.034F, 0.034F, 0.045F, 0);
                }
            }
            case "moth_wings" -> {
                float[] upper = {0.040F, 0.150F, 0.200F, -0.250F, 0.620F, -0.650F, 1.100F, -0.720F,
                        1.280F, -0.490F, 1.250F, -0.160F, 1.030F, 0.040F, 0.820F, 0.200F, 0.520F, 0.290F};
                float[] lower = {0.040F, 0.170F, 0.510F, 0.250F, 0.980F, 0.280F, 1.040F, 0.520F,
                        0.920F, 0.700F, 0.680F, 0.890F, 0.430F, 0.910F, 0.180F, 0.630F};
                CosmeticRenderer.addPolygon(shell, upper, 0.020F, 0.027F, 1);
                CosmeticRenderer.addPolygon(shell, lower, 0.045F, 0.024F, 1);
                // Seven veins fan out as t goes from 0 to 1. Each is drawn at z -0.012 and 0.074
                // so both faces show it.
                for (int i = 0; i < 7; i++) {
                    float t = i / 6.0F;
                    for (float z : new float[]{-0.012F, 0.074F}) shell.addCurvedTube(vector3(0.070F, 0.170F, z),
                            vector3(0.460F, -0.120F - t * 0.250F, z), vector3(0.500F + t * 0.650F, -0.480F + t * 0.580F, z), 0.006F, 0);
                }
                // Each row holds an eye centre x, centre y and radius. Every eye gets two annuli,
                // the inner at 70 percent of the radius, plus a centre gem at 38 percent, all
                // repeated at z -0.027 and 0.090 for front and back.
                for (float[] eye : new float[][]{{0.810F, -0.310F, 0.120F}, {0.630F, 0.550F, 0.085F}})
                    for (float z : new float[]{-0.027F, 0.090F}) {
                        addAnnulus(shell, eye[0], eye[1], z, eye[2], 0.021F, 2);
                        addAnnulus(shell, eye[0], eye[1], z, eye[2] * 0.70F, 0.014F, 1);
                        detail.addBipyramid(eye[0], eye[1], z, eye[2] * 0.38F, 3);
                    }
                addCurvedRibbon(shell, vector3(0.430F, 0.760F, 0.030F), vector3(0.630F, 1.240F, 0.040F), vector3(0.280F, 1.310F, 0.120F), 0.055F, 1);
            }
            case "thunder_wings" -> {
                shell.addCurvedTube(vector3(0.030F, 0.150F, 0.0F), vector3(0.440F, -0.410F, 0.030F),
                        vector3(1.180F, -0.480F, 0.020F), 0.026F, 2);
                // Eight jagged feathers stepping 0.130 along x and 0.075 down y. Each has a detail
                // vein on both faces.
                for (int i = 0; i < 8; i++) {
                    float base = 0.230F + i * 0.130F, drop = i * -0.075F + 0.100F;
                    CosmeticRenderer.addPolygon(shell, new float[]{
                            base, drop, base + 0.120F, drop - 0.190F, base + 0.220F, drop + 0.180F,
                            base + 0.160F, drop + 0.280F, base + 0.040F, drop + 0.520F
                    }, 0.025F, 0.055F, 0);
                    addCurvedRibbon(detail, vector3(base + 0.075F, drop - 0.080F, -0.004F),
                            vector3(base + 0.180F, drop + 0.160F, -0.025F), vector3(base + 0.080F, drop + 0.420F, 0.000F), 0.013F, 3);
                    addCurvedRibbon(detail, vector3(base + 0.075F, drop - 0.080F, 0.090F),
                            vector3(base + 0.180F, drop + 0.160F, 0.100F), vector3(base + 0.080F, drop + 0.420F, 0.090F), 0.013F, 3);
                    // Gems are placed only on even i, which gives four along the feather tips.
                    if (i % 2 == 0) shell.addBipyramid(base + 0.030F, drop + 0.580F, 0.020F, 0.035F, 1);
                }
            }
        }
        else switch (name) {
            case "shield" -> {
                // Three nested eight-sided outlines, each smaller and placed at a higher z with
                // thinner depth, build up layered rims.
                CosmeticRenderer.addPolygon(shell, new float[]{
                        0.000F, -0.330F, 0.340F, -0.150F, 0.290F, 0.340F, 0.170F, 0.580F,
                        0.000F, 0.770F, -0.170F, 0.580F, -0.290F, 0.340F, -0.340F, -0.150F
                }, 0.000F, 0.100F, 2);
                CosmeticRenderer.addPolygon(shell, new float[]{
                        0.000F, -0.290F, 0.300F, -0.130F, 0.250F, 0.310F, 0.140F, 0.540F,
                        0.000F, 0.690F, -0.140F, 0.540F, -0.250F, 0.310F, -0.300F, -0.130F
                }, 0.107F, 0.018F, 0);
                CosmeticRenderer.addPolygon(shell, new float[]{
                        0.000F, -0.220F, 0.240F, -0.100F, 0.200F, 0.280F, 0.110F, 0.480F,
                        0.000F, 0.590F, -0.110F, 0.480F, -0.200F, 0.280F, -0.240F, -0.100F
                }, 0.130F, 0.012F, 1);
                for (int side : new int[]{-1, 1}) {
                    addDot(shell, side * 0.250F, -0.100F, 0.153F);
                    addDot(shell, side * 0.190F, 0.320F, 0.153F);
                }
                addBrim(detail, 0.0F, 0.160F, 0.150F, 0.085F);
            }
            case "quiver" -> {
                // Twelve tapering panels, radius 0.130 at y -0.020 and 0.110 at y 0.660. Panels
                // with i divisible by 3 get color 2, which gives four stripes.
                for (int i = 0; i < 12; i++) {
                    double theta0 = Math.PI * i / 6.0;
                    double theta1 = Math.PI * (i + 1) / 6.0;
                    shell.addQuad(vector3((float) Math.cos(theta0) * 0.130F, -0.020F, (float) Math.sin(theta0) * 0.130F),
                            vector3((float) Math.cos(theta1) * 0.130F, -0.020F, (float) Math.sin(theta1) * 0.130F),
                            vector3((float) Math.cos(theta1) * 0.110F, 0.660F, (float) Math.sin(theta1) * 0.110F),
                            vector3((float) Math.cos(theta0) * 0.110F, 0.660F, (float) Math.sin(theta0) * 0.110F), i % 3 == 0 ? 2 : 0);
                }
                CosmeticRenderer.addRing(shell, 0, 0.138F, 0.022F, 2);
                CosmeticRenderer.addRing(shell, 0.610F, 0.119F, 0.023F, 2);
                // Five shafts at x from -0.080 to 0.080. Odd shafts start 0.030 further along +y,
                // which staggers them. Each has a fletching ribbon on the detail mesh.
                for (int i = 0; i < 5; i++) {
                    float x = (i - 2) * 0.040F;
                    CosmeticRenderer.addBar(shell, x, -0.290F + (i % 2) * 0.030F, 0.0F, x, 0.380F, 0.0F, 0.008F, 0);
                    addCurvedRibbon(detail, vector3(x, -0.200F, 0.000F), vector3(x + 0.060F, -0.260F, 0.000F), vector3(x, -0.380F, 0.000F), 0.025F, 1);
                }
                shell.addCurvedTube(vector3(-0.120F, 0.100F, -0.120F), vector3(-0.320F, 0.370F, -0.160F),
                        vector3(0.110F, 0.580F, -0.120F), 0.023F, 2);
                addBrim(shell, 0.0F, 0.300F, 0.140F, 0.036F);
            }
            // "flag" and "banner" build the same pole here. They differ only in the cloth frames
            // renderBack adds.
            case "flag" -> {
                CosmeticRenderer.addBar(shell, -0.270F, -0.510F, 0, -0.270F, 0.910F, 0, 0.020F, 2);
                shell.addBipyramid(-0.270F, -0.560F, 0, 0.045F, 1);
                CosmeticRenderer.addBar(shell, -0.310F, -0.380F, 0, 0.300F, -0.380F, 0, 0.015F, 0);
                addRibbedStick(shell, -0.270F, 0.520F, 0, 0.240F);
                for (float y : new float[]{-0.330F, -0.140F, 0.080F}) addRing(shell, -0.270F, y, 0.010F, 0.022F, 0.005F, 0);
            }
            // Only the ring and brim are built here. The three orbiting shards come from SHARD at
            // render time.
            case "crystal" -> {
                addRing(shell, 0.0F, 0.250F, 0.050F, 0.240F, 0.012F, 2);
                addBrim(shell, 0.0F, 0.250F, 0.080F, 0.090F);
            }
            case "banner" -> {
                CosmeticRenderer.addBar(shell, -0.270F, -0.510F, 0, -0.270F, 0.910F, 0, 0.020F, 2);
                shell.addBipyramid(-0.270F, -0.560F, 0, 0.045F, 1);
                CosmeticRenderer.addBar(shell, -0.310F, -0.380F, 0, 0.300F, -0.380F, 0, 0.015F, 0);
                addRibbedStick(shell, -0.270F, 0.520F, 0, 0.240F);
                for (float y : new float[]{-0.330F, -0.140F, 0.080F}) addRing(shell, -0.270F, y, 0.010F, 0.022F, 0.005F, 0);
            }
            // Weapon names without a case in the inner switch below still get this pole, the
            // ribbed grip and the top gem.
            default -> {
                // Shared pole for every weapon-like back item.
                CosmeticRenderer.addBar(shell, 0, -0.250F, 0, 0, 0.940F, 0, 0.025F, 2);
                addRibbedStick(shell, 0, 0.470F, 0, 0.270F);
                shell.addBipyramid(0, 0.960F, 0, 0.038F, 1);
                switch (name) {
                    case "staff" -> {
                        for (int side : new int[]{-1, 1})
                            shell.addCurvedTube(vector3(0, -0.100F, 0), vector3(side * 0.300F, -0.350F, 0),
                                    vector3(side * 0.050F, -0.670F, 0), 0.036F, 0);
                        addRing(shell, 0, -0.430F, 0.010F, 0.170F, 0.011F, 2);
                        addBrim(detail, 0, -0.430F, -0.020F, 0.087F);
                        for (int i = 0; i < 3; i++)
                            shell.addBipyramid((i - 1) * 0.090F, -0.560F - Math.abs(i - 1) * 0.030F, 0.0F, 0.022F, 1);
                    }
                    case "blade" -> {
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0, -0.820F, 0.095F, -0.640F, 0.090F, 0.320F, 0, 0.390F, -0.090F, 0.320F, -0.095F, -0.640F
                        }, -0.040F, 0.080F, 0);
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0, -0.740F, 0.022F, -0.620F, 0.018F, 0.280F, 0, 0.340F, -0.018F, 0.280F, -0.022F, -0.620F
                        }, -0.050F, 0.012F, 2);
                        for (int side : new int[]{-1, 1})
                            shell.addCurvedTube(vector3(0, 0.340F, 0), vector3(side * 0.160F, 0.380F, 0), vector3(side * 0.220F, 0.260F, 0), 0.027F, 0);
                        for (int i = 0; i < 5; i++)
                            detail.addBipyramid(0, -0.480F + i * 0.150F, -0.065F, 0.012F, 1);
                        addBrim(shell, 0, 0.360F, -0.070F, 0.045F);
                    }
                    case "spear" -> {
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0, -0.770F, 0.120F, -0.440F, 0.080F, -0.270F, 0.0F, -0.180F,
                                -0.080F, -0.270F, -0.120F, -0.440F
                        }, -0.040F, 0.080F, 0);
                        CosmeticRenderer.addPolygon(detail, new float[]{0, -0.710F, 0.045F, -0.430F, 0.0F, -0.250F, -0.045F, -0.430F}, -0.049F, 0.012F, 1);
                        for (int side : new int[]{-1, 1}) {
                            shell.addCurvedTube(vector3(0, -0.240F, 0), vector3(side * 0.240F, -0.270F, 0), vector3(side * 0.140F, -0.420F, 0), 0.018F, 0);
                        }
                    }
                    case "trident" -> {
                        for (int side : new int[]{-1, 1})
                            shell.addCurvedTube(vector3(0, -0.160F, 0), vector3(side * 0.270F, -0.140F, 0), vector3(side * 0.250F, -0.490F, 0), 0.033F, 0);
                        // Three prongs. The centre one starts at -0.790 and the outer ones at
                        // -0.690. For x = 0, the prong polygon runs from -0.790 to -0.510.
                        for (float x : new float[]{-0.250F, 0.000F, 0.250F}) {
                            float top = x == 0.0F ? -0.790F : -0.690F;
                            CosmeticRenderer.addPolygon(shell, new float[]{x - 0.042F, top + 0.210F, x, top, x + 0.042F, top + 0.210F, x, top + 0.280F}, -0.035F, 0.070F, 0);
                            CosmeticRenderer.addBar(detail, x, top + 0.060F, -0.041F, x, top + 0.200F, -0.041F, 0.007F, 3);
                        }
                        addBrim(detail, 0, -0.190F, -0.040F, 0.050F);
                    }
                    case "scythe" -> {
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                -0.040F, -0.320F, 0.040F, -0.580F, 0.270F, -0.690F, 0.500F, -0.620F,
                                0.670F, -0.400F, 0.710F, -0.130F, 0.600F, -0.320F, 0.420F, -0.430F,
                                0.200F, -0.420F, 0.060F, -0.280F
                        }, -0.035F, 0.070F, 0);
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0.270F, -0.650F, 0.480F, -0.580F, 0.630F, -0.390F, 0.680F, -0.190F,
                                0.600F, -0.320F, 0.420F, -0.430F, 0.200F, -0.420F, 0.150F, -0.460F
                        }, -0.043F, 0.012F, 1);
                        shell.addCurvedTube(vector3(-0.020F, -0.250F, 0.030F), vector3(-0.180F, -0.480F, 0.030F), vector3(0.040F, -0.630F, 0.030F), 0.027F, 2);
                        addBrim(detail, 0, -0.390F, -0.052F, 0.057F);
                    }
                    case "axe" -> {
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0.000F, -0.490F, 0.170F, -0.620F, 0.410F, -0.660F, 0.470F, -0.490F,
                                0.450F, -0.200F, 0.300F, -0.080F, 0.100F, -0.190F, 0.000F, -0.250F
                        }, -0.055F, 0.110F, 0);
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0.360F, -0.630F, 0.410F, -0.660F, 0.470F, -0.490F, 0.450F, -0.200F,
                                0.300F, -0.080F, 0.310F, -0.190F, 0.390F, -0.270F, 0.410F, -0.470F
                        }, -0.064F, 0.012F, 3);
                        CosmeticRenderer.addPolygon(shell, new float[]{
                                0, -0.480F, -0.120F, -0.570F, -0.300F, -0.480F, -0.300F, -0.270F,
                                -0.140F, -0.180F, 0, -0.240F
                        }, -0.050F, 0.100F, 2);
                        addBrim(detail, 0, -0.350F, -0.067F, 0.067F);
                        for (int i = 0; i < 3; i++) addDot(shell, 0.170F + i * 0.055F, -0.390F, -0.067F);
                    }
                }
            }
        }
        return pairOf(shell, detail);
    }

    private static CosmeticMesh buildOrbit() {
        CosmeticMesh.MeshBuilder b = newBuilder();
        // Three gems 120 degrees apart on an ellipse with x radius 0.400 and z radius 0.300, with
        // y varying by ±0.100 around -0.800. For example, i = 1 lands at about (-0.200, -0.713,
        // 0.260).
        for (int i = 0; i < 3; i++) {
            double angle = i * Math.PI * 2.0 / 3.0;
            b.addBipyramid((float) Math.cos(angle) * 0.400F, -0.800F + (float) Math.sin(angle) * 0.100F,
                    (float) Math.sin(angle) * 0.300F, 0.035F, 1);
        }
        return b.build();
    }

    private static CosmeticMesh buildShard() {
        CosmeticMesh.MeshBuilder b = newBuilder();
        // A large gem with a smaller gem 0.010 in front of it.
        b.addBipyramid(0, 0, 0, 0.085F, 1);
        b.addBipyramid(0, 0, -0.010F, 0.030F, 3);
        return b.build();
    }

    // Twelve animation frames of waving cloth; the banner variant has more rows and a shortened middle in its last row.
    private static CosmeticMesh[] buildCloth(boolean banner) {
        CosmeticMesh[] frames = new CosmeticMesh[12];
        for (int frame = 0; frame < 12; frame++) {
            CosmeticMesh.MeshBuilder b = newBuilder();
            int rows = banner ? 14 : 10, cols = 8;
            // Phase advances pi/6 per frame, so twelve frames cover one full sine period and the
            // loop repeats seamlessly.
            float phase = (float) (frame * Math.PI / 6.0);
            for (int y = 0; y < rows; y++) for (int x = 0; x < cols; x++) {
                // Eight columns of 0.070 span x from -0.250 to 0.310. Rows are 0.052 high.
                float px = -0.250F + x * 0.070F, py = -0.370F + y * 0.052F;
                // Displacement is scaled by x/8, so the left edge at column 0 stays flat at z 0
                // and the right edge, where next uses x + 1 = 8, reaches the full 0.032 amplitude.
                // The operands are float, so there is no integer division.
                float wave = (float) Math.sin(x * 0.5F - y * 0.18F + phase) * 0.032F * x / 8.0F;
                float next = (float) Math.sin((x + 1) * 0.5F - y * 0.18F + phase) * 0.032F * (x + 1) / 8.0F;
                // rows == 14 only for the banner. Its last row halves the height of columns 3 and
                // 4 to 0.025, which cuts a notch in the bottom edge.
                float height = rows == 14 && y == rows - 1 && x > 2 && x < 5 ? 0.025F : 0.052F;
                // Border cells use color 0, the middle columns 3 and 4 use color 2, and all other
                // cells use color 1.
                int color = x == 0 || x == cols - 1 || y == 0 || y == rows - 1 ? 0 : x == 3 || x == 4 ? 2 : 1;
                b.addQuad(vector3(px, py, wave), vector3(px + 0.070F, py, next),
                        vector3(px + 0.070F, py + height, next), vector3(px, py + height, wave), color);
                // Back face: the same cell, 0.007 further along z, with its vertices in reverse
                // order so it faces the opposite way.
                b.addQuad(vector3(px, py + height, wave + 0.007F), vector3(px + 0.070F, py + height, next + 0.007F),
                        vector3(px + 0.070F, py, next + 0.007F), vector3(px, py, wave + 0.007F), color);
            }
            // The same star is drawn at z -0.050 and 0.070 so it shows on both sides of the cloth.
            CosmeticRenderer.addStar(b, 0.030F, -0.140F, -0.050F, 0.110F, 0.050F, 3);
            CosmeticRenderer.addStar(b, 0.030F, -0.140F, 0.070F, 0.110F, 0.050F, 3);
            frames[frame] = b.build();
        }
        return frames;
    }

    public static boolean renderHat(String name, class_4587 matrices, class_4588 vertices, int light, float lifetime, int color) {
        // Lookup comes before any matrices call, so an unknown name returns false and leaves the
        // stack untouched.
        HatParts parts = HATS.get(name);
        if (parts == null) return false;
        int material = ItemPalette.material(name, color);
        matrices.method_22903();
        // Gives "halo" and "orbit_crown" an offset of sin(lifetime·0.035)·0.012 on the second
        // axis, which repeats about every 180 lifetime units. The offset applies to both shell and
        // detail.
        if (name.equals("halo") || name.equals("orbit_crown"))
            matrices.method_22904(0.0, Math.sin(lifetime * 0.035F) * 0.012F, 0.0);
        parts.shell.render(matrices, vertices, light, material, color);
        // The second, nested scope is where spin applies. Everything drawn after this point turns,
        // while the shell above only bobs.
        matrices.method_22903();
        // Spin angle is lifetime·0.4 degrees, so 900 lifetime units make one full turn.
        if (name.equals("halo") || name.equals("orbit_crown"))
            matrices.method_22907(class_7833.field_40716.rotationDegrees(lifetime * 0.4F));
        parts.detail.render(matrices, vertices, light, material, color);
        if (name.equals("orbit_crown")) ORBIT.render(matrices, vertices, light, material, color);
        // Two method_22909 calls close both method_22903 scopes in reverse order. Removing either
        // one would leave the stack unbalanced for the caller.
        matrices.method_22909();
        matrices.method_22909();
        return true;
    }

    public static boolean renderBack(String name, class_4587 matrices, class_4588 vertices, int light, float lifetime, int color) {
        HatParts parts = BACKS.get(name);
        if (parts == null) return false;
        int material = ItemPalette.material(name, color);
        matrices.method_22903();
        // The same one-sided wing mesh is drawn once with side -1 and once with side 1. The first
        // scale factor is side, and each pass has its own nested scope.
        if (name.endsWith("_wings")) for (int side = -1; side <= 1; side += 2) {
            matrices.method_22903();
            matrices.method_46416(side * 0.070F, 0.100F, 0.170F);
            // Wings swing between 3 and 17 degrees, because 10 ± 7·sin(lifetime·0.055). The angle
            // is multiplied by side so both wings move symmetrically.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(side * (10.0F + (float) Math.sin(lifetime * 0.055F) * 7.0F)));
            matrices.method_22905(side, 1.0F, 1.0F);
            parts.shell.render(matrices, vertices, light, material, color);
            parts.detail.render(matrices, vertices, light, material, color);
            matrices.method_22909();
        }
        else {
            matrices.method_46416(0.0F, 0.0F, 0.300F);
            // "shield", "crystal", "flag" and "banner" hang upright. Every other non-wing item is
            // tilted by -24 degrees, plus a 0.7-degree sway.
            if (!name.equals("shield") && !name.equals("crystal") && !name.equals("flag") && !name.equals("banner"))
                matrices.method_22907(class_7833.field_40718.rotationDegrees(-24.0F + (float) Math.sin(lifetime * 0.035F) * 0.7F));
            parts.shell.render(matrices, vertices, light, material, color);
            parts.detail.render(matrices, vertices, light, material, color);
            // Draws the detail again with the third scale factor -1 so it appears on the opposite
            // face. "quiver" skips this, and maxVertexCount follows the same rule.
            if (!name.equals("quiver")) {
                matrices.method_22903();
                matrices.method_22905(1.0F, 1.0F, -1.0F);
                parts.detail.render(matrices, vertices, light, material, color);
                matrices.method_22909();
            }
            if (name.equals("flag") || name.equals("banner"))
                (name.equals("flag") ? CLOTH : BANNER)[Math.floorMod((int) (lifetime / 3.0F), 12)].render(matrices, vertices, light, material, color);
            // Three shards 120 degrees apart circle an ellipse of x radius 0.310 and y radius
            // 0.190 around y 0.250. Each one also spins at lifetime·1.4 degrees inside its own
            // scope.
            if (name.equals("crystal")) for (int i = 0; i < 3; i++) {
                double angle = lifetime * 0.035 + i * Math.PI * 2.0 / 3.0;
                matrices.method_22903();
                matrices.method_22904(Math.cos(angle) * 0.310, 0.250 + Math.sin(angle) * 0.190, 0.030);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(lifetime * 1.4F));
                SHARD.render(matrices, vertices, light, material, color);
                matrices.method_22909();
            }
        }
        matrices.method_22909();
        return true;
    }

    /**
     * Gives the most vertices any single renderHat or renderBack call can emit, by adding each
     * item's meshes exactly as the render paths draw them.
     */
    public static int maxVertexCount() {
        int value = 0;
        for (var entry : BACKS.entrySet()) {
            String name = entry.getKey();
            // Wings draw shell plus detail twice, once per side. For example, a wing shell of 100
            // and detail of 40 gives 280.
            int pairs = entry.getValue().shell.vertexCount() + entry.getValue().detail.vertexCount();
            // Wings are drawn once per side; other items add the mirrored detail, a cloth frame or three shards.
            if (!name.endsWith("_wings") && !name.equals("quiver")) pairs += entry.getValue().detail.vertexCount();
            if (name.equals("flag") || name.equals("banner"))
                pairs += java.util.Arrays.stream(name.equals("flag") ? CLOTH : BANNER).mapToInt(CosmeticMesh::vertexCount).max().orElse(0);
            if (name.equals("crystal")) pairs += SHARD.vertexCount() * 3;
            value = Math.max(value, name.endsWith("_wings") ? pairs * 2 : pairs);
        }
        // Hats draw shell and detail once, and "orbit_crown" adds ORBIT. The result is the larger
        // of the hat and back maxima.
        for (var entry : HATS.entrySet())
            value = Math.max(value, entry.getValue().shell.vertexCount() + entry.getValue().detail.vertexCount()
                    + (entry.getKey().equals("orbit_crown") ? ORBIT.vertexCount() : 0));
        return value;
    }
}
