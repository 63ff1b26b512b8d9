/*
 * Builds and draws a block of text lines about the field_1724 entity: coordinates, facing, an
 * optional angle, block, chunk and in-chunk positions, biome and a scaled Nether or Overworld
 * position, each switched by a key in the HUD config. render calls updateLines, which refills the
 * shared lines list and the cached width and height. It does so only when the tick, the hash of
 * config.extra, the field_1724 instance or the config object has changed, or yaw or pitch with
 * showAngle on. getWidth and getHeight return whatever the last render computed.
 */
package org.brivatix.nexa.HudManager.Huds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import org.brivatix.nexa.HudManager.HudElement;
import org.brivatix.nexa.HudManager.PresetManager;

@Environment(EnvType.CLIENT)
public class CoordsHud extends HudElement {
    /**
     * Lines drawn top to bottom, 10 pixels apart; only updateLines clears and refills this list.
     */
    private final List<String> lines = new ArrayList<>();
    private int cachedWidth = 48, cachedHeight = 8;
    /**
     * layoutConfig starts null while config is always non-null, so the first updateLines call
     * never matches and always builds the lines.
     */
    private int layoutTick = Integer.MIN_VALUE;
    /**
     * This and the fields below hold the inputs of the last rebuild, and updateLines compares
     * against them to decide whether to skip.
     */
    private int layoutOptions;
    private Object layoutOwner;
    private Object layoutConfig;
    private float layoutYaw;
    private float layoutPitch;

    public CoordsHud() {
        super(new class_2960("feather_legacy", "textures/gui/modcard/coords_icon.png"));
        this.id = "coords";
        this.name = "Koordinatlar";
        this.description = "Konumunuzu (X, Y, Z), baktığınız yönü ve biyomu gösterir.";
    }

