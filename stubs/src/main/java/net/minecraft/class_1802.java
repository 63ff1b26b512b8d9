// Stand-in for Minecraft's Items.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792();
    public static final class_1792 field_8102 = new class_1792();

    public static final class_1792 field_8805 = register("diamond_helmet", new class_1738("Diamond Helmet", class_1740.field_7889, class_1304.field_6169, 3, 363));
    public static final class_1792 field_8058 = register("diamond_chestplate", new class_1738("Diamond Chestplate", class_1740.field_7889, class_1304.field_6174, 8, 528));
    public static final class_1792 field_8348 = register("diamond_leggings", new class_1738("Diamond Leggings", class_1740.field_7889, class_1304.field_6172, 6, 495));
    public static final class_1792 field_8285 = register("diamond_boots", new class_1738("Diamond Boots", class_1740.field_7889, class_1304.field_6166, 3, 429));
    public static final class_1792 field_22027 = register("netherite_helmet", new class_1738("Netherite Helmet", class_1740.field_21977, class_1304.field_6169, 3, 407));
    public static final class_1792 field_22028 = register("netherite_chestplate", new class_1738("Netherite Chestplate", class_1740.field_21977, class_1304.field_6174, 8, 592));
    public static final class_1792 field_22029 = register("netherite_leggings", new class_1738("Netherite Leggings", class_1740.field_21977, class_1304.field_6172, 6, 555));
    public static final class_1792 field_22030 = register("netherite_boots", new class_1738("Netherite Boots", class_1740.field_21977, class_1304.field_6166, 3, 481));
    public static final class_1792 field_8802 = register("diamond_sword", new class_1792("Diamond Sword", 1561));
    public static final class_1792 field_8403 = register("iron_pickaxe", new class_1792("Iron Pickaxe", 250));
    /**
     * Shield, elytra and crossbow keep the game's durability, but the shield and elytra are plain
     * items here, whereas the game gives each its own item class.
     */
    public static final class_1792 field_8255 = register("shield", new class_1792("Shield", 336));
    public static final class_1792 field_8833 = register("elytra", new class_1792("Elytra", 432));
    public static final class_1792 field_8399 = register("crossbow", new class_1764("Crossbow", 465));
    public static final class_1792 field_8107 = register("arrow", new class_1792("Arrow", 0));
    public static final class_1792 field_8236 = register("spectral_arrow", new class_1792("Spectral Arrow", 0));
    public static final class_1792 field_8087 = register("tipped_arrow", new class_1792("Tipped Arrow", 0));
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792("Totem of Undying", 0));
    public static final class_1792 field_8287 = register("experience_bottle", new class_1792("Bottle o' Enchanting", 0));
    public static final class_1792 field_8069 = register("tnt_minecart", new class_1792("Minecart with TNT", 0));
    public static final class_1792 field_8477 = register("diamond", new class_1792("Diamond", 0));
    public static final class_1792 field_8463 = register("golden_apple", new class_1792("Golden Apple", class_1839.field_8950, 32));

    public static final class_1792 field_22022 = register("netherite_sword", new class_1792("Netherite Sword", 2031));
    public static final class_1792 field_22025 = register("netherite_axe", new class_1792("Netherite Axe", 2031));
    public static final class_1792 field_22026 = register("netherite_hoe", new class_1792("Netherite Hoe", 2031));
    /**
     * A plain item with the game's durability, while the game's trident has its own item class.
     */
    public static final class_1792 field_8547 = register("trident", new class_1792("Trident", 250));
    public static final class_1792 field_8894 = register("blaze_rod", new class_1792("Blaze Rod", 0));
    public static final class_1792 field_8539 = register("white_banner", new class_1792("White Banner", 0));
    public static final class_1792 field_27063 = register("amethyst_shard", new class_1792("Amethyst Shard", 0));
    public static final class_1792 field_27069 = register("amethyst_cluster", new class_1792("Amethyst Cluster", 0));
    /**
     * Golden and turtle helmets are plain items here, not class_1738 armour like the diamond and
     * netherite pieces, though the game makes both armour.
     */
    public static final class_1792 field_8862 = register("golden_helmet", new class_1792("Golden Helmet", 77));
    public static final class_1792 field_8090 = register("turtle_helmet", new class_1792("Turtle Shell", 275));
    public static final class_1792 field_8449 = register("ender_eye", new class_1792("Eye of Ender", 0));
    public static final class_1792 field_8073 = register("rabbit_foot", new class_1792("Rabbit's Foot", 0));
    public static final class_1792 field_17525 = register("sunflower", new class_1792("Sunflower", 0));
    public static final class_1792 field_39057 = register("goat_horn", new class_1792("Goat Horn", 0));
    public static final class_1792 field_8137 = register("end_rod", new class_1792("End Rod", 0));
    public static final class_1792 field_17503 = register("oak_leaves", new class_1792("Oak Leaves", 0));

    static {
        // Air and bow are registered only here, after every field initializer above has run, while
        // the game registers air first; bow is also a plain item rather than the game's bow class.
        class_7923.field_41178.put("air", field_8162);
        class_7923.field_41178.put("bow", field_8102);
    }

    /** Adds the item to the item registry under minecraft:id. */
    private static <T extends class_1792> T register(String id, T item) {
        return class_7923.field_41178.put(id, item);
    }
}
