/*
 * Exercises the client modules on the shared test client, with a new player and world for each
 * test. It covers world backups, auto reconnect, PvP boost, auto perspective and HUD hiding,
 * snaplook, drop protection, freelook, toggle sprint, toast filtering, the pause camera and world
 * transitions. Before each test every public non-final field of four config classes is recorded by
 * reflection. Afterwards those values are written back, key bindings are released and drained, and
 * the watchers ticked once more, so one test's settings can't leak into the next. Tick counts
 * follow 20 ticks a second, e.g. 1200 ticks for one minute.
 */
package org.brivatix.nexa.api;

import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_366;
import net.minecraft.class_367;
import net.minecraft.class_370;
import net.minecraft.class_372;
import net.minecraft.class_3675;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_434;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.Config.ClientToolsConfig;
import org.brivatix.nexa.Config.CompatibilityConfig;
import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.Screen.Widget.ThemeConfig;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.hooks.keys.KeyBindings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;

class GameModulesTest {
    private final class_310 client = TestClient.get();
    private final class_315 options = client.field_1690;
    private final class_746 player = new class_746();
    /**
     * Each config field with its value before the test, filled in joinWorld and written back in
     * leaveWorld.
     */
    private final Map<Field, Object> settings = new HashMap<>();

    @BeforeEach
    void joinWorld() throws IllegalAccessException {
        // The bindings are static, so init runs only the first time, while snaplookFirst is still
        // null.
        if (KeyBindings.snaplookFirst == null) KeyBindings.init();
        // Only public non-final fields are recorded; static ones need no owner, instance ones are
        // read from the object owner() picks.
        for (Class<?> type : List.of(ClientConfig.class, FreelookConfig.class, CompatibilityConfig.class, ClientToolsConfig.class))
            for (Field field : type.getFields())
                if (!Modifier.isFinal(field.getModifiers())) settings.put(field, field.get(owner(field)));
        client.field_1724 = player;
        client.field_1687 = new class_638();
        client.field_1755 = null;
    }

    @AfterEach
    void leaveWorld() throws IllegalAccessException {
        client.field_1724 = null;
        client.field_1687 = null;
        client.field_1755 = null;
        client.integratedServer = null;
        client.currentServerEntry = null;
        // pvpBoost is a ThemeConfig flag rather than one of the recorded fields, so it is switched
        // off here and PvpBoost.reset puts back any options it lowered.
        ThemeConfig.setEnabled("pvpBoost", false);
        PvpBoost.reset(client);
        // Each binding is released, then method_1436 is called until it returns false to drain
        // queued clicks, so a tap from one test can't count as a press in the next.
        for (class_304 key : new class_304[]{KeyBindings.snaplookFirst, KeyBindings.snaplookSecond, KeyBindings.freelookKey, options.field_1867}) {
            key.method_23481(false);
            while (key.method_1436()) { }
        }
        // One more tick of each watcher with the keys released and no world lets them drop any
        // state they hold before the view and HUD flag are reset.
        ClientWatcher.tick(client);
        FreelookController.tick();
        // Restores the view the tests treat as the default, the one auto perspective returns to
        // after dismounting, and shows the HUD again.
        options.method_31043(class_5498.field_26664);
        options.field_1842 = false;
        for (Map.Entry<Field, Object> setting : settings.entrySet()) setting.getKey().set(owner(setting.getKey()), setting.getValue());
    }

    private static Object owner(Field field) {
        // A static field has no owner object; any other field is taken from the
        // CompatibilityConfig singleton if declared there, otherwise from the ClientToolsConfig
        // one.
        if (Modifier.isStatic(field.getModifiers())) return null;
        return field.getDeclaringClass() == CompatibilityConfig.class ? CompatibilityConfig.getInstance() : ClientToolsConfig.getInstance();
    }