    private void updateLines() {
        class_310 client = class_310.method_1551();
        PresetManager.HudConfig config = getConfig();
        int tick = client.field_1705.method_1738();
        // Option changes are detected only through this hash; a null extra counts as 0.
        int optionHash = config.extra == null ? 0 : config.extra.hashCode();
        float yaw = client.field_1724 == null ? 0.0F : client.field_1724.method_36454();
        float pitch = client.field_1724 == null ? 0.0F : client.field_1724.method_36455();
        boolean showAngle = config.getBool("showAngle", false);
        // Position is not part of this check, so coordinates refresh at most once per tick value;
        // yaw and pitch count only with showAngle on, because only the angle line uses them.
        if (tick == layoutTick && optionHash == layoutOptions && layoutOwner == client.field_1724 && layoutConfig == config && (!showAngle || yaw == layoutYaw && pitch == layoutPitch)) {
            return;
        }
        layoutTick = tick;
        layoutOptions = optionHash;
        layoutOwner = client.field_1724;
        layoutConfig = config;
        layoutYaw = yaw;
        layoutPitch = pitch;
        lines.clear();
        // Without field_1724 a single placeholder line is shown, and the width falls back to 48
        // when field_1772 is null too.
        if (client.field_1724 == null) {
            lines.add("XYZ 0, 0, 0");
            cachedWidth = client.field_1772 != null ? client.field_1772.method_1727("XYZ 0, 0, 0") : 48;
            cachedHeight = 8;
            return;
        }

        boolean showFacing = getConfig().getBool("showFacing", true);
        boolean showBiome = getConfig().getBool("showBiome", false);
        boolean showNether = getConfig().getBool("showNether", false);

        boolean showDecimals = config.getBool("showDecimals", false);
        double x = client.field_1724.method_23317();
        double y = client.field_1724.method_23318();
        double z = client.field_1724.method_23321();

        // Clamped to 0..4, so 7 becomes 4 and -2 becomes 0; with showDecimals off it is 0 and the
        // coordinates print as floored integers.
        int decimals = showDecimals ? Math.max(0, Math.min(4, config.getInt("decimalPlaces", 1))) : 0;
        boolean vertical = config.getBool("vertical", false);
        boolean showCoordPrefix = config.getBool("showCoordPrefix", true);

        List<String> coords = new ArrayList<>();
        if (config.getBool("showCoordinates", true)) {
            // One key controls both X and Z, so the order stays X, Y, Z with any of them left out.
            if (config.getBool("showXZCoordinates", true)) {
                coords.add((showCoordPrefix ? "X: " : "") + formatCoordinate(x, decimals));
            }
            if (config.getBool("showYCoordinate", true)) {
                coords.add((showCoordPrefix ? "Y: " : "") + formatCoordinate(y, decimals));
            }
            if (config.getBool("showXZCoordinates", true)) {
                coords.add((showCoordPrefix ? "Z: " : "") + formatCoordinate(z, decimals));
            }
        }

        // Vertical puts each coordinate on its own line; otherwise they are joined with two
        // spaces, and no line is added when all are hidden.
        if (vertical) {
            lines.addAll(coords);
        } else if (!coords.isEmpty()) {
            lines.add(String.join("  ", coords));
        }

        if (showFacing) {
            class_2350 dir = client.field_1724.method_5735();
            String facing = switch (dir) {
                case field_11035 -> "Güney (+Z)"; case field_11039 -> "Batı (-X)";
                case field_11043 -> "Kuzey (-Z)"; case field_11034 -> "Doğu (+X)";
                // Any direction without a case above is shown by its method_10151 text.
                default -> dir.method_10151();
            };
            lines.add("Yön: " + facing);
        }
        if (config.getBool("showAngle", false)) {
            // Yaw passes through class_3532.method_15393 while pitch is printed as is; Locale.ROOT
            // keeps the decimal separator a dot.
            lines.add(String.format(Locale.ROOT, "Açı: %.1f / %.1f", class_3532.method_15393(client.field_1724.method_36454()), client.field_1724.method_36455()));
        }
        class_2338 bp = client.field_1724.method_24515();
        if (config.getBool("showBlockCoordinates", false)) {
            lines.add("Blok: " + bp.method_10263() + ", " + bp.method_10264() + ", " + bp.method_10260());
        }
        if (config.getBool("showChunkCoordinates", false)) {
            // The shift is a floor division by 16, so block -1 lies in chunk -1, not 0.
            lines.add("Chunk: " + (bp.method_10263() >> 4) + ", " + (bp.method_10264() >> 4) + ", " + (bp.method_10260() >> 4));
        }
        if (config.getBool("showChunkCounter", false)) {
            // floorMod keeps offsets in 0..15 for negative blocks, so -1 gives 15.
            lines.add("Chunk içi: " + Math.floorMod(bp.method_10263(), 16) + ", " + Math.floorMod(bp.method_10264(), 16) + ", " + Math.floorMod(bp.method_10260(), 16));
        }
        if (showBiome && client.field_1687 != null) {
            String bName = client.field_1687.method_23753(client.field_1724.method_24515())
                    .method_40230().map(k -> k.method_29177().method_12832()).orElse("Bilinmiyor");
            // Upper-cases the first character and turns underscores into spaces, so dark_forest
            // becomes Dark forest.
            String bFormatted = bName.substring(0, 1).toUpperCase() + bName.substring(1).replace('_', ' ');
            lines.add("Biyom: " + bFormatted);
        }
        if (showNether && client.field_1687 != null && (client.field_1687.method_27983() == class_1937.field_25180 || client.field_1687.method_27983() == class_1937.field_25179)) {
            // In the Nether show the matching Overworld position, otherwise the matching Nether position
            if (client.field_1687.method_27983() == class_1937.field_25180) {
                // Multiplies by 8 and floors, so x 12.5 gives 100; Y is only floored, not scaled.
                int nx = (int)Math.floor(x * 8);
                int nz = (int)Math.floor(z * 8);
                lines.add(String.format("Overworld: %d, %d, %d", nx, (int)Math.floor(y), nz));
            } else {
                // Divides by 8 and then floors toward negative infinity, so x -20 gives -3, not
                // -2.
                int ox = (int)Math.floor(x / 8);
                int oz = (int)Math.floor(z / 8);
                lines.add(String.format("Nether: %d, %d, %d", ox, (int)Math.floor(y), oz));
            }
        }

        // Genişliği hesapla
        int maxW = 30;
        // The width is that of the widest line as measured by field_1772, with a minimum of 30.
        for (String l : lines) {
            int w = client.field_1772.method_1727(l);
            if (w > maxW) maxW = w;
        }
        cachedWidth = maxW;
        // Ten pixels per line minus the gap after the last one, at least 8; three lines give 28.
        cachedHeight = Math.max(8, lines.size() * 10 - 2);
    }

    /**
     * With 0 decimals the value is floored, so -0.5 prints as -1; otherwise a pattern such as
     * %1$.2f rounds, turning 12.3456 into 12.35.
     */
    private static String formatCoordinate(double value, int decimals) {
        if (decimals == 0) {
            return Long.toString((long) Math.floor(value));
        }
        return String.format(Locale.ROOT, "%1$." + decimals + "f", value);
    }

    @Override
    public void render(class_332 context, float tickDelta) {
        // This must run first so that lines, cachedWidth and cachedHeight belong to this frame.
        updateLines();
        drawBackground(context, cachedWidth, cachedHeight);
        int lineY = 0;
        for (String line : lines) {
            // With alignRight each line is shifted so its right edge meets cachedWidth.
            drawString(context, line, getConfig().getBool("alignRight", false) ? cachedWidth - class_310.method_1551().field_1772.method_1727(line) : 0, lineY);
            lineY += 10;
        }
    }

    @Override
    public int getWidth() {
        // Size from the last updateLines; 48 by 8 before any render.
        return cachedWidth;
    }

    @Override
    public int getHeight() {
        return cachedHeight;
    }
}
