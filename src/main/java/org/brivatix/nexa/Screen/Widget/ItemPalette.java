/*
 * Builds per-item lists of named colour swatches for cosmetic parts and answers colour queries
 * against them. A static block parses a fixed finish table into FINISHES, keyed by style, once at
 * class load. forItem asks CosmeticCatalog for the item, puts the item's own colour before its
 * style's finishes, and caches the immutable result in ITEMS so each id is built at most once.
 * resolve snaps any colour to the closest swatch of an item's palette, and material derives a
 * secondary colour from an id and a base colour.
 */
package org.brivatix.nexa.Screen.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import org.brivatix.nexa.Config.CosmeticCatalog;

/**
 * Kozmetik parçalarının seçilebilir renk paletleri: her parça orijinal
 * rengiyle birlikte stiline ait hazır tonları sunar.
 */
@Environment(EnvType.CLIENT)
public final class ItemPalette {
    /** Paletteki adlandırılmış renk seçeneği. */
    @Environment(EnvType.CLIENT)
    public record Swatch(String name, int color) {}

    /**
     * Written only by registerFinish, which only the static block calls, so it is filled during
     * class initialisation and only read afterwards; keys are style names and values are immutable
     * lists in registration order.
     */
    private static final Map<String, List<Swatch>> FINISHES = new HashMap<>();
    // Parça kimliğine göre önbelleğe alınmış paletler
    private static final Map<String, List<Swatch>> ITEMS = new ConcurrentHashMap<>();

