// Stand-in for Minecraft's ItemTags: the item tags the mod checks.
package net.minecraft;

import java.util.Set;

public class class_3489 {
    /**
     * Members are fixed here; Minecraft loads tag contents from data packs.
     */
    public static final class_6862<class_1792> field_18317 = new class_6862<>(new class_2960("minecraft", "arrows"),
            Set.of(class_1802.field_8107, class_1802.field_8236, class_1802.field_8087));
}
