package org.brivatix.nexa;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_320;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.UUID;

/** One stand-in client for a test class (each runs in its own JVM), on an emptied game dir. */
public final class TestClient {
    /**
     * One per JVM; get() is synchronized so only one client is ever created.
     */
    private static class_310 client;

    public static synchronized class_310 get() {
        if (client == null) {
            // The game dir is emptied only when the client is first created.
            emptyGameDir();
            var dir = FabricLoader.getInstance().getGameDir().toFile();
            client = new class_310(dir, new class_320("Tester", UUID.nameUUIDFromBytes("Tester".getBytes())),
                    new class_1041(1708, 960, 2.0));
            client.field_1690 = new class_315(client, dir);
        }
        return client;
    }

    /** Deletes what an earlier test class left in the game dir. */
    public static void emptyGameDir() {
        var dir = FabricLoader.getInstance().getGameDir();
        if (!Files.exists(dir)) return;
        try (var files = Files.walk(dir)) {
            // Reverse order deletes children before their directories. The dir itself is kept, and
            // a file that fails to delete is skipped silently.
            files.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(dir)).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
