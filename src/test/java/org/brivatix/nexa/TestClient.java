package org.brivatix.nexa;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_320;

import java.util.UUID;

/** One stand-in client for the whole test run; the configs read their files under its game dir. */
public final class TestClient {
    private static class_310 client;

    public static synchronized class_310 get() {
        if (client == null) {
            var dir = FabricLoader.getInstance().getGameDir().toFile();
            client = new class_310(dir, new class_320("Tester", UUID.nameUUIDFromBytes("Tester".getBytes())),
                    new class_1041(1708, 960, 2.0));
            client.field_1690 = new class_315(client, dir);
        }
        return client;
    }
}
