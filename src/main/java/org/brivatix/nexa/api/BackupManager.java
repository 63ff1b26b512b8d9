/*
 * Zips the folder of the integrated server's world into nexa/backups/<world folder name>. This
 * happens on the first tick after the server goes away, every configured interval while in a
 * world, and on demand through manualBackup. Each zip is written by one daemon worker thread, so
 * backups run one at a time in the order they were queued. A zip is written to a .part file and
 * moved into place, and then the oldest zips beyond the keep count are deleted.
 */
package org.brivatix.nexa.api;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_5218;

import org.brivatix.nexa.Config.ClientConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** ZIP backups of the singleplayer world: on leaving it, on a timer and on demand; only the newest few stay. */
@Environment(EnvType.CLIENT)
public final class BackupManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("Nexa Yedek");
    /**
     * Zero-padded fields down to milliseconds make name order match time order, which the pruning
     * sort in write relies on.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");
    /**
     * A single thread means two backups never write at once, and lastStamp is only changed on this
     * thread.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Nexa world backup");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * world is the folder seen on the last tick, or null outside a world; lastWorld keeps the last
     * folder after leaving, for manualBackup.
     */
    private static Path world, lastWorld;
    private static long ticksInWorld;
    private static long lastStamp;

    private BackupManager() {
    }

    public static void tick(class_310 client) {
        Path current = worldFolder(client);
        if (current == null) {
            // The integrated server is gone: the world we were in has been saved and closed.
            if (world != null && ClientConfig.backupsEnabled && ClientConfig.backupOnLeave) backup(world);
            world = null;
            ticksInWorld = 0;
            return;
        }
        // Joining a world, or moving to another one, restarts the timer, so the interval counts
        // from the join.
        if (!current.equals(world)) {
            world = lastWorld = current;
            ticksInWorld = 0;
        }
        // Minutes become ticks at 20 a second, so 10 minutes is 12,000 ticks, and values below 1
        // count as 1.
        long interval = Math.max(1, ClientConfig.backupIntervalMinutes) * 60L * 20L;
        if (++ticksInWorld >= interval) {
            // The counter restarts even when scheduled backups are off, so switching them on waits
            // a full interval.
            ticksInWorld = 0;
            if (ClientConfig.backupsEnabled && ClientConfig.scheduledBackups) backup(current);
        }
    }

    /** "Şimdi Yedekle": the open singleplayer world, or else the last one played in this session. */
    public static void manualBackup(class_310 client) {
        Path current = worldFolder(client);
        Path target = current != null ? current : lastWorld;
        if (target == null) {
            LOGGER.info("[Nexa] Yedeklenecek tek oyunculu dünya yok.");
            return;
        }
        backup(target);
    }

    private static Path worldFolder(class_310 client) {
        class_1132 server = client == null ? null : client.method_1576();
        if (server == null) return null;
        Path root = server.method_27050(class_5218.field_24188);
        // The path is made absolute and normalized, so the equals check in tick compares the same
        // folder however the path was written.
        return root == null ? null : root.toAbsolutePath().normalize();
    }

    private static void backup(Path folder) {
        // keep is read when the job is queued, so a setting changed afterwards does not affect
        // that job.
        int keep = Math.max(1, ClientConfig.backupKeepLatest);
        WORKER.execute(() -> {
            try {
                write(folder, FabricLoader.getInstance().getGameDir().resolve("nexa/backups").resolve(folder.getFileName().toString()), keep);
            } catch (IOException | RuntimeException error) {
                LOGGER.error("[Nexa] Dünya yedeği alınamadı: {}", folder.getFileName(), error);
            }
        });
    }

    private static void write(Path folder, Path target, int keep) throws IOException {
        // A world folder that is gone ends up as a logged error through backup's catch.
        if (!Files.isDirectory(folder)) throw new IOException("Dünya klasörü yok: " + folder);
        Files.createDirectories(target);
        // Names sort by time; two backups in the same millisecond still get different names.
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        Path zip = target.resolve(LocalDateTime.ofInstant(Instant.ofEpochMilli(lastStamp), ZoneId.systemDefault()).format(STAMP) + ".zip");
        // Until the move, the file ends in .part, so pruning ignores it and a failed write leaves
        // no zip under a real name.
        Path part = target.resolve(zip.getFileName() + ".part");
        try (OutputStream out = Files.newOutputStream(part); ZipOutputStream zipOut = new ZipOutputStream(out);
             Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The running server keeps session.lock locked; it is not part of the world's data.
                if (file.getFileName().toString().equals("session.lock")) continue;
                // Entry paths start with the world folder name and use forward slashes, so
                // unzipping recreates the folder with the same layout on any system.
                zipOut.putNextEntry(new ZipEntry(folder.getFileName() + "/" + folder.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zipOut);
                zipOut.closeEntry();
            }
        } catch (IOException error) {
            Files.deleteIfExists(part);
            throw error;
        }
        Files.move(part, zip, StandardCopyOption.ATOMIC_MOVE);
        LOGGER.info("[Nexa] Dünya yedeklendi: {}", zip);
        List<Path> backups;
        try (Stream<Path> listing = Files.list(target)) {
            backups = listing.filter(path -> path.getFileName().toString().endsWith(".zip")).sorted().toList();
        }
        // Names sort oldest first, so with keep 3 and five zips the first two are deleted; with
        // fewer zips than keep, nothing is deleted.
        for (int i = 0; i < backups.size() - keep; i++) Files.deleteIfExists(backups.get(i));
    }
}
