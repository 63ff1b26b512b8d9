// Stand-in for Minecraft's MinecraftClient: the client the stand-in game creates.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public final File field_1697;
    public class_315 field_1690;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_757 field_1773 = new class_757();
    public class_1297 field_1692;
    public class_329 field_1705 = new class_329();
    private final class_320 session;
    private final class_1041 window;
    public boolean windowFocused = true;

    public class_310(File runDirectory, class_320 session, class_1041 window) {
        this.field_1697 = runDirectory;
        this.session = session;
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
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
}