    @Test
    void backupZipsTheWorldOnDemandOnLeaveAndOnTimerKeepingTheNewest() throws Exception {
        Path world = client.field_1697.toPath().resolve("saves/Backup World");
        Files.createDirectories(world.resolve("region"));
        Files.writeString(world.resolve("level.dat"), "level");
        Files.writeString(world.resolve("region/r.0.0.mca"), "chunks");
        // session.lock is written so the zip check can show it is left out.
        Files.writeString(world.resolve("session.lock"), "locked");
        Path backups = client.field_1697.toPath().resolve("nexa/backups/Backup World");
        // Zips left by an earlier run are deleted so the counts below start from zero.
        for (Path old : zips(backups)) Files.delete(old);
        // Keeping 2 means the third backup has to delete the oldest zip.
        ClientConfig.backupKeepLatest = 2;
        client.integratedServer = new class_1132(world);

        BackupManager.manualBackup(client);
        // The backup is written on a worker, so await polls until a new zip appears and the total
        // matches.
        List<Path> first = await(backups, List.of(), 1);
        try (ZipFile zip = new ZipFile(first.get(0).toFile())) {
            // Entry names start with the world folder's name, and sorting them makes the order
            // fixed.
            assertEquals(List.of("Backup World/level.dat", "Backup World/region/r.0.0.mca"),
                    zip.stream().map(ZipEntry::getName).sorted().toList(), "the world's files, not session.lock");
        }
        BackupManager.manualBackup(client);
        List<Path> second = await(backups, first, 2);

        ClientConfig.backupsEnabled = true;
        ClientConfig.backupOnLeave = true;
        // The first tick sees the integrated server and the second sees none, which counts as
        // leaving the world, so backupOnLeave makes a backup.
        BackupManager.tick(client);
        client.integratedServer = null;
        BackupManager.tick(client);
        List<Path> left = await(backups, second, 2);
        // That third zip exceeds the limit of 2, so the oldest one, the first, is gone.
        assertFalse(left.contains(first.get(0)), "only the newest two stay");
        BackupManager.manualBackup(client); // out of the world: the last one played
        List<Path> third = await(backups, left, 2);

        client.integratedServer = new class_1132(world);
        ClientConfig.scheduledBackups = true;
        ClientConfig.backupIntervalMinutes = 1;
        // With a 1-minute interval 1199 ticks make no backup, and the 1200th tick makes one.
        for (int i = 0; i < 1199; i++) BackupManager.tick(client);
        assertEquals(third, zips(backups), "nothing before the interval");
        BackupManager.tick(client);
        // zips() sorts by name and await treats the last entry as newest; it not being among the
        // earlier zips shows a new backup was made.
        assertFalse(third.contains(await(backups, third, 2).get(1)), "a backup each interval");
    }

    @Test
    void autoReconnectWaitsRetriesAndStops() {
        ClientConfig.reconnectEnabled = true;
        ClientConfig.autoReconnect = true;
        ClientConfig.reconnectDelaySeconds = 1;
        ClientConfig.reconnectMaxAttempts = 2;
        client.currentServerEntry = new class_642("Sunucu", "play.example.net:25570", false);
        // One tick while connected records the server; clearing the entry and the world then looks
        // like a disconnect.
        AutoReconnect.tick(client);
        client.currentServerEntry = null;
        client.field_1687 = null;
        assertTrue(AutoReconnect.hasServer());

        // With a 1-second delay, 19 ticks leave the disconnect screen open and the 20th opens the
        // connecting screen.
        assertTrue(disconnectThenTick(19) instanceof class_419, "waits the delay");
        AutoReconnect.tick(client);
        class_412 connect = assertInstanceOf(class_412.class, client.field_1755);
        // Host and port come from the "host:port" string of the recorded entry.
        assertEquals("play.example.net", connect.address.method_2952());
        assertEquals(25570, connect.address.method_2954());
        assertInstanceOf(class_412.class, disconnectThenTick(20), "second attempt");
        // With reconnectMaxAttempts at 2, the disconnect screen stays even after 100 ticks once
        // two attempts were made.
        assertInstanceOf(class_419.class, disconnectThenTick(100), "no third attempt");

        // resetAuto clears the attempt count so waiting and reconnecting start again. stopAuto
        // cancels the automatic attempts, while reconnect() still connects when called directly.
        AutoReconnect.resetAuto();
        assertInstanceOf(class_412.class, disconnectThenTick(20));
        AutoReconnect.stopAuto();
        assertInstanceOf(class_419.class, disconnectThenTick(100));
        AutoReconnect.reconnect(client.field_1755);
        assertInstanceOf(class_412.class, client.field_1755, "the button still reconnects");
    }