    static {
        // Each entry has the form name#RRGGBB, and the order here becomes the swatch order after
        // the item's original colour.
        registerFinish("phoenix_wings", "Kor Alevi#F28B35", "Gün Batımı#E65972", "Kızıl Anka#C9473A", "Mavi Alev#4CBBEC");
        registerFinish("clockwork_wings", "Pirinç#CAA353", "Petrol Bakırı#58B5AD", "Gül Bakırı#C77F75", "Gece Mekaniği#7188B5");
        registerFinish("moth_wings", "Ay Bahçesi#9CC8AA", "Lavanta Güvesi#B491D5", "Orkide#D78DB0", "Gece Kelebeği#6E9CC9");
        registerFinish("thunder_wings", "Şimşek#67D7F3", "Plazma#A68CEB", "Elektrik#E9CB62", "İyon#74C4A3");
        registerFinish("visor", "İyon Mavisi#54D8E8", "Radar Yeşili#86DA9C", "Plazma Moru#AD8CF1", "Amber Ekran#EDB56B");
        registerFinish("halo", "Gün Işığı#F0CD80", "Şafak#E9AB87", "Ay Işığı#A9C8E1", "Akşam Halesi#C19CD7");
        registerFinish("horns", "Kor#E78658", "Obsidyen#8179AA", "Buzul#8BBAD1", "Kükürt#C5BA64");
        registerFinish("ears", "Kızıl Tilki#D98D58", "Kutup Mavisi#9EBFCC", "Kum Tilkisi#C6AD7B", "Gece Tilkisi#9A8AB4");
        registerFinish("cap", "Gece Laciverti#7583B6", "Kömür#697783", "Bordo#AE707A", "Orman Kampı#7C9B7D");
        registerFinish("explorer_hat", "Eski Deri#B18258", "Kum Kaşifi#C6AB7E", "Orman Kaşifi#7D9C77", "Buzul Kaşifi#7E9CAE");
        registerFinish("witch_hat", "Kehanet#A98AD4", "Kızıl Büyü#C07493", "Gece Büyüsü#6A91C1", "Yosun Büyüsü#7CA891");
        registerFinish("ninja_hat", "Gölge#71819B", "Kızıl Klan#B96868", "Bambu#78AA91", "Gece Moru#9382B4");
        registerFinish("lunar_helmet", "Ay Kaşifi#91B7CB", "Mars Kaşifi#C28E75", "Derin Uzay#8D89BC", "Yörünge#B9B18E");
        registerFinish("crown", "Zümrüt#62C38D", "Safir#6E9BCD", "Yakut#C87588", "Ametist#A78BD2");
        registerFinish("regal_crown", "Hükümdar#72B395", "Safir Sarayı#729DCC", "Ametist Sarayı#B192D4", "Yakut Sarayı#C98093");
        registerFinish("exclusive_crown", "Muhafız#72B797", "Ayaz#A1BDCE", "Kehribar#CEAD6C", "Mor Kristal#AE8ECE");
        registerFinish("tiara", "Ay Taşı#BCA5DD", "Gül Kuvars#D7A7BC", "Akuamarin#91C9CA", "Alacakaranlık#869DC7");
        registerFinish("leaf", "İlkbahar#8CBB70", "Sonbahar#C5A26B", "Kızıl Yaprak#BD8172", "Gece Ormanı#76A29A");
        registerFinish("lotus_crown", "Pembe Lotus#DEA7C4", "Mavi Lotus#98B9D5", "Mercan Lotus#D7A086", "Nilüfer#AACAA4");
        registerFinish("antler_crown", "Yaban Ormanı#A4B47B", "Sonbahar Geyiği#B69872", "Donmuş Orman#8CAEB9", "Yaşlı Meşe#829E86");
        registerFinish("orbit_crown", "Güneş Yörüngesi#D6B56D", "Neptün#7DA9CB", "Venüs#D19B9E", "Andromeda#AA91C8");
        registerFinish("antenna", "Kutup Yıldızı#DCC88C", "Meteor#CA9580", "Kozmik#A391D2", "Kuyruklu Yıldız#90C3C8");
        registerFinish("spear", "Prizma#7ECAC6", "Derin Kristal#82A6D1", "Yakut Mızrak#CA8F9F", "Ametist Mızrak#AE95CE");
        registerFinish("staff", "Arkana#A991D6", "Orman Büyüsü#83B994", "Köz Büyüsü#CF9978", "Gelgit#83B8CA");
        registerFinish("blade", "Gölge Çeliği#8E9DB5", "Kanlı Ay#BA7D8B", "Buz Çeliği#8FBCCB", "Mor Çelik#A58FBE");
        registerFinish("shield", "Muhafız#81B99D", "Kraliyet#9B97CD", "Güneş Muhafızı#C3AB78", "Gece Nöbeti#7D9BB9");
        registerFinish("flag", "Nexa Yeşili#72BC91", "Mavi Birlik#7B9CCF", "Kızıl Birlik#C38287", "Mor Birlik#AA8DC7");
        registerFinish("banner", "Zafer Altını#D0B475", "Kraliyet Sancağı#9984BE", "Kızıl Zafer#B67C82", "Buz Sancağı#8BAFC4");
        registerFinish("quiver", "Avcı Derisi#B99A74", "Orman İzci#8DA17B", "Çöl İzci#C4AA82", "Gece İzci#8995AF");
        registerFinish("trident", "Okyanus#7BBEBC", "Mercan#CB9A97", "Buz Denizi#98BED3", "Gece Denizi#8D9FC8");
        registerFinish("crystal", "Kozmik Ametist#B09ACF", "Aurora#85C7BC", "Yıldız Tozu#C8AE82", "Nebula#C593B5");
        registerFinish("scythe", "Gece Hasadı#A28BBE", "Kanlı Hasat#B07A8B", "Buz Hasadı#8FB4C6", "Hayalet#8FB6A5");
        registerFinish("axe", "Kuzey Buzulu#9CBECD", "Demir Dağ#8C9AA5", "Bakır Dağ#BE987B", "Runik Mor#A393BF");
        registerFinish("dragon_wings", "Obsidyen#45515D", "Kızıl Ejder#965C65", "Derin Mor#716181", "Gece Mavisi#506D88");
        registerFinish("dragon_white", "Gümüş#CCD2D8", "Ayaz#B8CDDC", "Sedef#D5C9D5", "Şafak Gümüşü#D5CFBC");
        registerFinish("wings", "Buz Işığı#A4D6E1", "Lavanta Işığı#B7ADD8", "Aurora Işığı#A2D3BE", "Şafak Işığı#D6B6A9");
    }

