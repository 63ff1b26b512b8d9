// Stand-in for Minecraft's Registries: the item registry, filled by the stand-in Items.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");

    static {
        // Items registers itself on loading; load it so the registry is complete whichever class comes first
        class_1802.field_8162.getClass();
    }
}
