/*
 * Checks that the config classes write their JSON under the game directory's nexa folder and read
 * it back. The cases are a missing folder, empty, "null" and cut-off files, saving through
 * setters, reset, and the daily-reward streak. Each test starts from a deleted nexa folder, so a
 * load sees only the files that test wrote. The config singletons are still shared, so a test that
 * changes static fields sets them back.
 */
package org.brivatix.nexa.Config;

import org.brivatix.nexa.TestClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class ConfigFilesTest {
    private Path nexa;

    /**
     * Runs before each test, so no file from an earlier test reaches the next load.
     */
    @BeforeEach
    void freshGameDir() throws IOException {
        nexa = TestClient.get().field_1697.toPath().resolve("nexa");
        if (Files.exists(nexa)) {
            try (Stream<Path> files = Files.walk(nexa)) {
                // Reverse order puts each path after its children, so files and subfolders are
                // deleted before the folders that hold them.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test
    void configSavedIntoMissingFolderAndReadBack() throws IOException {
        FullbrightConfig config = FullbrightConfig.getInstance();
        config.enabled = true;
        config.brightnessLevel = 640.0;
        // Setup removed the folder, so this save must create it before writing fullbright.json.
        config.save();
        assertTrue(Files.exists(nexa.resolve("fullbright.json")), "save creates nexa/");

        FullbrightConfig.load();
        // load builds a new instance instead of filling the old one, so the checks below prove the
        // values came from the file.
        assertNotSame(config, FullbrightConfig.getInstance());
        assertTrue(FullbrightConfig.getInstance().enabled);
        assertEquals(640.0, FullbrightConfig.getInstance().brightnessLevel);

        // Zero-byte files check that load still leaves a usable instance when there is nothing to
        // parse.
        Files.writeString(nexa.resolve("motionblur.json"), "");
        Files.writeString(nexa.resolve("outline.json"), "");
        MotionBlurConfig.load();
        OutlineConfig.load();
        assertNotNull(MotionBlurConfig.getInstance(), "an empty file gives the defaults");
        assertNotNull(OutlineConfig.getInstance());
    }

    @Test
    void aNullOrBrokenConfigFileGivesTheDefaultsAndIsNotOverwritten() throws Exception {
        Files.createDirectories(nexa);
        Files.writeString(nexa.resolve("blocks_config.json"), "null");
        Field blocks = BlocksConfig.class.getDeclaredField("INSTANCE");
        blocks.setAccessible(true);
        // Clearing the static INSTANCE field through reflection makes getInstance start with no
        // instance, so it has to cope with the "null" file written above.
        blocks.set(null, null);
        assertNotNull(BlocksConfig.getInstance());

        // The object stops right after the fixedTime key, so parsing fails partway through.
        Files.writeString(nexa.resolve("time_changer.json"), "{\"enabled\": true, \"fixedTime\": ");
        TimeChangerConfig.load();
        assertNotNull(TimeChangerConfig.getInstance(), "a cut-off file does not stop the load");

        String sky = "{\"customSkyColor\": true, \"primaryColor\": ";
        Files.writeString(nexa.resolve("sky_config.json"), sky);
        assertNotNull(SkyConfig.load());
        // Comparing the text after load shows the defaults stay in memory only and the broken file
        // is left unchanged.
        assertEquals(sky, Files.readString(nexa.resolve("sky_config.json")), "the user's file stays for them to mend");
    }

    @Test
    void scrollKeysAndFreelookPersistThroughTheirOwnSetters() {
        KeyBindConfig keys = KeyBindConfig.getInstance();
        // These setters must save by themselves, because no save call comes before the load below.
        keys.setEnabled(true);
        keys.setKey("scroll_up", 265);
        keys.setKey("scroll_down", 264);
        keys.removeKey("scroll_down");
        KeyBindConfig.load();
        assertTrue(KeyBindConfig.getInstance().enabled);
        assertEquals(265, KeyBindConfig.getInstance().getKey("scroll_up"));
        // getKey gives -1 for a key with no binding, so the removal was saved too.
        assertEquals(-1, KeyBindConfig.getInstance().getKey("scroll_down"), "removed key reads as unset");

        // FreelookConfig keeps its settings in static fields: save writes them, the next two lines
        // overwrite them in memory, and init must bring the saved values back.
        FreelookConfig.toggleMode = true;
        FreelookConfig.sensitivity = 2.5f;
        FreelookConfig.save();
        FreelookConfig.toggleMode = false;
        FreelookConfig.sensitivity = 1.0f;
        FreelookConfig.init();
        assertTrue(FreelookConfig.toggleMode);
        assertEquals(2.5f, FreelookConfig.sensitivity);
        FreelookConfig.toggleMode = false;
        FreelookConfig.sensitivity = 1.0f;
    }

    @Test
    void crosshairResetRestoresDefaultsAndClearsPixels() {
        CrosshairConfig config = CrosshairConfig.getInstance();
        config.style = "dot";
        config.size = 9f;
        config.customMode = true;
        // One non-zero pixel at GRID_CENTER lets the checks below show that reset clears the grid,
        // not only the other fields.
        config.customPixels[CrosshairConfig.GRID_CENTER] = 0xFFFFFFFF;
        config.reset();
        assertEquals("cross", config.style);
        assertEquals(5.0f, config.size);
        assertFalse(config.customMode);
        assertEquals(CrosshairConfig.GRID_SIZE * CrosshairConfig.GRID_SIZE, config.customPixels.length);
        assertTrue(java.util.Arrays.stream(config.customPixels).allMatch(p -> p == 0));
        CrosshairConfig.load();
        assertEquals("cross", CrosshairConfig.getInstance().style, "reset is saved");
    }

    @Test
    void dailyRewardStreakOnceADayAndDaySevenBonus() throws IOException {
        Files.createDirectories(nexa);
        // The last claim was yesterday, so the streak goes on, and with streak 6 the next claim is
        // day 7.
        String yesterday = LocalDate.now().minusDays(1).toString();
        Files.writeString(nexa.resolve("daily_reward.json"),
                "{\"lastClaimDate\":\"" + yesterday + "\",\"streak\":6,\"bestStreak\":6,\"points\":10}");
        DailyReward reward = DailyReward.load();
        assertEquals(7, reward.nextDay());
        int got = reward.claim();
        assertEquals(reward.rewardForDay(7), got);
        assertEquals(7, reward.streak);
        assertTrue(reward.bonusCapeUnlocked);
        assertEquals(10 + got, reward.points);
        // lastClaimDate is now today, so a second claim pays 0 and points stay at 10 + got.
        assertEquals(0, reward.claim(), "second claim the same day gives nothing");
        assertEquals(10 + got, DailyReward.load().points, "claim is saved");

        Files.writeString(nexa.resolve("daily_reward.json"),
                "{\"lastClaimDate\":\"" + LocalDate.now().minusDays(3) + "\",\"streak\":4,\"bestStreak\":4}");
        DailyReward missed = DailyReward.load();
        assertEquals(1, missed.nextDay(), "a missed day starts over");
        missed.claim();
        assertEquals(1, missed.streak);
        assertEquals(4, missed.bestStreak);
        assertFalse(missed.bonusCapeUnlocked);
    }
}
