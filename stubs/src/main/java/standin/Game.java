// Stand-in game: does the host's part (Minecraft + Fabric Loader) and no more, so the real mod can be started and
// driven step by step: create the client, call each fabric.mod.json "client" entrypoint, join a world, tick, draw.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_320;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.brivatix.nexa.Mixin.accessor.GuiAccessor;

import java.util.UUID;

public final class Game {
    private static class_310 client;

    private Game() {
    }

    /** Creates the client and starts every client entrypoint, then loads the options and fires CLIENT_STARTED. */
    public static class_310 start() {
        if (client != null) return client;
        var gameDir = FabricLoader.getInstance().getGameDir().toFile();
        gameDir.mkdirs();
        String name = System.getProperty("nexa.player", "Steve");
        client = new class_310(gameDir, new class_320(name, UUID.nameUUIDFromBytes(name.getBytes())), new class_1041(1708, 960, 2.0));
        client.field_1705 = new InGameHud();
        for (JsonObject mod : FabricLoader.getInstance().getModJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                try {
                    var type = Class.forName(entry.getAsString());
                    ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Entrypoint could not be started: " + entry, e);
                }
            }
        }
        client.field_1690 = new class_315(client, gameDir);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        return client;
    }

    /** Joins a local world with the local player. */
    public static class_746 joinWorld() {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        client.field_1724.world = client.field_1687;
        client.field_1724.name = client.method_1548().method_1676();
        return client.field_1724;
    }

    /** One client tick: the tasks handed to the client, then END_CLIENT_TICK. */
    public static void tick() {
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame: the open screen's render, then the HUD callbacks. Returns what was drawn. */
    public static class_332 frame() {
        class_332 context = new class_332(client);
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 1.0f);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0f);
        return context;
    }

    public static void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    /** Starts the mod, joins a world, runs N ticks and frames (default 20), prints what the last frame drew. */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        start();
        joinWorld();
        class_332 last = null;
        for (int i = 0; i < ticks; i++) {
            tick();
            last = frame();
        }
        System.out.println("[Game] last frame drew " + (last == null ? 0 : last.texts.size()) + " texts:");
        if (last != null) last.texts.forEach(text -> System.out.printf("  (%d, %d) #%08X %s%n", text.x(), text.y(), text.color(), text.text()));
        stop();
    }

    /** The in-game HUD as the mod's accessor mixin leaves it (Mixin itself does not run here). */
    public static final class InGameHud extends class_329 implements GuiAccessor {
        @Override
        public class_2561 nexa$getOverlayMessageString() {
            return field_2018;
        }

        public void setOverlayMessage(class_2561 message) {
            field_2018 = message;
        }
    }
}
