/*
 * Registers the mod's client-side startup work and its per-tick behaviour. onInitializeClient
 * wires attack, shutdown, resource-reload and HUD-render listeners, loads the configs, registers
 * every HUD with PresetManager and sets up cosmetics, then installs one end-of-tick callback that
 * drives the tickers, stopwatch keys, profile-import polling and the settings key. Scroll keys are
 * handled separately: onKeyEvent tracks when each scroll key was first pressed, and
 * handleScrollAction turns the accelerated amount into screen scrolling or player changes. A
 * one-time options change runs once the client has started, guarded by a marker file in the config
 * directory.
 */
package org.brivatix.nexa;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1157;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.brivatix.nexa.Config.AutoTextConfig;
import org.brivatix.nexa.Config.FreelookConfig;
import org.brivatix.nexa.Config.CrosshairConfig;
import org.brivatix.nexa.Config.FeatherImporter;
import org.brivatix.nexa.Config.FogConfig;
import org.brivatix.nexa.Config.FullbrightConfig;
import org.brivatix.nexa.Config.KeyBindConfig;
import org.brivatix.nexa.Config.ModuleConfigs;
import org.brivatix.nexa.Config.MotionBlurConfig;
import org.brivatix.nexa.Config.OutlineConfig;
import org.brivatix.nexa.Config.SkinConfig;
import org.brivatix.nexa.Config.SkyConfig;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.HudManager.PresetManager;
import org.brivatix.nexa.HudManager.Huds.AttackIndicatorHud;
import org.brivatix.nexa.HudManager.Huds.SpeedHud;
import org.brivatix.nexa.HudManager.Huds.StopwatchHud;
import org.brivatix.nexa.HudManager.Huds.TargetHud;
import org.brivatix.nexa.HudManager.Huds.ToggleSprintHud;
import org.brivatix.nexa.HudManager.Huds.ExtraStatsHud;
import org.brivatix.nexa.HudManager.Huds.TpsHud;
import org.brivatix.nexa.HudManager.Huds.ArmorBarHud;
import org.brivatix.nexa.HudManager.Huds.ArrowHud;
import org.brivatix.nexa.HudManager.Huds.BossBarHud;
import org.brivatix.nexa.HudManager.Huds.ComboHud;
import org.brivatix.nexa.HudManager.Huds.CompassHud;
import org.brivatix.nexa.HudManager.Huds.FpsHud;
import org.brivatix.nexa.HudManager.Huds.HorseStatsHud;
import org.brivatix.nexa.HudManager.Huds.HotbarHud;
import org.brivatix.nexa.HudManager.Huds.ItemCounterHud;
import org.brivatix.nexa.HudManager.Huds.KeystrokesHud;
import org.brivatix.nexa.HudManager.Huds.MouseStrokesHud;
import org.brivatix.nexa.HudManager.Huds.PingHud;
import org.brivatix.nexa.HudManager.Huds.PlayTimeHud;
import org.brivatix.nexa.HudManager.Huds.PotionsHud;
import org.brivatix.nexa.HudManager.Huds.ArmorHud;
import org.brivatix.nexa.HudManager.Huds.CpsHud;
import org.brivatix.nexa.HudManager.Huds.CoordsHud;
import org.brivatix.nexa.HudManager.Huds.ScoreboardHud;
import org.brivatix.nexa.HudManager.Huds.ActionBarHud;
import org.brivatix.nexa.HudManager.Huds.DeathInfoHud;
import org.brivatix.nexa.HudManager.Huds.InventoryGridHud;
import org.brivatix.nexa.HudManager.Huds.ItemInfoHud;
import org.brivatix.nexa.HudManager.Huds.RealTimeHud;
import org.brivatix.nexa.HudManager.Huds.BlockInfoHud;
import org.brivatix.nexa.HudManager.Huds.MemoryHud;
import org.brivatix.nexa.HudManager.Huds.PlayerCountHud;
import org.brivatix.nexa.HudManager.Huds.ResourcePackHud;
import org.brivatix.nexa.Screen.HudEditorScreen;
import org.brivatix.nexa.Screen.MainMenuScreen;
import org.brivatix.nexa.Screen.ModMenuScreen;
import org.brivatix.nexa.Screen.Widget.UiIcons;
import org.brivatix.nexa.api.ServerProfiles;
import org.brivatix.nexa.api.BackupManager;
import org.brivatix.nexa.api.WorldTransitionTicker;
import org.brivatix.nexa.api.CosmeticTextures;
import org.brivatix.nexa.api.ColorGradeRenderer;
import org.brivatix.nexa.api.ModuleInitializer;
import org.brivatix.nexa.api.TargetDistanceTracker;
import org.brivatix.nexa.api.FeedbackSubmitter;
import org.brivatix.nexa.api.FreelookController;
import org.brivatix.nexa.api.NewItemTracker;
import org.brivatix.nexa.api.TabBadges;
import org.brivatix.nexa.api.RenderController;
import org.brivatix.nexa.api.PvpBoost;
import org.brivatix.nexa.api.AutoReconnect;
import org.brivatix.nexa.api.ServerIcons;
import org.brivatix.nexa.api.SessionTicker;
import org.brivatix.nexa.api.StatusTicker;
import org.brivatix.nexa.api.StateSyncTicker;
import org.brivatix.nexa.api.ClientWatcher;
import org.brivatix.nexa.hooks.keys.KeyBindings;
import org.brivatix.nexa.cosmetic.CosmeticRenderType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton: the instance Fabric creates is stored in INSTANCE during initialization, and the
 * scroll-key and poll fields below are per-instance state shared between the tick callback and the
 * key handler.
 */
