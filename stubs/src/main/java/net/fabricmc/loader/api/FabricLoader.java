// Stand-in for Fabric Loader: the game dir (system property nexa.gameDir, default "run"), its config dir, and the
// mods found as fabric.mod.json files on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private List<ModContainer> mods;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("nexa.gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return getModContainer(id).isPresent();
    }

    public Optional<ModContainer> getModContainer(String id) {
        return getAllMods().stream().filter(mod -> mod.getMetadata().getId().equals(id)).findFirst();
    }

    /**
     * Only fabric.mod.json files on the classpath count, so mods the real loader provides itself,
     * such as minecraft and java, are missing here.
     */
    public synchronized Collection<ModContainer> getAllMods() {
        if (mods == null) {
            mods = new ArrayList<>();
            try {
                Enumeration<URL> found = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
                while (found.hasMoreElements()) mods.add(read(found.nextElement()));
            } catch (IOException e) {
                throw new IllegalStateException("fabric.mod.json could not be read", e);
            }
        }
        return mods;
    }

    /** The fabric.mod.json files on the classpath, in the order the class loader finds them. */
    public List<JsonObject> getModJsons() {
        List<JsonObject> out = new ArrayList<>();
        for (ModContainer mod : getAllMods()) out.add(((Mod) mod).json);
        return out;
    }

    private static ModContainer read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Mod(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private record Mod(JsonObject json) implements ModContainer, ModMetadata {
        public ModMetadata getMetadata() {
            return this;
        }

        public String getId() {
            return json.get("id").getAsString();
        }

        public String getName() {
            return json.has("name") ? json.get("name").getAsString() : getId();
        }

        public Version getVersion() {
            // A missing version becomes "0" here, while Fabric Loader refuses a fabric.mod.json
            // that has none.
            String version = json.has("version") ? json.get("version").getAsString() : "0";
            return () -> version;
        }
    }
}
