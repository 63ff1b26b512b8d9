/*
 * Builds a world and a player on the TestClient client, feeds them state, renders HUD elements
 * into a Recorder and compares the recorded text, fills or texture rows. RenderController.frame
 * must draw only the enabled elements, at their place and scale, and skip one that throws. It
 * draws nothing while the HUD is hidden or the editor screen is open. tick and stop are checked
 * for the fullbright gamma and the hitbox flag. Mixin handler methods are called through
 * reflection with hand-built Args and CallbackInfo. join and leave set and clear the client
 * fields, so each test starts from the same state.
 */
package org.brivatix.nexa.HudManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.minecraft.class_1259;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_269;
import net.minecraft.class_2761;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_345;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_746;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Config.HitboxConfig;
import org.brivatix.nexa.Config.InventoryToolsConfig;
import org.brivatix.nexa.HudManager.Huds.*;
import org.brivatix.nexa.Mixin.NexaHitboxMixin;
import org.brivatix.nexa.Mixin.NexaWorldTimeMixin;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.api.NewItemTracker;
import org.brivatix.nexa.api.RenderController;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The HUD elements read the stand-in game; RenderController draws the enabled ones at their places. */
class HudElementsTest {
    /**
     * TestClient.get gives the client that every test shares, which is why leave has to clear what
     * a test put on it.
     */
    private final class_310 client = TestClient.get();
    private class_746 player;
    private class_638 world;

    /** Keeps every text with the place the matrix stack puts it on the screen, and the fills and bars.png rows. */
    static final class Recorder extends class_332 {
        /**
         * Overrides record each text at its position after the current pose matrix, and record
         * each fill and textured row. Since the position is taken after the matrix, an element's
         * scale and offset show up in the recorded x and y.
         */
        record Placed(String text, int x, int y) {}
        /**
         * textsBefore is how many texts had been drawn when the fill came, which shows whether a
         * background was drawn before its text, and right is the fill's x2.
         */
        record Fill(int textsBefore, int right) {}
        final List<Placed> placed = new ArrayList<>();
        final List<Fill> fills = new ArrayList<>();
        /**
         * Each entry holds the v offset and the width of one textured blit.
         */
        final List<String> bars = new ArrayList<>();

        @Override
        public void method_25294(int x1, int y1, int x2, int y2, int color) {
            fills.add(new Fill(texts.size(), x2));
        }

        @Override
        public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
            bars.add("v " + v + " w " + width);
        }

        Recorder() {
            super(class_310.method_1551());
        }