    @Test
    void pvpBoostLowersVisualsInCombatAndRestoresThem() {
        ThemeConfig.setEnabled("pvpBoost", false);
        // Known starting values are set so the restore after combat can be compared against them.
        options.method_42475().method_41748(class_4066.field_18197);
        options.method_42528().method_41748(class_4063.field_18164);
        // With pvpBoost off, starting combat and ticking leaves the options as they were.
        PvpBoost.startCombat();
        PvpBoost.tick(client);
        assertEquals(class_4066.field_18197, options.method_42475().method_41753(), "off: untouched");

        ThemeConfig.setEnabled("pvpBoost", true);
        PvpBoost.startCombat();
        PvpBoost.tick(client);
        assertEquals(class_4066.field_18199, options.method_42475().method_41753());
        assertEquals(class_4063.field_18162, options.method_42528().method_41753());
        assertFalse(options.method_42435().method_41753());
        // Without another startCombat the fight ends within 250 ticks, and the three options get
        // their earlier values back.
        for (int i = 0; i < 250; i++) PvpBoost.tick(client);
        assertEquals(class_4066.field_18197, options.method_42475().method_41753(), "restored after the fight");
        assertEquals(class_4063.field_18164, options.method_42528().method_41753());
        assertTrue(options.method_42435().method_41753());

        PvpBoost.startCombat();
        PvpBoost.tick(client);
        // reset restores at once instead of waiting for the fight to end; leaveWorld calls it for
        // the same reason.
        PvpBoost.reset(client);
        assertEquals(class_4066.field_18197, options.method_42475().method_41753(), "reset restores at once");
    }

    @Test
    void autoPerspectiveAndAutoHideHud() {
        ClientConfig.autoPerspectiveEnabled = true;
        ClientConfig.autoPerspectiveVehicle = true;
        // Any non-null vehicle counts as riding.
        player.vehicle = new class_1297();
        ClientWatcher.tick(client);
        assertEquals(class_5498.field_26665, options.method_31044(), "third person while riding");
        player.vehicle = null;
        ClientWatcher.tick(client);
        assertEquals(class_5498.field_26664, options.method_31044(), "back after dismounting");

        ClientConfig.autoHideHudEnabled = true;
        ClientConfig.autoHideHudDelaySeconds = 1;
        // A screen is open for one tick, and then it closes. With a 1-second delay the next 19
        // ticks keep the HUD and the 20th hides it.
        client.field_1755 = new class_437(class_2561.method_43470("Envanter")) { };
        ClientWatcher.tick(client);
        client.field_1755 = null;
        for (int i = 0; i < 19; i++) ClientWatcher.tick(client);
        assertFalse(options.field_1842, "not before the delay");
        ClientWatcher.tick(client);
        assertTrue(options.field_1842, "hidden after a second idle");
        // Moving half a block counts as activity and shows the HUD again on the next tick.
        player.x += 0.5;
        ClientWatcher.tick(client);
        assertFalse(options.field_1842, "movement brings it back");
    }