@Environment(EnvType.CLIENT)
public class NexaClient implements ClientModInitializer {


    public static final Logger LOGGER = LoggerFactory.getLogger("Nexa Client");
    /**
     * Fetched once when the object is constructed and reused by the scroll, key and options code
     * below instead of calling class_310.method_1551() each time.
     */
    private final class_310 minecraft = class_310.method_1551();
    /**
     * Null until onInitializeClient runs; getInstance returns whatever is stored here.
     */
    private static NexaClient INSTANCE;

    /**
     * Millisecond timestamps of the first PRESS of each scroll key, reset to -1 on RELEASE;
     * holdAcceleration measures hold time from these.
     */
    private long scrollUpHeldSince   = -1L;
    private long scrollDownHeldSince = -1L;

    /**
     * Set to true before the tick callback is registered; it gates the 100-tick profile poll.
     */
    private boolean clientReady;
    /**
     * Counts ticks since the last profile poll and is reset to 0 each time it reaches 100.
     */
    private int profilePollTicks;

    @Override
    public void onInitializeClient() {
        RenderController.init();
        LOGGER.info("Nexa Client: Starting initialization...");
        CosmeticRenderType.init();
        MainMenuScreen.fetchPartnerServersAsync();

        KeyBindings.init();

        // Acts only when world.field_9236 is true and the attacker is the client's own field_1724
        // player; every path returns class_1269.field_5811, whichever branches ran.
        AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
            if (world.field_9236 && player == class_310.method_1551().field_1724) {
                TargetDistanceTracker.record(player, target, hitResult);
                if (FreelookController.active) FreelookController.stopFreelook(class_310.method_1551());
                // A class_1309 target feeds both TargetHud and ComboHud; the class_1657 check
                // below is separate, so a target matching both types also starts PvpBoost combat.
                if (target instanceof class_1309 livingTarget) {
                    TargetHud.setCombatTarget(livingTarget);
                    ComboHud.recordHit(livingTarget);
                }
                if (target instanceof class_1657) PvpBoost.startCombat();
            }
            return class_1269.field_5811;
        });

        // Shutdown releases state in this order: render controller, server profile restore with
        // false, colour grade, server icons, then UI icons.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            RenderController.stop();
            ServerProfiles.restore(client, false);
            ColorGradeRenderer.close();
            ServerIcons.clear();
            UiIcons.destroy();
        });
        // On every resource reload, ColorGradeRenderer.close is handed to execute() on the client
        // instance rather than called directly inside the listener.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            public class_2960 getFabricId() { return new class_2960("nexa", "color_grade"); }
            public void method_14491(class_3300 resourceManager) {
                class_310.method_1551().execute(ColorGradeRenderer::close);
            }
        });

        // Assigned before ModuleInitializer.init, so code it reaches can already get a non-null
        // getInstance().
        INSTANCE = this;

        ModuleInitializer.init();

        // Both HUD render hooks are registered here, the new-item feed first and the render
        // controller frame second.
        HudRenderCallback.EVENT.register(NewItemTracker::renderFeed);
        HudRenderCallback.EVENT.register(RenderController::frame);

        // All configs load before PresetManager.init and the HUD registrations that follow.
        FreelookConfig.init();
        ClientConfig.load();
        OutlineConfig.load();
        FullbrightConfig.load();
        MotionBlurConfig.load();
        FogConfig.load();
        CrosshairConfig.load();
        AutoTextConfig.load();
        SkyConfig.load();
        // init must run before any register call, and finishRegistration only after the last one
        // below.
        PresetManager.INSTANCE.init();
        PresetManager.INSTANCE.register(new FpsHud());
        PresetManager.INSTANCE.register(new PingHud());

        PresetManager.INSTANCE.register(new CpsHud());

        PresetManager.INSTANCE.register(new ArmorHud());
        PresetManager.INSTANCE.register(new ArmorBarHud());
        PresetManager.INSTANCE.register(new AttackIndicatorHud());
        PresetManager.INSTANCE.register(new CoordsHud());
        PresetManager.INSTANCE.register(new KeystrokesHud());
        PresetManager.INSTANCE.register(new SpeedHud());
        PresetManager.INSTANCE.register(new ScoreboardHud());
        PresetManager.INSTANCE.register(new CompassHud());
        PresetManager.INSTANCE.register(new ActionBarHud());
        PresetManager.INSTANCE.register(new BossBarHud());
        PresetManager.INSTANCE.register(new ArrowHud());
        PresetManager.INSTANCE.register(new ItemCounterHud());
        PresetManager.INSTANCE.register(new ItemInfoHud());
        PresetManager.INSTANCE.register(new RealTimeHud());
        PresetManager.INSTANCE.register(new HotbarHud());
        PresetManager.INSTANCE.register(new InventoryGridHud());
        PresetManager.INSTANCE.register(new StopwatchHud());
        PresetManager.INSTANCE.register(new DeathInfoHud());
        PresetManager.INSTANCE.register(new ComboHud());
        PresetManager.INSTANCE.register(new MouseStrokesHud());
        PresetManager.INSTANCE.register(new ToggleSprintHud());
        PresetManager.INSTANCE.register(new ResourcePackHud());
        PresetManager.INSTANCE.register(new HorseStatsHud());
        PresetManager.INSTANCE.register(new MemoryHud());
        PresetManager.INSTANCE.register(new PlayerCountHud());
        PresetManager.INSTANCE.register(new TpsHud());
        PresetManager.INSTANCE.register(new PotionsHud());
        PresetManager.INSTANCE.register(new TargetHud());
        PresetManager.INSTANCE.register(new BlockInfoHud());
        PresetManager.INSTANCE.register(new PlayTimeHud());
        // Registers one ExtraStatsHud for each ExtraStatsHud.Kind value, so adding a Kind adds a
        // HUD with no change here.
        for (ExtraStatsHud.Kind kind : ExtraStatsHud.Kind.values()) PresetManager.INSTANCE.register(new ExtraStatsHud(kind));

        PresetManager.INSTANCE.finishRegistration();

        // The skin is always initialized; the cape is updated only when capeEnabled is true and
        // capeUrl is non-null.
        SkinConfig instance = SkinConfig.getInstance();
        CosmeticTextures.initializeSkin();

        if (instance.capeEnabled && instance.capeUrl != null) {
            CosmeticTextures.updateCape(instance.capeUrl);
        }

        clientReady = true;

        // Runs at the end of every client tick; the tickers run in this fixed order before the
        // key, poll and player-dependent steps.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            WorldTransitionTicker.tick(client);
            ServerProfiles.tick(client);
            RenderController.tick(client);
            FeedbackSubmitter.tick(client);
            SessionTicker.tick(client);
            ModuleConfigs.applyDeferredOptions();
            BackupManager.tick(client);
            StatusTicker.tick(client);
            StateSyncTicker.tick(client);
            ClientWatcher.tick(client);
            NewItemTracker.tick(client);
            AutoReconnect.tick(client);
            // getComponent can return null, so syncVanillaOptions is called only when a
            // ToggleSprintHud is found.
            ToggleSprintHud ts =
                    PresetManager.INSTANCE.getComponent(ToggleSprintHud.class);
            if (ts != null) ts.syncVanillaOptions();
            // The stopwatch is advanced before the start/stop, pause and reset key loops below
            // drain their presses.
            StopwatchHud.tick();
            DeathInfoHud.tick(client);
            while (KeyBindings.stopwatchStartStop.method_1436()) StopwatchHud.startStop();
            while (KeyBindings.stopwatchPause.method_1436())     StopwatchHud.pauseResume();
            while (KeyBindings.stopwatchReset.method_1436())     StopwatchHud.reset();
            TabBadges.tick(client);
            PvpBoost.tick(client);

            // Every 100 ticks, re-check for a pending profile import and refresh an open mod menu
            if (clientReady && ++profilePollTicks >= 100) {
                // Resetting here makes the poll fire on every 100th tick: the counter runs 1 to
                // 100, fires, and starts again from 0.
                profilePollTicks = 0;
                // Acts only when importPending() is true and the open screen is a ModMenuScreen.
                // It then selects the "feather-import" profile and calls method_25423 with the
                // client and the two sizes from method_22683().
                if (FeatherImporter.importPending() && client.field_1755 instanceof ModMenuScreen modMenu) {
                    modMenu.selectProfile("feather-import");
                    modMenu.method_25423(client, client.method_22683().method_4486(), client.method_22683().method_4502());
                }
            }

            // Runs before the player null check, so freelook is ticked even when field_1724 is
            // null; everything after the return needs a player.
            FreelookController.tick();

            if (client.field_1724 == null) return;

            // Keeps calling method_1436 until it returns false. While a screen is open, continue
            // skips opening the editor but still drains the presses, so they are not acted on
            // later.
            while (KeyBindings.nexasettings.method_1436()) {
                if (client.field_1755 != null) continue;
                client.method_1507(new HudEditorScreen(null));
            }

        });
        // Once the client has started, the one-time options change runs first, then
        // importPending() is called and its result is discarded.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            checkAndDisableBloat();
            FeatherImporter.importPending();
        });
    }

    /**
     * Does nothing when method_18506() is non-null. Otherwise it routes the amount to the open
     * screen if field_1755 is set, or to the player if field_1724 is set.
     */
    private void handleScrollAction(double horizontalScroll, double verticalScroll) {
        if (minecraft.method_18506() != null) return;

        boolean invertScroll        = minecraft.field_1690.method_42439().method_41753();
        double  scrollSpeedModifier = minecraft.field_1690.method_41806().method_41753();
        // When invertScroll is true, the vertical amount is reduced to its sign before scaling.
        // With vertical 4.0 and modifier 1.0, the result is 4.0 when false and 1.0 when true.
        double  adjustedVertical    = (invertScroll ? Math.signum(verticalScroll) : verticalScroll) * scrollSpeedModifier;

        if (minecraft.field_1755 != null) {
            // Rescales the raw cursor position by the ratio of two window sizes. For example, raw
            // X 960 with method_4486 returning 480 and method_4489 returning 1920 gives 240.
            double mouseX = minecraft.field_1729.method_1603() * minecraft.method_22683().method_4486() / minecraft.method_22683().method_4489();
            double mouseY = minecraft.field_1729.method_1604() * minecraft.method_22683().method_4502() / minecraft.method_22683().method_4506();
            double adjustedHorizontal = (invertScroll ? Math.signum(horizontalScroll) : horizontalScroll) * scrollSpeedModifier;

            // Only the vertical amount is passed to the screen, followed by method_37069.
            minecraft.field_1755.method_25401(mouseX, mouseY, adjustedVertical);
            minecraft.field_1755.method_37069();
        } else if (minecraft.field_1724 != null) {
            // steps is -1, 0 or 1, so hold acceleration is lost here: an amount of 4.0 still moves
            // one step.
            int steps = (int) Math.signum(adjustedVertical);
            if (!minecraft.field_1724.method_7325()) {
                try {
                    class_746 player = minecraft.field_1724;
                    if (player != null) {
                        // The current value of field_7545 is read directly, then written back
                        // through reflection on class_1661.
                        int     currentSlot    = player.method_31548().field_7545;
                        Field   selectedField  = class_1661.class.getDeclaredField("field_7545");
                        selectedField.setAccessible(true);
                        // The new value is currentSlot - steps, passed to class_3532.method_15340
                        // with the bounds 0 and 8. For example, slot 3 with one step up gives 2.
                        selectedField.set(player.method_31548(), class_3532.method_15340(currentSlot - steps, 0, 8));
                    }
                } catch (IllegalAccessException | NoSuchFieldException exception) {
                    exception.printStackTrace();
                }
            } else if (minecraft.field_1705.method_1739().method_1980()) {
                minecraft.field_1705.method_1739().method_1976(-steps);
            } else {
                // Otherwise the value from method_7252 moves by 0.005 per step, with the bounds
                // 0.0 and 0.2. For example, 0.1 with one step gives 0.105.
                float newSpeed = class_3532.method_15363(minecraft.field_1724.method_31549().method_7252() + steps * 0.005f, 0.0f, 0.2f);
                minecraft.field_1724.method_31549().method_7248(newSpeed);
            }
        }
    }

    /**
     * Maps hold time to a multiplier: under 300 ms gives 1.0, under 800 ms gives 2.0, and longer
     * gives 4.0. For example, 500 ms gives 2.0. If heldSince is -1, held is about the current
     * epoch time, so the result is 4.0.
     */
    private double holdAcceleration(long heldSince) {
        long held = System.currentTimeMillis() - heldSince;
        if      (held < 300L) return 1.0;
        else if (held < 800L) return 2.0;
        else                  return 4.0;
    }

    /**
     * Ignores events from any window other than the client's own, and does nothing while the
     * key-bind config is disabled.
     */
    public void onKeyEvent(long window, int keyCode, int scancode, int action, int modifiers) {
        if (window != minecraft.method_22683().method_4490()) return;

        KeyBindConfig config = KeyBindConfig.getInstance();
        if (!config.enabled) return;

        // A stored key of -1 is never matched, so an unset scroll key does nothing.
        int scrollUpKey   = config.getKey("scroll_up");
        int scrollDownKey = config.getKey("scroll_down");

        // A RELEASE only clears the timestamp and returns, so letting go never scrolls.
        if (action == GLFW.GLFW_RELEASE) {
            if (scrollUpKey   != -1 && keyCode == scrollUpKey)   scrollUpHeldSince   = -1L;
            if (scrollDownKey != -1 && keyCode == scrollDownKey) scrollDownHeldSince = -1L;
            return;
        }

        // Any action other than PRESS or REPEAT is ignored from here on.
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_REPEAT) return;

        // Only PRESS records the start time, so REPEAT events keep measuring from the first press
        // and the multiplier rises. Up is checked first and returns, so if both keys share a code,
        // only up is handled.
        if (scrollUpKey != -1 && keyCode == scrollUpKey) {
            if (action == GLFW.GLFW_PRESS) scrollUpHeldSince = System.currentTimeMillis();
            handleScrollAction(0.0, 1.0 * holdAcceleration(scrollUpHeldSince));
            return;
        }
        if (scrollDownKey != -1 && keyCode == scrollDownKey) {
            if (action == GLFW.GLFW_PRESS) scrollDownHeldSince = System.currentTimeMillis();
            // Scroll-down sends the same accelerated amount, negated.
            handleScrollAction(0.0, -1.0 * holdAcceleration(scrollDownHeldSince));
        }
    }

    /**
     * Returns null if called before onInitializeClient has run.
     */
    public static NexaClient getInstance() {
        return INSTANCE;
    }

    /**
     * Runs only when the marker file is absent. It sets field_1875 to class_1157.field_5653, sets
     * two options to false and calls method_1640, then creates the marker. If createFile throws,
     * the IOException is swallowed and the changes are applied again on the next start.
     */
    private void checkAndDisableBloat() {
        Path marker = FabricLoader.getInstance().getConfigDir().resolve("nexa_client_optimized.marker");
        if (Files.exists(marker)) return;
        class_315 options = this.minecraft.field_1690;
        options.field_1875 = class_1157.field_5653;
        options.method_42440().method_41748(false);
        options.method_47609().method_41748(false);
        options.method_1640();
        try {
            Files.createFile(marker);
        } catch (IOException ignored) {}
    }
}
