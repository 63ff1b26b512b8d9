// Stand-in for Minecraft's MinecraftClient: the client the stand-in game creates.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>(); // execute is called from any thread
    public final File field_1697;
    public class_315 field_1690;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_761 field_1769 = new class_761();
    public class_437 field_1755;
    public class_757 field_1773 = new class_757();
    public class_1297 field_1692;
    public class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public final class_312 field_1729 = new class_312();
    public class_4071 overlay;
    private final class_320 session;
    private final class_1041 window;
    public boolean windowFocused = true;
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300() {
    };
    private final class_1071 skinProvider = new class_1071();
    public static final boolean field_1703 = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private class_276 framebuffer;
    private final class_5599 entityModelLoader = new class_5599();
    private final class_4599 bufferBuilders = new class_4599();
    public class_634 networkHandler;
    public class_642 currentServerEntry;
    public final class_309 field_1774 = new class_309();
    private final class_1144 soundManager = new class_1144();
    private final class_1076 languageManager = new class_1076();
    /** Set by method_1592 (the game closes at the end of the frame). */
    public boolean stopScheduled;
    public class_1132 integratedServer;
    public int resourceReloads;

    public class_310(File runDirectory, class_320 session, class_1041 window) {
        this.field_1697 = runDirectory;
        this.session = session;
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    /** The main framebuffer, the window's size. */
    public class_276 method_1522() {
        if (framebuffer == null) framebuffer = new class_6367(window.method_4489(), window.method_4506(), true, field_1703);
        return framebuffer;
    }

    public class_5599 method_31974() {
        return entityModelLoader;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** The connection to the server being played on; null in the menus. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** Reloads the resource packs; the stand-in only counts the reloads. */
    public java.util.concurrent.CompletableFuture<Void> method_1521() {
        resourceReloads++;
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    /** The singleplayer server; null when none runs. */
    public class_1132 method_1576() {
        return integratedServer;
    }

    /** The multiplayer server being played on; null in single player and the menus. */
    public class_642 method_1558() {
        return currentServerEntry;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_1041 method_22683() {
        return window;
    }

    public boolean method_1569() {
        return windowFocused;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks handed to execute, as the render thread does once a frame. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1076 method_1526() {
        return languageManager;
    }

    /** True while a world is played without a server (single player). */
    public boolean method_1542() {
        return field_1687 != null && currentServerEntry == null;
    }

    public void method_1592() {
        stopScheduled = true;
    }

    /** Leaves the world or server: no world, no player, no connection. */
    public void method_18099() {
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        currentServerEntry = null;
        integratedServer = null;
    }

    /** Opens a screen at the window's scaled size, releasing the pressed keys; null closes the open one (and opens the
     *  title screen when no world is played). */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) {
            class_304.method_1437();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    public class_636 field_1761;
    public class_239 field_1765;
    public int currentFps;
    private final class_3283 resourcePackManager = new class_3283();
    private final class_4074 statusEffectSprites = new class_4074();

    public int method_47599() {
        return currentFps;
    }

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    public class_4074 method_18505() {
        return statusEffectSprites;
    }

    private final class_898 entityRenderDispatcher = new class_898();

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_4071 method_18506() {
        return overlay;
    }
}
