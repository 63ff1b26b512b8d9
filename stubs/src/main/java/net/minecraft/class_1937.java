// Stand-in for Minecraft's World.
package net.minecraft;

public class class_1937 implements class_1922 {
    public final boolean field_9236;

    public class_1937(boolean client) {
        this.field_9236 = client;
    }

    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = new class_5321<>(new class_2960("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = new class_5321<>(new class_2960("minecraft", "the_end"));
    public class_5321<class_1937> registryKey = field_25179;
    public final java.util.Map<class_2338, class_2680> blockStates = new java.util.HashMap<>();
    public final java.util.List<class_1297> entities = new java.util.ArrayList<>();
    public int blockLight = 0, skyLight = 15;
    public class_5321<class_1959> biome = new class_5321<>(new class_2960("minecraft", "plains"));

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    private final class_2874 dimension = new class_2874();

    public class_2874 method_8597() {
        return dimension;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blockStates.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        return type == class_1944.field_9284 ? skyLight : blockLight;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880<>(new class_1959(), biome);
    }

    /** The entities of the type whose position lies in the box. */
    public <T extends class_1297> java.util.List<T> method_18467(Class<T> type, class_238 box) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // Tests only the entity's position point, inclusive on each face, and keeps spectators;
        // the game matches entities whose bounding box meets the box and leaves spectators out.
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.x >= box.field_1323 && e.x <= box.field_1320 && e.y >= box.field_1322
                    && e.y <= box.field_1325 && e.z >= box.field_1321 && e.z <= box.field_1324) found.add(type.cast(e));
        }
        return found;
    }

    private final class_269 scoreboard = new class_269();

    public class_269 method_8428() {
        return scoreboard;
    }
}
