/*
 * Builds every hat and wing mesh once, when the class initialises, and keeps them in two immutable
 * maps keyed by cosmetic id. Each builder uses an integer type to choose between hand-written
 * shapes made from tubes, polygons, bars, bipyramids and rings. renderHat and renderWings look a
 * mesh up by id and return false without touching the matrix stack when the id is unknown.
 * Otherwise they push the stack, apply that cosmetic's transform and base colour, render, and pop.
 * maxVertexCount reports the largest vertex count that a single render call can emit.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class CosmeticModels {
    /**
     * Map.of rejects duplicate keys and null values, so a repeated id here would fail class
     * initialisation. The number passed in selects the branch in createWingModel.
     */
    private static final Map<String, CosmeticMesh> WINGS = Map.of(
            "phoenix_wings", createWingModel(0),
            "clockwork_wings", createWingModel(1),
            "moth_wings", createWingModel(2),
            "thunder_wings", createWingModel(3)
    );

    /**
     * Ids 0 to 2 fall into the crown branch of createHatModel, 3 and 4 into the brimmed hats, and
     * 5 into the final helmet branch.
     */
    private static final Map<String, CosmeticMesh> HATS = Map.of(
            "lotus_crown", createHatModel(0),
            "antler_crown", createHatModel(1),
            "orbit_crown", createHatModel(2),
            "witch_hat", createHatModel(3),
            "explorer_hat", createHatModel(4),
            "lunar_helmet", createHatModel(5)
    );

    private CosmeticModels() {}

    private static CosmeticMesh createWingModel(int type) {
        CosmeticMesh.MeshBuilder mesh = new CosmeticMesh.MeshBuilder();
        // The spine tube runs from near the origin out to about x 1.04, and the 3 by 7 grid below
        // hangs 21 feathers along it.
        if (type == 0) {
            mesh.addCurvedTube(CosmeticRenderer.vector3(.02f, .10f, 0), CosmeticRenderer.vector3(.52f, -.68f, 0), CosmeticRenderer.vector3(1.04f, -.93f, 0), .045f, 1);
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 7; col++) {
                    // Each column steps x by .12 and y by -.095, so the feathers fan downward
                    // along the spine. Each row raises y by .13, lengthens the feather by .11 and,
                    // through the depth argument, moves it .022 further back.
                    float x = .13f + col * .12f, y = .08f - col * .095f + row * .13f, length = .36f + row * .11f;
                    // The last argument is 1 when (col + row) is a multiple of 3. In row 0 that
                    // happens at columns 0, 3 and 6, and each later row shifts the pattern by one
                    // column.
                    CosmeticRenderer.addPolygon(mesh, new float[]{x, y, x + .15f, y + .01f, x + .32f, y + length, x + .06f, y + length * .65f}, row * .022f, .018f, (col + row) % 3 == 0 ? 1 : 0);
                    CosmeticRenderer.addBar(mesh, x + .08f, y + .05f, row * .022f - .004f, x + .27f, y + length * .84f, row * .022f - .004f, .006f, 1);
                }
            }
        } else if (type == 1) {
            mesh.addBipyramid(.24f, .12f, 0, .13f, 1);
            for (int segment = 0; segment < 6; segment++) {
                // Six vanes start at -1.05 radians and are spaced .37 apart, so the last one sits
                // at .80 radians; all of them radiate from the hub at (.23, .12).
                double angle = -1.05 + segment * .37;
                float inner = .23f, outer = 1.17f;
                float x0 = .23f + (float) Math.cos(angle) * inner, y0 = .12f + (float) Math.sin(angle) * inner;
                float x1 = .23f + (float) Math.cos(angle) * outer, y1 = .12f + (float) Math.sin(angle) * outer;
                // (nx, ny) is the direction vector turned a quarter turn and scaled to .085,
                // giving the vane's half-width. The outer corners use 1.3 times that width, so
                // each vane widens away from the hub.
                float width = .085f, nx = -(float) Math.sin(angle) * width, ny = (float) Math.cos(angle) * width;
                CosmeticRenderer.addPolygon(mesh, new float[]{x0 + nx, y0 + ny, x1 + nx * 1.3f, y1 + ny * 1.3f, x1 - nx * 1.3f, y1 - ny * 1.3f, x0 - nx, y0 - ny}, 0, .035f, 0);
                CosmeticRenderer.addBar(mesh, x0, y0, -.012f, x1, y1, -.012f, .018f, 1);
            }
        } else if (type == 2) {
            for (int side = 0; side < 2; side++) {
                float centerX = side == 0 ? .70f : .52f, centerY = side == 0 ? -.25f : .48f, radiusX = side == 0 ? .63f : .45f, radiusY = side == 0 ? .48f : .40f;
                // Eighteen steps of PI/9, which is 20 degrees, close a full ellipse. Each triangle
                // fans from the shared root point (.05, .12) to one arc of the lobe's outline.
                for (int k = 0; k < 18; k++) {
                    double a = k * Math.PI / 9, b = (k + 1) * Math.PI / 9;
                    mesh.addTriangle(CosmeticRenderer.vector3(.05f, .12f, 0), CosmeticRenderer.vector3(centerX + (float) Math.cos(a) * radiusX, centerY + (float) Math.sin(a) * radiusY, .04f), CosmeticRenderer.vector3(centerX + (float) Math.cos(b) * radiusX, centerY + (float) Math.sin(b) * radiusY, .04f), 0);
                }
                mesh.addBipyramid(centerX, centerY, -.025f, .105f, 1);
                mesh.addBipyramid(centerX, centerY, -.035f, .04f, 0);
                mesh.addCurvedTube(CosmeticRenderer.vector3(.06f, .12f, -.01f), CosmeticRenderer.vector3(centerX, -.10f, -.02f), CosmeticRenderer.vector3(centerX + radiusX * .92f, centerY, -.01f), .012f, 1);
            }
            mesh.addCurvedTube(CosmeticRenderer.vector3(.35f, .72f, 0), CosmeticRenderer.vector3(.60f, 1.23f, 0), CosmeticRenderer.vector3(.31f, 1.30f, .02f), .035f, 1);
        } else {
            // Five feathers step .18 outward and .13 down. Each one is a six-point outline with a
            // thinner inner polygon set .004 in front of it.
            for (int feather = 0; feather < 5; feather++) {
                float x = .28f + feather * .18f, y = .02f - feather * .13f;
                CosmeticRenderer.addPolygon(mesh, new float[]{x, y, x + .18f, y - .27f, x + .11f, y + .01f, x + .29f, y - .04f, x + .08f, y + .38f, x + .16f, y + .11f}, 0, .055f, 0);
                CosmeticRenderer.addPolygon(mesh, new float[]{x + .10f, y, x + .18f, y - .20f, x + .16f, y + .11f, x + .09f, y + .27f}, -.004f, .008f, 1);
                mesh.addBipyramid(x + .07f, y + .07f, -.04f, .035f, 1);
            }
        }
        return mesh.build();
    }

    private static CosmeticMesh createHatModel(int type) {
        CosmeticMesh.MeshBuilder mesh = new CosmeticMesh.MeshBuilder();
        // Crown types 0 to 2 all share the band built by the addRing call below before adding
        // their own ornaments.
        if (type < 3) {
            CosmeticRenderer.addRing(mesh, -.53f, .285f, .016f, 0);
            if (type == 0) {
                for (int point = 0; point < 8; point++) {
                    // Eight points spaced PI/4 apart go around a circle of radius .29. Each
                    // spike's tip is pushed out by a factor of 1.16 and rises from y -.54 to -.82.
                    double angle = point * Math.PI / 4;
                    float x = (float) Math.sin(angle) * .29f, z = (float) Math.cos(angle) * .29f;
                    Vector3f a = CosmeticRenderer.vector3(x, -.54f, z), b = CosmeticRenderer.vector3(x * 1.16f, -.82f, z * 1.16f);
                    mesh.addQuad(a, CosmeticRenderer.vector3(x + .07f, -.67f, z), b, CosmeticRenderer.vector3(x - .07f, -.67f, z), 0);
                    mesh.addBipyramid(x, -.68f, z - .015f, .035f, 1);
                }
                mesh.addBipyramid(0, -.86f, -.30f, .07f, 1);
            } else if (type == 1) {
                // side is -1 and then 1, which mirrors every antler tube and gem across x = 0.
                for (int side : new int[]{-1, 1}) {
                    mesh.addCurvedTube(CosmeticRenderer.vector3(side * .23f, -.53f, .04f), CosmeticRenderer.vector3(side * .53f, -.75f, .10f), CosmeticRenderer.vector3(side * .43f, -1.01f, .10f), .038f, 0);
                    for (int branch = 0; branch < 3; branch++) {
                        float start = -.62f - branch * .075f, x = side * (.30f + branch * .045f);
                        mesh.addCurvedTube(CosmeticRenderer.vector3(x, start, .08f), CosmeticRenderer.vector3(side * (.51f + branch * .03f), -.68f - branch * .09f, .07f), CosmeticRenderer.vector3(side * (.54f + branch * .03f), -.79f - branch * .09f, .03f), .023f, 0);
                        mesh.addBipyramid(side * (.25f + branch * .07f), -.57f - branch * .025f, -.18f, .03f, 1);
                    }
                }
            } else {
                // Twenty-eight steps of PI/14 close the loop. The ellipse has an x radius of .43
                // and a z radius of .27, and is tilted by up to .13 in y around -.79, so the ring
                // leans.
                for (int segment = 0; segment < 28; segment++) {
                    double a = segment * Math.PI / 14, b = (segment + 1) * Math.PI / 14;
                    CosmeticRenderer.addBar(mesh, (float) Math.cos(a) * .43f, -.79f + (float) Math.sin(a) * .13f, (float) Math.sin(a) * .27f, (float) Math.cos(b) * .43f, -.79f + (float) Math.sin(b) * .13f, (float) Math.sin(b) * .27f, .009f, 0);
                }
                for (int gem = 0; gem < 3; gem++) {
                    // The three gems sit 120 degrees apart on the same tilted ellipse, and their
                    // sizes grow to .04, .05 and .06.
                    double angle = gem * Math.PI * 2 / 3;
                    mesh.addBipyramid((float) Math.cos(angle) * .43f, -.79f + (float) Math.sin(angle) * .13f, (float) Math.sin(angle) * .27f, .04f + gem * .01f, 1);
                }
            }
        } else if (type == 3 || type == 4) {
            // Twenty-four segments of PI/12 make a full circle. The brim quad widens from radius
            // .25 at y -.53 out to brimSize at y -.51.
            int points = 24;
            float brimSize = type == 3 ? .50f : .43f;
            for (int segment = 0; segment < points; segment++) {
                double a = segment * Math.PI / 12, b = (segment + 1) * Math.PI / 12;
                mesh.addQuad(CosmeticRenderer.vector3((float) Math.cos(a) * .25f, -.53f, (float) Math.sin(a) * .25f), CosmeticRenderer.vector3((float) Math.cos(b) * .25f, -.53f, (float) Math.sin(b) * .25f), CosmeticRenderer.vector3((float) Math.cos(b) * brimSize, -.51f, (float) Math.sin(b) * brimSize), CosmeticRenderer.vector3((float) Math.cos(a) * brimSize, -.51f, (float) Math.sin(a) * brimSize), 0);
                if (type == 3) {
                    // The cone narrows from radius .27 to a circle of radius .13 whose centre is
                    // moved to x .09. The triangle then closes it at the point (.30, -.96, 0), so
                    // the tip leans sideways.
                    mesh.addQuad(CosmeticRenderer.vector3((float) Math.cos(a) * .27f, -.53f, (float) Math.sin(a) * .27f), CosmeticRenderer.vector3((float) Math.cos(b) * .27f, -.53f, (float) Math.sin(b) * .27f), CosmeticRenderer.vector3(.09f + (float) Math.cos(b) * .13f, -.85f, (float) Math.sin(b) * .13f), CosmeticRenderer.vector3(.09f + (float) Math.cos(a) * .13f, -.85f, (float) Math.sin(a) * .13f), 0);
                    mesh.addTriangle(CosmeticRenderer.vector3(.30f, -.96f, 0), CosmeticRenderer.vector3(.09f + (float) Math.cos(a) * .13f, -.85f, (float) Math.sin(a) * .13f), CosmeticRenderer.vector3(.09f + (float) Math.cos(b) * .13f, -.85f, (float) Math.sin(b) * .13f), 0);
                } else {
                    // The crown wall tapers from radius .27 to .24 as it rises to y -.72. The fan
                    // to (0, -.75, 0) caps it with a nearly flat top.
                    mesh.addQuad(CosmeticRenderer.vector3((float) Math.cos(a) * .27f, -.53f, (float) Math.sin(a) * .27f), CosmeticRenderer.vector3((float) Math.cos(b) * .27f, -.53f, (float) Math.sin(b) * .27f), CosmeticRenderer.vector3((float) Math.cos(b) * .24f, -.72f, (float) Math.sin(b) * .24f), CosmeticRenderer.vector3((float) Math.cos(a) * .24f, -.72f, (float) Math.sin(a) * .24f), 0);
                    mesh.addTriangle(CosmeticRenderer.vector3(0, -.75f, 0), CosmeticRenderer.vector3((float) Math.cos(a) * .24f, -.72f, (float) Math.sin(a) * .24f), CosmeticRenderer.vector3((float) Math.cos(b) * .24f, -.72f, (float) Math.sin(b) * .24f), 0);
                }
            }
            // This band is drawn at a different height and size from the crown band and carries
            // the last argument 1.
            CosmeticRenderer.addRing(mesh, -.56f, .272f, .02f, 1);
            if (type == 3) {
                CosmeticRenderer.addStar(mesh, 0, -.66f, -.23f, .050f, .022f, 1);
                CosmeticRenderer.addStar(mesh, .12f, -.77f, -.13f, .035f, .015f, 1);
            } else {
                CosmeticRenderer.addPolygon(mesh, new float[]{.20f, -.56f, .20f, -.88f, .32f, -.99f, .31f, -.75f}, .06f, .016f, 1);
            }
        } else {
            // Eight rows, each .065 high, build a spherical shell from y -.66 down to -.14. Its
            // radius is sqrt(.34² - (y + .28)²), clamped at zero.
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 20; col++) {
                    double a = col * Math.PI / 10, b = (col + 1) * Math.PI / 10;
                    float y0 = -.66f + row * .065f, y1 = y0 + .065f;
                    // Rows 2 to 6 skip every column where sin(a) is below -.15, which at 18-degree
                    // steps means columns 11 to 19. This leaves an opening on the negative-z side.
                    if (Math.sin(a) < -.15 && row > 1 && row < 7) continue;
                    // Example: for row 0, y0 = -.66 gives (-.38)² = .1444, which is above .34² =
                    // .1156, so the clamp makes r0 zero and the top closes to a point. Then y1 =
                    // -.595 gives r1 = sqrt(.1156 - .0992) ≈ .128.
                    float r0 = (float) Math.sqrt(Math.max(0, .34f * .34f - (y0 + .28f) * (y0 + .28f)));
                    float r1 = (float) Math.sqrt(Math.max(0, .34f * .34f - (y1 + .28f) * (y1 + .28f)));
                    mesh.addQuad(CosmeticRenderer.vector3((float) Math.cos(a) * r0, y0, (float) Math.sin(a) * r0), CosmeticRenderer.vector3((float) Math.cos(b) * r0, y0, (float) Math.sin(b) * r0), CosmeticRenderer.vector3((float) Math.cos(b) * r1, y1, (float) Math.sin(b) * r1), CosmeticRenderer.vector3((float) Math.cos(a) * r1, y1, (float) Math.sin(a) * r1), 0);
                }
            }
            for (int side : new int[]{-1, 1}) {
                CosmeticRenderer.addBar(mesh, side * .30f, -.34f, -.08f, side * .36f, -.34f, -.08f, .08f, 1);
                mesh.addBipyramid(side * .36f, -.34f, -.08f, .042f, 0);
            }
        }
        return mesh.build();
    }

    public static boolean renderHat(String id, class_4587 matrices, class_4588 consumer, int light, float time, int accent) {
        CosmeticMesh model = HATS.get(id);
        if (model == null) return false;
        matrices.method_22903();
        // The rotation is applied after the push, so it is undone by the pop and never reaches the
        // caller's matrices. The angle grows by .35 degrees per unit of time.
        if (id.equals("orbit_crown")) matrices.method_22907(class_7833.field_40716.rotationDegrees(time * 0.35f));
        // Ids without their own case, namely the lotus, orbit and lunar pieces, use the pale
        // default colour.
        int color = switch (id) {
            case "explorer_hat" -> 0xFF805430;
            case "witch_hat" -> 0xFF47316D;
            case "antler_crown" -> 0xFFB09C75;
            default -> 0xFFD4DDE2;
        };
        model.render(matrices, consumer, light, color, accent);
        matrices.method_22909();
        return true;
    }

    public static boolean renderWings(String id, class_4587 matrices, class_4588 consumer, int light, float time, int accent) {
        CosmeticMesh model = WINGS.get(id);
        if (model == null) return false;
        int color = switch (id) {
            case "moth_wings" -> 0xFF98CDA9;
            case "clockwork_wings" -> 0xFFAD8641;
            case "phoenix_wings" -> 0xFFDF742B;
            default -> 0xFF5189AD;
        };
        // One pass per side; the negative x scale mirrors the wing.
        for (int side = -1; side <= 1; side += 2) {
            matrices.method_22903();
            matrices.method_46416(side * .08f, .08f, .28f);
            // The tilt swings between 4 and 16 degrees as the sine moves, and its sign flips per
            // side. At time 0 both wings sit at 10 degrees.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(side * (10f + (float) Math.sin(time * .06f) * 6f)));
            matrices.method_22905(side, 1, 1);
            model.render(matrices, consumer, light, color, accent);
            matrices.method_22909();
        }
        return true;
    }

    public static int maxVertexCount() {
        int count = 0;
        for (CosmeticMesh m : HATS.values()) count = Math.max(count, m.vertexCount());
        // Wing counts are doubled because renderWings draws the same mesh once for each side in a
        // single call.
        for (CosmeticMesh m : WINGS.values()) count = Math.max(count, m.vertexCount() * 2);
        return count;
    }
}