    /**
     * Splits each entry at its last '#', so a name may itself contain '#'; "Pirinç#CAA353" becomes
     * ("Pirinç", 0xFFCAA353). An entry without '#' or with non-hex digits throws during class
     * initialisation, and registering the same style twice replaces the earlier list.
     */
    private static void registerFinish(String style, String... serialized) {
        List<Swatch> values = new ArrayList<>();
        for (String item : serialized) {
            int split = item.lastIndexOf('#');
            // The hex part carries only RGB, so the alpha byte is forced to 0xFF and every
            // registered swatch is opaque.
            values.add(new Swatch(item.substring(0, split), 0xFF000000 | Integer.parseInt(item.substring(split + 1), 16)));
        }
        FINISHES.put(style, List.copyOf(values));
    }

    public static List<Swatch> forItem(String itemId) {
        // ConcurrentHashMap rejects null keys, so a null id is cached under the empty string;
        // computeIfAbsent builds a palette at most once per key, and later calls return that same
        // list.
        return ITEMS.computeIfAbsent(itemId == null ? "" : itemId, ItemPalette::buildPalette);
    }

    /**
     * Every branch returns at least one swatch, which resolve relies on to always find a
     * candidate.
     */
    private static List<Swatch> buildPalette(String itemId) {
        CosmeticCatalog.CosmeticItem item = CosmeticCatalog.find(itemId);
        // Ids the catalog does not know get a single white fallback swatch rather than an empty
        // list.
        if (item == null) return List.of(new Swatch("Varsayılan", 0xFFFFFFFF));
        // This id offers only its catalog colour, with no style finishes.
        if (itemId.equals("nexa-back-emerald-exclusive")) return List.of(new Swatch("Özel Muhafız", item.color()));
        List<Swatch> values = new ArrayList<>();
        // The catalog colour always comes first, so it wins ties in resolve; a style with no
        // registered finishes leaves this as the only entry.
        values.add(new Swatch("Orijinal", item.color()));
        values.addAll(FINISHES.getOrDefault(item.style(), List.of()));
        return List.copyOf(values);
    }

    /**
     * Verilen renge en yakın palet rengini bulur; yeşil kanal farkı iki kat
     * ağırlıklıdır.
     */
    public static int resolve(String itemId, int targetColor) {
        // Alpha is ignored and the score is dr² + 2·dg² + db². For clockwork_wings and target
        // 0xFFCAA354, Pirinç scores 0 + 0 + 1 = 1. The largest possible score, 4·255² = 260100, is
        // below the starting MAX_VALUE, so the first swatch always replaces best and the result is
        // always a palette colour.
        int best = 0;
        int score = Integer.MAX_VALUE;
        for (Swatch candidate : forItem(itemId)) {
            int color = candidate.color();
            int dr = ((color >> 16) & 0xFF) - ((targetColor >> 16) & 0xFF);
            int dg = ((color >> 8) & 0xFF) - ((targetColor >> 8) & 0xFF);
            int db = (color & 0xFF) - (targetColor & 0xFF);
            int value = dr * dr + dg * dg * 2 + db * db;
            // Strict less-than keeps the earlier swatch when two scores are equal.
            if (value < score) {
                score = value;
                best = color;
            }
        }
        return best;
    }

    /** Parçanın stiline göre ikincil (malzeme) rengini türetir. */
    public static int material(String itemId, int color) {
        // Case labels are compared against the id passed in; a null id makes the string switch
        // throw NullPointerException, and any unlisted id falls through to the default blend.
        return switch (itemId) {
            case "phoenix_wings" -> CosmeticMesh.mix(color, 0xFFB7733D, 0.35f);
            // Some entries return a fixed colour and ignore the input colour entirely.
            case "clockwork_wings" -> 0xFFBDA573;
            case "moth_wings" -> CosmeticMesh.mix(color, 0xFF748F8D, 0.35f);
            case "ears" -> CosmeticMesh.mix(color, 0xFF8A542E, 0.45f);
            case "halo", "orbit_crown" -> 0xFFD1BE91;
            case "horns", "blade", "scythe" -> CosmeticMesh.mix(0xFF8B939F, color, 0.25f);
            case "cap", "witch_hat", "ninja_hat" -> CosmeticMesh.mix(color, 0xFF202632, 0.72f);
            case "explorer_hat", "quiver" -> CosmeticMesh.mix(color, 0xFF79583D, 0.55f);
            default -> CosmeticMesh.mix(0xFFBFCBD4, color, 0.22f);
        };
    }
}