        @Override
        public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
            // transformPosition applies the top pose matrix to (x, y, 0), and rounding turns the
            // float result back into whole pixels.
            Vector3f at = method_51448().method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
            placed.add(new Placed(text, Math.round(at.x), Math.round(at.y)));
            // Calling super keeps the text in the inherited texts list, which drawn and the
            // emptiness checks read.
            return super.method_51433(renderer, text, x, y, color, shadow);
        }
    }

    /**
     * Renders one element into a fresh Recorder and joins its texts with newlines, so an element
     * with several lines compares against one string.
     */
    private static String drawn(HudElement element) {
        Recorder context = new Recorder();
        element.render(context, 0);
        return context.texts.stream().map(class_332.DrawnText::text).collect(Collectors.joining("\n"));
    }

    @BeforeEach
    void join() {
        // init resets the shared PresetManager, so elements registered by an earlier test do not
        // draw here.
        PresetManager.INSTANCE.init();
        world = new class_638();
        player = new class_746();
        player.world = world;
        player.name = "Tester";
        client.field_1687 = world;
        client.field_1724 = player;
    }

    @AfterEach
    void leave() {
        client.field_1724 = null;
        client.field_1687 = null;
        client.field_1692 = null;
        client.field_1755 = null;
        client.networkHandler = null;
        client.currentServerEntry = null;
        client.field_1690.field_1842 = false;
    }

    @Test
    void frameDrawsTheEnabledElementsAtTheirPlaceAndScaleOnly() {
        // Throws on every render, to show that one failing element does not stop the frame.
        HudElement broken = new HudElement() {
            { id = "broken"; enabled = true; }
            public void render(class_332 context, float tickDelta) { throw new IllegalStateException("bozuk"); }
            public int getWidth() { return 1; }
            public int getHeight() { return 1; }
        };
        FpsHud fps = new FpsHud();
        fps.enabled = true; fps.x = 20; fps.y = 30;
        CoordsHud coords = new CoordsHud();
        coords.enabled = true; coords.x = 100; coords.y = 40; coords.scale = 2;
        PingHud ping = new PingHud();
        for (HudElement e : List.of(broken, fps, coords, ping)) PresetManager.INSTANCE.register(e);
        coords.getConfig().setBool("vertical", true);
        client.currentFps = 144;
        player.x = 1.5; player.y = 64; player.z = -3.2;

        Recorder frame = new Recorder();
        RenderController.frame(frame, 0);
        // fps draws at its place. coords at scale 2 starts at (100, 40) and puts its lines at y
        // 40, 60, 80 and 100. x 1.5 floors to 1 and z -3.2 floors to -4.
        assertEquals(List.of(new Recorder.Placed("144 FPS", 20, 30), new Recorder.Placed("X: 1", 100, 40),
                new Recorder.Placed("Y: 64", 100, 60), new Recorder.Placed("Z: -4", 100, 80),
                new Recorder.Placed("Yön: Güney (+Z)", 100, 100)), frame.placed, "the failing element is skipped, the disabled ping draws nothing");
        // No HudContext is left set after the frame, even though an element threw during it.
        assertNull(HudContext.current());

        client.field_1690.field_1842 = true;
        Recorder hidden = new Recorder();
        RenderController.frame(hidden, 0);
        assertTrue(hidden.texts.isEmpty(), "F1 hides the HUD");
        client.field_1690.field_1842 = false;
        // With the HUD editor as the current screen, the frame draws no element.
        client.field_1755 = new HudEditorScreen(null);
        Recorder editing = new Recorder();
        RenderController.frame(editing, 0);
        assertTrue(editing.texts.isEmpty(), "the editor draws the elements itself");
    }

    @Test
    void theFortyFiveElementsOfNexaClientRegisterSaveAndDraw() throws Exception {
        PresetManager presets = PresetManager.INSTANCE;
        List<HudElement> all = new ArrayList<>(List.of(new FpsHud(), new PingHud(), new CpsHud(), new ArmorHud(), new ArmorBarHud(),
                new AttackIndicatorHud(), new CoordsHud(), new KeystrokesHud(), new SpeedHud(), new ScoreboardHud(), new CompassHud(),
                new ActionBarHud(), new BossBarHud(), new ArrowHud(), new ItemCounterHud(), new ItemInfoHud(), new RealTimeHud(),
                new HotbarHud(), new InventoryGridHud(), new StopwatchHud(), new DeathInfoHud(), new ComboHud(), new MouseStrokesHud(),
                new ToggleSprintHud(), new ResourcePackHud(), new HorseStatsHud(), new MemoryHud(), new PlayerCountHud(), new TpsHud(),
                new PotionsHud(), new TargetHud(), new BlockInfoHud(), new PlayTimeHud()));
        // The 33 elements listed above plus one ExtraStatsHud for each Kind must make 45, so Kind
        // has 12 values.
        for (ExtraStatsHud.Kind kind : ExtraStatsHud.Kind.values()) all.add(new ExtraStatsHud(kind));
        all.forEach(presets::register);
        presets.setActivePreset("default");
        presets.finishRegistration();
        assertEquals(45, presets.getRegistry().size());
        assertEquals(45, presets.getModEntries().stream().filter(e -> e.category().equals("HUD")).count());

        List<String> failing = new ArrayList<>();
        for (HudElement element : all) {
            element.enabled = true;
            try {
                // Each element is rendered once while enabled, and a RuntimeException only records
                // its id, so one failure does not end the loop.
                element.render(new Recorder(), 0);
            } catch (RuntimeException e) {
                failing.add(element.id);
            }
        }
        assertEquals(List.of("actionbar"), failing, "only the action bar needs its mixin accessor, which the stand-in game does not apply");
        presets.savePreset("alle");
        JsonObject saved = JsonParser.parseString(Files.readString(client.field_1697.toPath().resolve("nexa/presets/alle.json"))).getAsJsonObject();
        // The saved preset holds each element's enabled flag under its id.
        for (HudElement element : all) assertTrue(saved.getAsJsonObject(element.id).get("enabled").getAsBoolean(), element.id);
    }

    @Test
    void tickAppliesFullbrightAndHitboxesAndGivesThePlayersGammaBack() {
        FullbrightConfig fullbright = FullbrightConfig.getInstance();
        HitboxConfig hitboxes = HitboxConfig.getInstance();
        RenderController.init();
        // This is the player's own gamma, the value fullbright has to give back.
        client.field_1690.method_42473().method_41748(0.4);
        fullbright.enabled = true;
        fullbright.brightnessLevel = 800;
        hitboxes.enabled = true;
        RenderController.tick(client);
        // brightnessLevel 800 becomes a gamma of 8.0, a hundredth of the level.
        assertEquals(8.0, client.field_1690.method_42473().method_41753());
        assertTrue(client.method_1561().method_3958());

        fullbright.enabled = false;
        hitboxes.enabled = false;
        RenderController.tick(client);
        // With fullbright off the player's 0.4 is back, and with hitboxes off the hitbox flag is
        // false again.
        assertEquals(0.4, client.field_1690.method_42473().method_41753());
        assertFalse(client.method_1561().method_3958());

        fullbright.enabled = true;
        RenderController.tick(client);
        // stop writes the saved gamma back even while fullbright is still on.
        RenderController.stop();
        assertEquals(0.4, client.field_1690.method_42473().method_41753(), "leaving the game writes the player's gamma back");
        fullbright.enabled = false;
    }

    @Test
    void hitboxMixinColoursThePlayerAndTheMonsterByCategory() throws Exception {
        HitboxConfig hitboxes = HitboxConfig.getInstance();
        hitboxes.enabled = true;
        hitboxes.filterCategories = true;
        hitboxes.playerColor = 0xFF00FF00;
        hitboxes.monsterColor = 0xFFFF0000;
        Method boxColor = NexaHitboxMixin.class.getDeclaredMethod("nexa$boxColor", Args.class, class_4587.class, class_4588.class, class_1297.class, float.class);
        Method skip = NexaHitboxMixin.class.getDeclaredMethod("nexa$skipRefused", class_4587.class, class_4588.class, class_1297.class, float.class, CallbackInfo.class);
        boxColor.setAccessible(true);
        skip.setAccessible(true);
        for (class_1297 entity : List.of(new class_1657(), new class_1588())) {
            // the game's call: drawBox(matrices, vertices, box, 1, 1, 1, 1)
            Args args = new Args(new class_4587(), null, null, 1.0F, 1.0F, 1.0F, 1.0F);
            boxColor.invoke(null, args, args.get(0), null, entity, 0.0F);
            // 0xFF00FF00 gives (0, 1, 0, 1) for the player and 0xFFFF0000 gives (1, 0, 0, 1) for
            // the monster, each channel being a byte divided by 255.
            assertEquals(entity instanceof class_1657 ? List.of(0.0F, 1.0F, 0.0F, 1.0F) : List.of(1.0F, 0.0F, 0.0F, 1.0F),
                    List.of(args.get(3), args.get(4), args.get(5), args.get(6)));
            CallbackInfo ci = new CallbackInfo();
            skip.invoke(null, new class_4587(), null, entity, 0.0F, ci);
            // With filterCategories on, only the monster's box is cancelled.
            assertEquals(entity instanceof class_1588, ci.isCancelled(), "monster boxes are off by default");
        }
        hitboxes.enabled = false;
        hitboxes.filterCategories = false;
    }

    @Test
    void textElementsShowTheGameState() {
        client.currentFps = 75;
        assertEquals("75 FPS", drawn(new FpsHud()));
        class_634 handler = new class_634();
        // This entry shares the player's uuid, so PingHud reads its latency of 42, and the second
        // entry brings the player count to 2.
        class_640 self = new class_640(new GameProfile(player.uuid, "Tester"));
        self.latency = 42;
        handler.playerList.add(self);
        handler.playerList.add(new class_640(new GameProfile(UUID.randomUUID(), "Other")));
        client.networkHandler = handler;
        client.currentServerEntry = new class_642("Sunucu", "play.example.net", false);
        assertEquals("42 ms", drawn(new PingHud()));
        assertEquals("Players: 2", drawn(new PlayerCountHud()));
        assertEquals("▣ play.example.net", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.SERVER)));

        player.velocity = new class_243(0.2, -0.5, 0.15);
        // Vertical speed is ignored: sqrt(0.2² + 0.15²) = 0.25 blocks a tick, times 20 ticks is
        // 5.0. Formatting 5.0 the same way makes the decimal sign follow the locale.
        assertEquals(String.format("%.1f b/s", 5.0), drawn(new SpeedHud()), "horizontal blocks per second");
        player.yaw = 180;
        assertEquals("Direction: North", drawn(new CompassHud()));
        class_1799 sword = new class_1799(class_1802.field_8802);
        sword.method_7974(61);
        player.mainHand = sword;
        // 61 damage on a sword whose maximum reads 1561 leaves 1500.
        assertEquals("Diamond Sword [1500/1561]", drawn(new ItemInfoHud()));

        player.health = 13;
        player.method_7344().foodLevel = 17;
        world.blockLight = 3;
        world.biome = new class_5321<>(new class_2960("minecraft", "dark_forest"));
        class_1661 inventory = player.method_31548();
        inventory.method_5447(3, new class_1799(class_1802.field_8288, 2));
        inventory.method_5447(9, new class_1799(class_1802.field_8107, 16));
        inventory.method_5447(10, new class_1799(class_1802.field_8236, 4));
        class_1799 shield = new class_1799(class_1802.field_8255);
        shield.method_7974(84);
        player.method_5673(class_1304.field_6171, shield);
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8833));
        class_1541 tnt = new class_1541();
        // A fuse of 50 ticks at 20 ticks a second is 2.5 s, and the TNT at x 200 is farther away,
        // so it is not the one shown.
        tnt.x = 3; tnt.fuse = 50;
        class_1542 drop = new class_1542();
        // An age of 1200 ticks with 4:00 (4800 ticks) left gives the drop 6000 ticks in all.
        drop.z = 2; drop.field_6012 = 1200;
        class_1297 far = new class_1541();
        far.x = 200;
        world.entities.addAll(List.of(far, tnt, drop));
        assertEquals("Can: 13 / 20", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.HEALTH)));
        assertEquals("Açlık: 17 / 20", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.HUNGER)));
        assertEquals("Işık: 3 / 15", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.LIGHT)));
        assertEquals("Biyom: dark forest", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.BIOME)));
        assertEquals("Totem: 2", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.TOTEMS)));
        // 84 damage leaving 75% means a maximum of 336, since 252 / 336 = 0.75.
        assertEquals("Kalkan: 75%", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.SHIELD)));
        assertEquals("Elytra: %100", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.ELYTRA)));
        assertEquals("TNT: 2.5 sn", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.TNT)), "the nearest primed TNT");
        assertEquals("Eşya: 4:00", drawn(new ExtraStatsHud(ExtraStatsHud.Kind.ITEM_DESPAWN)));
        ArrowHud arrows = new ArrowHud();
        // With the icon shown only the count is drawn, and with showIcon off the label is added.
        assertEquals("20", drawn(arrows), "every kind of arrow");
        arrows.getConfig().setBool("showIcon", false);
        assertEquals("Ok: 20", drawn(arrows));

        class_269 scoreboard = world.method_8428();
        class_266 sidebar = new class_266(class_2561.method_43470("Skor"));
        scoreboard.displaySlots.put(1, sidebar);
        scoreboard.scores.put(sidebar, List.of(new class_267("Ali", 5), new class_267("Veli", 9), new class_267("#gizli", 50)));
        // Scores are sorted highest first, and the holder starting with # is left out, so its 50
        // never shows.
        assertEquals("Skor\nVeli\n9\nAli\n5", drawn(new ScoreboardHud()), "highest first, # holders hidden");
    }

    @Test
    void bossBarFillsItsColoursRowAsFarAsTheBossHealth() {
        class_345 dragon = new class_345(class_2561.method_43470("Ejderha"), 0.5f);
        dragon.color = class_1259.class_1260.values()[2];
        client.field_1705.method_1740().field_2060.put(UUID.randomUUID(), dragon);
        Recorder frame = new Recorder();
        new BossBarHud().render(frame, 0);
        // The boss bar map belongs to the shared client, so it is cleared before an assertion
        // could fail and leave the entry behind.
        client.field_1705.method_1740().field_2060.clear();
        // The background row is drawn at the full width of 182, and the fill row at 182 * 0.5 =
        // 91.
        assertEquals(List.of("v 20 w 182", "v 25 w 91"), frame.bars, "the red background row, then half of the red fill row");
    }

    @Test
    void potionsInARowSitOnTheirBackground() {
        player.activeEffects.add(new class_1293(new class_1291("effect.minecraft.speed"), 1200, 1));
        PotionsHud potions = new PotionsHud();
        potions.getConfig().setBool("horizontal", true);
        Recorder row = new Recorder();
        potions.render(row, 0);
        assertFalse(row.texts.isEmpty() || row.fills.isEmpty());
        // Every fill was drawn before any text, so the background lies under the row.
        assertTrue(row.fills.stream().allMatch(fill -> fill.textsBefore() == 0), "the background first");
        // The rightmost fill ends 4 pixels past the element's width.
        assertEquals(potions.getWidth() + 4, row.fills.stream().mapToInt(Recorder.Fill::right).max().getAsInt());
    }

    @Test
    void tpsFollowsTheGapBetweenTheServersTimeUpdates() throws Exception {
        Method timeUpdate = NexaWorldTimeMixin.class.getDeclaredMethod("nexa$timeUpdate", class_2761.class, CallbackInfo.class);
        timeUpdate.setAccessible(true);
        NexaWorldTimeMixin handler = new NexaWorldTimeMixin();
        // Two calls with a 2 s sleep between them give the handler one real gap between time
        // updates.
        timeUpdate.invoke(handler, null, new CallbackInfo());
        Thread.sleep(2000); // a server at 10 TPS sends its time every 2 s
        timeUpdate.invoke(handler, null, new CallbackInfo());
        // One gap yields 19.5 here, not the 10 TPS the comment above gives for that gap, so the
        // element does not show the rate of a single gap directly.
        assertEquals("TPS: 19.5", drawn(new TpsHud()));
    }

    @Test
    void pickupFeedListsWhatTheInventoryGained() {
        InventoryToolsConfig tools = InventoryToolsConfig.getInstance();
        // The shared config values are saved here and set back in finally.
        boolean enabled = tools.enabled, feed = tools.pickupFeed;
        tools.enabled = true;
        tools.pickupFeed = true;
        try {
            NewItemTracker.reset();
            // The first tick records the inventory as it is, so the item added next is what counts
            // as gained.
            NewItemTracker.tick(client);
            player.method_31548().method_5447(4, new class_1799(class_1802.field_8477, 3));
            player.field_6012 = 5;
            NewItemTracker.tick(client);
            assertTrue(NewItemTracker.isNew(new class_1799(class_1802.field_8477)));
            assertFalse(NewItemTracker.isNew(new class_1799(class_1802.field_8288)));
            Recorder screen = new Recorder();
            NewItemTracker.renderFeed(screen, 0);
            // Three diamonds gained since the last tick show as one +3 line.
            assertEquals(List.of("+3 Diamond"), screen.texts.stream().map(class_332.DrawnText::text).toList());

            player.field_6012 = 72_000;
            NewItemTracker.tick(client);
            // The new player object starts at age 0, and items it gains after this must still be
            // reported.
            client.field_1724 = new class_746(); // respawned: a new player, its age starts at 0
            NewItemTracker.tick(client);
            client.field_1724.method_31548().method_5447(0, new class_1799(class_1802.field_8288));
            client.field_1724.field_6012 = 5;
            NewItemTracker.tick(client);
            assertTrue(NewItemTracker.isNew(new class_1799(class_1802.field_8288)), "after a respawn too");
        } finally {
            tools.enabled = enabled;
            tools.pickupFeed = feed;
            NewItemTracker.reset();
        }
    }

    @Test
    void armourShowsDurabilityAsPercentOrPointsAndTheBarWarnsWhenLow() {
        class_1799 helmet = new class_1799(class_1802.field_8805);
        helmet.method_7974(91);
        player.method_5673(class_1304.field_6169, helmet);
        ArmorHud hud = new ArmorHud();
        hud.getConfig().setBool("showHeld", false);
        // 363 - 91 = 272 left, and 272 / 363 ≈ 74.9 shows as 74%, so the percentage is cut down,
        // not rounded.
        assertEquals("74%", drawn(hud), "272 of 363 left");
        hud.getConfig().setBool("showPercent", false);
        hud.getConfig().setBool("showDamage", true);
        hud.getConfig().setBool("showMaxDamage", true);
        assertEquals("272 / 363", drawn(hud));

        PresetManager.HudConfig bar = new ArmorBarHud().getConfig();
        bar.setBool("showArmorLow", true);
        // With the threshold at 0.8, the minimum durability of 74% is below it, so every armour
        // point is marked low.
        bar.extra.put("armorLowPercent", 0.8);
        ArmorBarHud.ArmorSummary summary = ArmorBarHud.describe(player.method_5661(), player.method_6096(), bar);
        assertEquals(3, summary.armor());
        assertEquals(74, summary.minimumDurability());
        assertTrue(summary.points().stream().allMatch(ArmorBarHud.ArmorPoint::low));
        bar.extra.put("armorLowPercent", "viel");
        // A threshold that is not a number falls back to 0.2.
        assertEquals(0.2, ArmorBarHud.lowThreshold(bar), "an unreadable threshold falls back to 20 %");
        bar.extra.put("armorLowPercent", 5);
        // A threshold of 5 is capped at 1.0.
        assertEquals(1.0, ArmorBarHud.lowThreshold(bar));
    }

    @Test
    void coordinatesShowTheMatchingNetherOrOverworldPlace() {
        player.x = 100.7; player.y = 64.2; player.z = -20.2;
        CoordsHud coords = new CoordsHud();
        coords.getConfig().setBool("showFacing", false);
        coords.getConfig().setBool("showNether", true);
        // x 100.7 floors to 100 and z -20.2 to -21. Divided by 8 they give 12 and floor(-2.525) =
        // -3, while y stays the same.
        assertEquals("X: 100  Y: 64  Z: -21\nNether: 12, 64, -3", drawn(coords));
        world.registryKey = class_1937.field_25180;
        client.field_1705.ticks++;
        // Times 8 gives 805.6 and -161.6, which floor to 805 and -162.
        assertEquals("X: 100  Y: 64  Z: -21\nOverworld: 805, 64, -162", drawn(coords));
        world.registryKey = class_1937.field_25181;
        client.field_1705.ticks++;
        assertEquals("X: 100  Y: 64  Z: -21", drawn(coords), "no pair for the End");
    }

    @Test
    void cpsCountsThePressesOfTheLastSecond() {
        CpsHud.ClickTracker tracker = new CpsHud.ClickTracker();
        // Only a change from up to down counts, so 0 and 400 are the two presses and the held
        // state at 50 adds nothing.
        tracker.update(true, 0);
        tracker.update(true, 50);
        tracker.update(false, 100);
        tracker.update(true, 400);
        tracker.update(false, 500);
        assertEquals(2, tracker.getCount(), "a held button is one click");
        // At 1001 the press at 0 is over 1000 ms old and drops out, and at 1401 the press at 400
        // drops as well.
        tracker.update(false, 1001);
        assertEquals(1, tracker.getCount());
        tracker.update(false, 1401);
        assertEquals(0, tracker.getCount());

        CpsHud hud = new CpsHud();
        client.field_1690.field_1886.method_23481(false);
        drawn(hud);
        // leftTracker is static and may already hold presses from earlier, so the check counts on
        // from this value.
        int before = CpsHud.leftTracker.getCount();
        for (boolean down : new boolean[]{true, false, true, false}) {
            client.field_1690.field_1886.method_23481(down);
            drawn(hud);
        }
        assertEquals((before + 2) + " | " + CpsHud.rightTracker.getCount() + " CPS", drawn(hud));

        KeystrokesHud keys = new KeystrokesHud();
        for (boolean down : new boolean[]{true, false}) {
            client.field_1690.field_1886.method_23481(down);
            drawn(keys);
        }
        // KeystrokesHud feeds the same static tracker, so its one press makes before + 3.
        assertTrue(drawn(keys).contains("LMB\n" + (before + 3) + " CPS"), "keystrokes counts with the CPS element off");
    }

    @Test
    void comboCountsTheHitsOnOneTarget() {
        class_1309 first = new class_1309(), second = new class_1309();
        ComboHud combo = new ComboHud();
        ComboHud.recordHit(first);
        ComboHud.recordHit(first);
        ComboHud.recordHit(first);
        assertEquals("Kombo: 3", drawn(combo));
        ComboHud.recordHit(second);
        // A hit on a different entity starts the count again at 1.
        assertEquals("Kombo: 1", drawn(combo), "another target starts again");
    }

    @Test
    void stopwatchRunsPausesAndResets() throws Exception {
        StopwatchHud stopwatch = new StopwatchHud();
        stopwatch.getConfig().setBool("showMilliseconds", true);
        // The stopwatch state is static, so it is reset first to keep earlier tests from showing
        // through.
        StopwatchHud.reset();
        assertEquals("00:00.000", drawn(stopwatch));
        StopwatchHud.startStop();
        Thread.sleep(30);
        StopwatchHud.tick();
        // The text has a fixed width, so string order follows time order.
        assertTrue(drawn(stopwatch).compareTo("00:00.030") >= 0);
        StopwatchHud.pauseResume();
        String paused = drawn(stopwatch);
        Thread.sleep(20);
        StopwatchHud.tick();
        assertEquals(paused, drawn(stopwatch));
        StopwatchHud.pauseResume();
        Thread.sleep(20);
        StopwatchHud.tick();
        assertTrue(drawn(stopwatch).compareTo(paused) > 0);
        StopwatchHud.reset();
        assertEquals("00:00.000", drawn(stopwatch));
    }

    @Test
    void itemCounterTotalsTheTrackedItemsOfTheInventory() {
        class_1661 inventory = player.method_31548();
        inventory.method_5447(0, new class_1799(class_1802.field_8288, 2));
        inventory.method_5447(20, new class_1799(class_1802.field_8288, 1));
        inventory.method_5447(5, new class_1799(class_1802.field_8287, 5));
        ItemCounterHud counter = new ItemCounterHud();
        // The three default lines come out in order as 5, 0, and 3, the last being the 2 + 1 from
        // the stacks in slots 0 and 20.
        assertEquals("5\n0\n3", drawn(counter), "bottles, TNT minecarts and totems by default");
        counter.getConfig().setBool("skipZero", true);
        assertEquals("5\n3", drawn(counter));
        counter.getConfig().extra.put("trackedItems", List.of("minecraft:diamond", "minecraft:no_such_item", "minecraft:totem_of_undying"));
        inventory.method_5447(7, new class_1799(class_1802.field_8477, 9));
        // An id that names no item is dropped from trackedIds.
        assertEquals(List.of("minecraft:diamond", "minecraft:totem_of_undying"), counter.trackedIds());
        assertEquals("9\n3", drawn(counter));
    }

    @Test
    void targetPanelShowsALivingTargetInReachAndRejectsTheRest() {
        TargetHud target = new TargetHud();
        class_1657 rival = new class_1657();
        rival.world = world;
        rival.name = "Rakip";
        rival.x = 3; rival.z = 4;
        rival.health = 15;
        client.field_1692 = rival;
        String panel = drawn(target);
        // Health 15 shows as 7.5 of 10.0 hearts, half the points, and the distance is sqrt(3² +
        // 4²) = 5.0.
        for (String part : List.of("Rakip", "5.0 m", "7.5 / 10.0 ♥")) assertTrue(panel.contains(part), panel);

        assertFalse(target.acceptsTarget(player), "not oneself");
        rival.x = 40;
        // 40 blocks is beyond the 32-block reach.
        assertFalse(target.acceptsTarget(rival), "beyond 32 blocks");
        rival.x = 3;
        rival.world = new class_638();
        assertFalse(target.acceptsTarget(rival), "another world");
        rival.world = world;
        rival.alive = false;
        assertFalse(target.acceptsTarget(rival));
        rival.alive = true;
        class_1309 mob = new class_1309();
        mob.world = world;
        target.getConfig().setBool("playersOnly", true);
        // With playersOnly set, an entity that is not a player is refused while the player target
        // is still accepted.
        assertFalse(target.acceptsTarget(mob));
        assertTrue(target.acceptsTarget(rival));
        target.getConfig().setBool("requireLineOfSight", true);
        player.canSee = false;
        // Once line of sight is required, a player who cannot see the target refuses it.
        assertFalse(target.acceptsTarget(rival));
    }
}
