/*
 * Builds an immutable list of cosmetic items once, when the class is first initialised, from a
 * JSON array bundled as a classpath resource. A built-in list is used when the resource is absent,
 * unreadable or yields no items. items exposes that shared list, and find looks up an item by id
 * with a linear scan. Each item is a record of id, display name, type, style, ARGB colour, price
 * and an image source string.
 */
package org.brivatix.nexa.Config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Cosmetic definitions organized by category. */
@Environment(EnvType.CLIENT)
public final class CosmeticCatalog {

    /**
     * Immutable description of one cosmetic. When parsed from the catalog, color always has its
     * alpha byte set to 0xFF. source holds the catalog's imageUrl or, in the built-in list, a
     * short tag or an empty string.
     */
    @Environment(EnvType.CLIENT)
    public record CosmeticItem(
            String id,
            String name,
            String type,
            String style,
            int color,
            int price,
            String source
    ) {
        /**
         * True for free items, except the one id excluded by name. In the built-in list this makes
         * the three capes, nexa-hat-crown and nexa-back-spear starters, while a priced item such
         * as nexa-hat-visor at 280 is not.
         */
        public boolean starter() {
            return price == 0 && !id.equals("nexa-back-emerald-exclusive");
        }
    }

    /**
     * Filled during class initialisation, so the resource is parsed once and later reads of the
     * catalog never touch the file again.
     */
    private static final List<CosmeticItem> ITEMS = loadCatalog();

    private CosmeticCatalog() {
    }

    /**
     * Returns the shared list; it was built with List.copyOf, so callers cannot add or remove
     * items.
     */
    public static List<CosmeticItem> items() {
        return ITEMS;
    }

    /**
     * Returns the first item whose id is equal, or null for a null or unknown id; if the catalog
     * repeats an id, the later duplicates are never returned.
     */
    public static CosmeticItem find(String id) {
        if (id == null) {
            return null;
        }
        for (CosmeticItem item : ITEMS) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<CosmeticItem> loadCatalog() {
        List<CosmeticItem> items = new ArrayList<>();
        // The path is absolute on the classpath; a missing resource gives a null stream, so
        // parsing is skipped and the built-in list is used.
        try (InputStream stream = CosmeticCatalog.class.getResourceAsStream("/assets/nexa/cosmetics/cosmetics-catalog.json")) {
            if (stream != null) {
                // The root must be a JSON array. If an element fails after earlier ones were
                // added, the catch keeps those items, and because the list is then non-empty, no
                // built-in items are added.
                JsonArray array = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject object = element.getAsJsonObject();
                    // id, name and type are required: when a key is missing, get returns null and
                    // the call throws, which ends the whole loop.
                    String id = object.get("id").getAsString();
                    String name = object.get("name").getAsString();
                    String type = object.get("type").getAsString();
                    String style = object.has("style") ? object.get("style").getAsString() : "";
                    int color = 0xFFFFFFFF;
                    if (object.has("color")) {
                        try {
                            String hexColor = object.get("color").getAsString().replace("#", "");
                            // Forces the alpha byte to 0xFF over the parsed value, so "#55E47A"
                            // becomes 0xFF55E47A. Eight hex digits such as 7F112233 still fit in
                            // an int and end up as 0xFF112233. FF112233 exceeds the int range, so
                            // parseInt throws and the colour stays white.
                            color = (0xFF << 24) | Integer.parseInt(hexColor, 16);
                        } catch (Exception ignored) {}
                    }
                    // A missing price counts as 0, which also makes the item a starter unless it
                    // has the excluded id.
                    int price = object.has("price") ? object.get("price").getAsInt() : 0;
                    // The JSON key imageUrl is stored as source; an entry without it gets an empty
                    // string.
                    String source = object.has("imageUrl") ? object.get("imageUrl").getAsString() : "";
                    items.add(new CosmeticItem(id, name, type, style, color, price, source));
                }
            }
        } catch (Exception e) {
            System.err.println("[Nexa] Cosmetic catalog resource load: " + e.getMessage());
        }
        // Built-in items are only a fallback for an empty result; they are never merged with a
        // partly parsed catalog.
        if (items.isEmpty()) {
            addDefaultItems(items);
        }
        return List.copyOf(items);
    }

