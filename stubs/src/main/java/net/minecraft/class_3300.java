// Stand-in for Minecraft's ResourceManager.
package net.minecraft;

public interface class_3300 {
    /** The resource at assets/<namespace>/<path> on the classpath, as the game's resource packs hold them. */
    default java.util.Optional<class_3298> method_14486(class_2960 id) {
        java.net.URL url = class_3300.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832());
        return java.util.Optional.ofNullable(url).map(class_3298::new);
    }
}