    @Test
    void snaplookHoldAndToggle() {
        CompatibilityConfig config = CompatibilityConfig.getInstance();
        config.snaplook = true;
        config.snaplookHold = true;
        // The first snaplook key gives the behind view and the second gives the front view, as the
        // two checks that follow expect.
        config.snaplookFirstFront = false;
        config.snaplookSecondFront = true;
        KeyBindings.snaplookSecond.method_23481(true);
        ClientWatcher.tick(client);
        assertEquals(class_5498.field_26666, options.method_31044(), "held: front view");
        KeyBindings.snaplookSecond.method_23481(false);
        ClientWatcher.tick(client);
        assertEquals(class_5498.field_26664, options.method_31044(), "released: view restored");

        config.snaplookHold = false;
        class_3675.class_306 z = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_Z);
        // snaplookFirst is bound to Z for the toggle part; finally sets it back to field_16237 so
        // it can't fire in later tests.
        KeyBindings.snaplookFirst.method_1422(z);
        try {
            tap(z);
            // Two ticks after one tap: the first handles the click, and the second shows the view
            // holds with the key up.
            ClientWatcher.tick(client);
            ClientWatcher.tick(client);
            assertEquals(class_5498.field_26665, options.method_31044(), "toggled: stays after release");
            tap(z);
            ClientWatcher.tick(client);
            assertEquals(class_5498.field_26664, options.method_31044());
        } finally {
            KeyBindings.snaplookFirst.method_1422(class_3675.field_16237);
        }
    }

    @Test
    void dropProtectionKeepsProtectedItems() {
        ClientConfig.dropPreventionEnabled = true;
        ClientConfig.dropProtectEnchanted = true;
        class_3675.class_306 q = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_Q);
        // A glint on the held stack marks it as enchanted, which dropProtectEnchanted protects.
        player.mainHand = new class_1799(class_1802.field_8102, 1);
        player.mainHand.glint = true;
        tap(q);
        ClientWatcher.tick(client);
        // method_1436 reports whether a drop press is still queued; false means the watcher took
        // it, and with no glint the press stays queued.
        assertFalse(options.field_1869.method_1436(), "the drop press is swallowed");

        player.mainHand.glint = false;
        tap(q);
        ClientWatcher.tick(client);
        assertTrue(options.field_1869.method_1436(), "an unprotected item still drops");
    }

    @Test
    void freelookHoldVersusToggleAndToggleSprintRestore() {
        FreelookConfig.enabled = true;
        FreelookConfig.toggleMode = false;
        KeyBindings.freelookKey.method_23481(true);
        FreelookController.tick();
        assertTrue(FreelookController.active);
        KeyBindings.freelookKey.method_23481(false);
        FreelookController.tick();
        assertFalse(FreelookController.active, "hold: off on release");

        FreelookConfig.toggleMode = true;
        // Toggle mode is driven by tapping left alt, which relies on freelookKey being bound to
        // that key.
        class_3675.class_306 alt = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_LEFT_ALT);
        tap(alt);
        FreelookController.tick();
        FreelookController.tick();
        assertTrue(FreelookController.active, "toggle: stays on after release");
        tap(alt);
        FreelookController.tick();
        assertFalse(FreelookController.active);

        // Toggle sprint is switched on. After togglePressed, beforeMovement presses the sprint key
        // again although leaveWorld released it earlier.
        options.method_42450().method_41748(true);
        try {
            PlayerMovement.togglePressed();
            PlayerMovement.beforeMovement(player);
            assertTrue(options.field_1867.method_1434(), "a dropped sprint latch is pressed again");
            // A second togglePressed clears the latch, so a released sprint key stays up.
            PlayerMovement.togglePressed();
            options.field_1867.method_23481(false);
            PlayerMovement.beforeMovement(player);
            assertFalse(options.field_1867.method_1434(), "toggled off stays off");
        } finally {
            options.method_42450().method_41748(false);
        }
    }

    @Test
    void toggleSprintKeepsItsLatchAfterDamageOnlyWhenSet() {
        var config = PresetManager.INSTANCE.getConfig("toggle_sprint");
        PlayerMovement.beforeMovement(player); // toggle sprint off: no latch
        options.method_42450().method_41748(true);
        try {
            PlayerMovement.togglePressed();
            for (boolean resume : new boolean[]{true, false}) {
                config.setBool("resumeAfterDamage", resume);
                // A non-zero field_6235 is taken as the player having been hit; the first call
                // sees it, then it clears and the sprint key is released before the second call.
                player.field_6235 = 10;
                PlayerMovement.beforeMovement(player);
                player.field_6235 = 0;
                options.field_1867.method_23481(false);
                PlayerMovement.beforeMovement(player);
                assertEquals(resume, options.field_1867.method_1434(), resume ? "kept after the hit" : "dropped after the hit");
            }
        } finally {
            options.method_42450().method_41748(false);
            // A call with toggle sprint off drops any latch, and resumeAfterDamage is set back to
            // true.
            PlayerMovement.beforeMovement(player);
            config.setBool("resumeAfterDamage", true);
        }
    }

    @Test
    void toastFilterPerKind() {
        ClientToolsConfig tools = ClientToolsConfig.getInstance();
        tools.advancementToasts = false;
        tools.recipeToasts = true;
        tools.tutorialToasts = false;
        // With toastControl off every kind passes. Once it is on, class_367 follows
        // advancementToasts, class_366 recipeToasts and class_372 tutorialToasts, while class_370
        // passes whatever the flags say.
        assertTrue(HudFilters.allowToast(new class_367()), "toast control off: all pass");
        tools.toastControl = true;
        assertFalse(HudFilters.allowToast(new class_367()));
        assertTrue(HudFilters.allowToast(new class_366()));
        assertFalse(HudFilters.allowToast(new class_372()));
        assertTrue(HudFilters.allowToast(new class_370()), "system toasts always pass");
        tools.advancementToasts = true;
        tools.tutorialToasts = true;
    }

    @Test
    void pauseCameraAndSmoothTransition() throws InterruptedException {
        ClientConfig.cinematicPauseCamera = true;
        player.x = 10;
        player.y = 64;
        player.z = -5;
        player.yaw = 90;
        client.field_1755 = new class_437(class_2561.method_43470("Oyun menüsü")) { };
        // Opening the pause camera takes the player's position and yaw as the orbit's start.
        PauseHooks.onPauseOpen(player);
        assertTrue(PauseHooks.isActive());
        double[] at = new double[5];
        // apply reports yaw and pitch, camera position and a distance through three callbacks; the
        // array collects them as yaw, x, y, z, distance.
        PauseHooks.apply(player, 0.5F, (yaw, pitch) -> at[0] = yaw, (x, y, z) -> { at[1] = x; at[2] = y; at[3] = z; }, d -> at[4] = d);
        assertEquals(90, at[0], 1.0, "the orbit starts behind the player's view");
        // The orbit centres on the eyes: y 64 plus an eye height of 1.62 gives 65.62, while x and
        // z stay those of the player.
        assertArrayEquals(new double[]{10, 65.62, -5}, new double[]{at[1], at[2], at[3]}, 1e-4, "around the eyes");
        PauseHooks.onPauseClose();
        assertFalse(PauseHooks.isActive());

        ClientConfig.smoothWorldTransitions = true;
        class_434 panel = new class_434();
        // With a world still loaded, a loading panel between worlds is held back at first.
        WorldTransitionTicker.onScreen(client, panel);
        assertTrue(WorldTransitionTicker.delayPanel(panel), "world to world: the panel waits");
        // After 650 ms the panel is no longer held back, so the hold lasts less than that.
        Thread.sleep(650);
        assertFalse(WorldTransitionTicker.delayPanel(panel), "a long load shows it");
        // No world loaded stands for joining from the menu, where the panel is shown right away.
        client.field_1687 = null;
        class_434 fromMenu = new class_434();
        WorldTransitionTicker.onScreen(client, fromMenu);
        assertFalse(WorldTransitionTicker.delayPanel(fromMenu), "joining from the menu shows it at once");
    }

    /**
     * Opens a disconnect screen, ticks AutoReconnect the given number of times and returns
     * whatever screen is open then.
     */
    private class_437 disconnectThenTick(int ticks) {
        client.method_1507(new class_419(null, class_2561.method_43470("Bağlantı kesildi"), class_2561.method_43470("Zaman aşımı")));
        for (int i = 0; i < ticks; i++) AutoReconnect.tick(client);
        return client.field_1755;
    }

    /**
     * Press then release queues one click on the bindings for that key without leaving it held.
     */
    private static void tap(class_3675.class_306 key) {
        class_304.method_1416(key, true);
        class_304.method_1416(key, false);
    }

    private static List<Path> zips(Path dir) throws IOException {
        // A missing folder gives an empty list, since no backup has been written there yet.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Names are sorted, and await takes the last one as the newest.
            return files.filter(p -> p.toString().endsWith(".zip")).sorted().toList();
        }
    }

    /** Waits for the backup worker to add a zip beyond {@code before} and leave {@code count}. */
    private static List<Path> await(Path dir, List<Path> before, int count) throws Exception {
        // Polls every 10 ms for up to 500 tries, about 5 seconds.
        for (int i = 0; i < 500; i++) {
            List<Path> now = zips(dir);
            // The count alone isn't enough, since deleting the oldest keeps it the same; the last
            // name must also be one not seen before.
            if (now.size() == count && !before.contains(now.get(count - 1))) return now;
            Thread.sleep(10);
        }
        fail("no new backup in " + dir);
        return null;
    }
}