    /**
     * Fallback set of three capes, nine hats and twelve back items; the colours already include
     * the 0xFF alpha byte, and only the capes carry a source tag.
     */
    private static void addDefaultItems(List<CosmeticItem> items) {
        // Capes
        items.add(new CosmeticItem("nexa-cape-orange", "Nexa Turuncu", "cape", "signature", 0xFFFF9B43, 0, "NEXA_SIGNATURE"));
        items.add(new CosmeticItem("nexa-cape-white", "Nexa Beyaz", "cape", "pulse", 0xFFF4FFF6, 0, "NEXA_PULSE"));
        items.add(new CosmeticItem("nexa-cape-black", "Nexa Siyah", "cape", "black", 0xFF7D8D88, 0, "NEXA_BLACK"));
        // Hats
        items.add(new CosmeticItem("nexa-hat-crown", "Zümrüt Taç", "hat", "crown", 0xFF55E47A, 0, ""));
        items.add(new CosmeticItem("nexa-hat-visor", "Siber Vizör", "hat", "visor", 0xFF55D9FF, 280, ""));
        items.add(new CosmeticItem("nexa-hat-halo", "Gün Işığı Halo", "hat", "halo", 0xFFFFD36E, 320, ""));
        items.add(new CosmeticItem("nexa-hat-horns", "Alev Boynuzları", "hat", "horns", 0xFFFF8657, 380, ""));
        items.add(new CosmeticItem("nexa-hat-cap", "Gece Şapkası", "hat", "cap", 0xFF7E96FF, 250, ""));
        items.add(new CosmeticItem("nexa-hat-ears", "Tilki Kulakları", "hat", "ears", 0xFFF2A45A, 340, ""));
        items.add(new CosmeticItem("nexa-hat-tiara", "Ay Tacı", "hat", "tiara", 0xFFD5BAFF, 400, ""));
        items.add(new CosmeticItem("nexa-hat-antenna", "Yıldız Anteni", "hat", "antenna", 0xFFFFE88F, 310, ""));
        items.add(new CosmeticItem("nexa-hat-leaf", "Orman Tacı", "hat", "leaf", 0xFF8EDC73, 290, ""));
        // Back items
        items.add(new CosmeticItem("nexa-back-wings", "Işık Kanatları", "back", "wings", 0xFFA4EAFF, 650, ""));
        items.add(new CosmeticItem("nexa-back-spear", "Kristal Mızrak", "back", "spear", 0xFF77EBE5, 0, ""));
        items.add(new CosmeticItem("nexa-back-staff", "Nexa Asası", "back", "staff", 0xFFB697FF, 370, ""));
        items.add(new CosmeticItem("nexa-back-blade", "Gölge Kılıcı", "back", "blade", 0xFF9FADBA, 420, ""));
        items.add(new CosmeticItem("nexa-back-shield", "Koruyucu Kalkan", "back", "shield", 0xFF68D99F, 460, ""));
        items.add(new CosmeticItem("nexa-back-flag", "Nexa Sancağı", "back", "flag", 0xFF55E47A, 350, ""));
        items.add(new CosmeticItem("nexa-back-quiver", "Avcı Sadağı", "back", "quiver", 0xFFD2A875, 330, ""));
        items.add(new CosmeticItem("nexa-back-trident", "Okyanus Üç Dişlisi", "back", "trident", 0xFF63CFC8, 510, ""));
        items.add(new CosmeticItem("nexa-back-crystal", "Kozmik Kristaller", "back", "crystal", 0xFFC6A1FF, 570, ""));
        items.add(new CosmeticItem("nexa-back-scythe", "Gece Tırpanı", "back", "scythe", 0xFFAC91E7, 590, ""));
        items.add(new CosmeticItem("nexa-back-axe", "Kuzey Baltası", "back", "axe", 0xFFB9DFFF, 440, ""));
        items.add(new CosmeticItem("nexa-back-banner", "Zafer Bayrağı", "back", "banner", 0xFFF0C978, 390, ""));
    }
}
