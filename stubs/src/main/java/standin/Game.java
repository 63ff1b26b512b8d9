// Stand-in game: does the host's part (Minecraft + Fabric Loader) and no more, so the real mod can be started and
// driven step by step: create the client, call each fabric.mod.json "client" entrypoint, join a world, tick, draw.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_320;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_757;

import org.brivatix.nexa.Mixin.accessor.GameRendererAccessor;
import org.brivatix.nexa.Mixin.accessor.GuiAccessor;
import org.brivatix.nexa.api.FreelookCamera;

import java.util.ArrayDeque;
import java.util.UUID;

public final class Game {
    private static class_310 client;
    // When each frame of the last wall-clock second was drawn: their count is the client's FPS
    private static final ArrayDeque<Long> frameTimes = new ArrayDeque<>();

    private Game() {
    }

    /** Creates the client and starts every client entrypoint, then loads the options and fires CLIENT_STARTED. */
    public static class_310 start() {
        if (client != null) return client;
        var gameDir = FabricLoader.getInstance().getGameDir().toFile();
        gameDir.mkdirs();
        String name = System.getProperty("nexa.player", "Steve");
        // This hashes the bare name in the platform charset, so the UUID differs from Minecraft's
        // offline UUID, which hashes "OfflinePlayer:" plus the name in UTF-8.
        client = new class_310(gameDir, new class_320(name, UUID.nameUUIDFromBytes(name.getBytes())), new class_1041(1708, 960, 2.0));
        client.field_1705 = new InGameHud();
        client.field_1773 = new GameRenderer();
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

    /** Joins a local world with the local player, connected to the singleplayer server with its tab-list entry. */
    public static class_746 joinWorld() {
        client.field_1687 = new class_638();
        client.field_1724 = new LocalPlayer();
        client.field_1724.world = client.field_1687;
        client.field_1724.name = client.method_1548().method_1676();
        client.field_1724.uuid = client.method_1548().method_44717();
        client.field_1724.gameProfile = new GameProfile(client.field_1724.uuid, client.field_1724.name);
        client.field_1687.entities.add(client.field_1724);
        client.networkHandler = client.field_1724.field_3944;
        class_640 entry = new class_640(client.field_1724.gameProfile);
        entry.latency = 1;
        client.networkHandler.playerList.add(entry);
        return client.field_1724;
    }

    /** One client tick: the tasks handed to the client, the HUD's tick, the open screen's tick, the world's entities
     *  age, then END_CLIENT_TICK. */
    public static void tick() {
        client.runTasks();
        client.field_1705.ticks++;
        if (client.field_1755 != null) client.field_1755.method_25393();
        if (client.field_1687 != null) for (class_1297 entity : client.field_1687.entities) entity.field_6012++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame: the open screen's render, then the HUD callbacks. Returns what was drawn. The frames drawn in the
     *  last wall-clock second are the client's FPS, as the game counts them. */
    public static class_332 frame() {
        long now = System.currentTimeMillis();
        frameTimes.add(now);
        while (frameTimes.peek() <= now - 1000) frameTimes.poll();
        client.currentFps = frameTimes.size();
        class_332 context = new class_332(client);
        // The mouse is fixed at (0, 0) and the tick delta at 1, unlike the game.
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, 1.0f);
        HudRenderCallback.EVENT.invoker().onHudRender(context, 1.0f);
        return context;
    }

    public static void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
    }

    /** Starts the mod, joins a world, runs N ticks (default 20) at the game's 20 a second with frames drawn between
     *  them, prints what the last frame drew. */
    public static void main(String[] args) throws InterruptedException {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        start();
        joinWorld();
        class_332 last = null;
        long nextTick = System.currentTimeMillis();
        for (int i = 0; i < ticks; i++) {
            tick();
            nextTick += 50;
            do {
                last = frame();
                Thread.sleep(1);
            } while (System.currentTimeMillis() < nextTick);
        }
        System.out.println("[Game] last frame drew " + (last == null ? 0 : last.texts.size()) + " texts:");
        if (last != null) last.texts.forEach(text -> System.out.printf("  (%d, %d) #%08X %s%n", text.x(), text.y(), text.color(), text.text()));
        stop();
        System.exit(0); // the game ends its process, with the mod's workers that still wait for a client task
    }

    /** The in-game HUD as the mod's accessor mixin leaves it (Mixin itself does not run here). */
    public static final class InGameHud extends class_329 implements GuiAccessor {
        @Override
        public class_2561 nexa$getOverlayMessage() {
            return field_2018;
        }

        public void setOverlayMessage(class_2561 message) {
            field_2018 = message;
        }
    }

    /** The game renderer as the mod's accessor mixin leaves it. */
    public static final class GameRenderer extends class_757 implements GameRendererAccessor {
        @Override
        public void nexa$loadEffect(class_2960 id) {
            method_3168(id);
        }

        @Override
        public void nexa$shutdownEffect() {
            method_3207();
        }

        @Override
        public class_279 nexa$getPostEffect() {
            return field_4024;
        }
    }

    /** The local player as MixinLocalPlayer leaves it: it carries the freelook camera angles. */
    public static final class LocalPlayer extends class_746 implements FreelookCamera {
        private float cameraYaw, cameraPitch;

        @Override
        public float freelook$getCameraYaw() {
            return cameraYaw;
        }

        @Override
        public float freelook$getCameraPitch() {
            return cameraPitch;
        }

        @Override
        public void freelook$setCameraYaw(float yaw) {
            cameraYaw = yaw;
        }

        @Override
        public void freelook$setCameraPitch(float pitch) {
            cameraPitch = pitch;
        }
    }
}
