// Stand-in for Fabric Loader's ModContainer.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();

    /** The mod whose jar holds this one; the mods found on the classpath here are all top-level. */
    default java.util.Optional<ModContainer> getContainingMod() {
        return java.util.Optional.empty();
    }
}
