/*
 * Checks the field-of-view changer's multiplier arithmetic and the zoom controller's hold, toggle,
 * scroll and animation behaviour against static ClientConfig values. Each test changes static
 * config and the test client's player, so restore resets them after every test, along with the
 * zoom key and controller state. Zoom is read through isZooming right after the key changes, and
 * getModifiedFov is called repeatedly between sleeps to advance the time-based zoom animation.
 */
package org.brivatix.nexa.fov;

import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_746;
import org.brivatix.nexa.Config.ClientConfig;
import org.brivatix.nexa.TestClient;
import org.brivatix.nexa.hooks.keys.KeyBindings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FovAndZoomTest {
    /**
     * A fresh player for each test instance, set on the test client only by the tests that need
     * it.
     */
    private final class_746 player = new class_746();

    @AfterEach
    void restore() {
        ClientConfig.fovChangerEnabled = false;
        ClientConfig.zoomToggle = false;
        TestClient.get().field_1724 = null;
        // Releasing the key keeps zoom from staying held into the next test.
        if (KeyBindings.zoomKey != null) KeyBindings.zoomKey.method_23481(false);
        ZoomController.reset();
    }

    @Test
    void fovChangerAddsEachActiveModifierAndClamps() {
        TestClient.get().field_1724 = player;
        ClientConfig.fovSprintModifier = 0.2f;
        ClientConfig.fovSwiftnessModifier = 0.1f;
        ClientConfig.fovBowZoomModifier = -0.5f;
        player.sprinting = true;
        // With the changer off, apply returns its input even while sprinting.
        assertEquals(70.0, FovChanger.apply(70.0), "off: untouched");

        ClientConfig.fovChangerEnabled = true;
        // 70 × (1 + 0.2 sprint) = 84.
        assertEquals(84.0, FovChanger.apply(70.0), 1e-4);
        player.effects.add(class_1294.field_5904);
        // Swiftness adds 0.1: 70 × 1.3 = 91.
        assertEquals(91.0, FovChanger.apply(70.0), 1e-4);
        player.activeItem = new class_1799(class_1802.field_8102, 1);
        // The bow modifier of -0.5 gives 70 × 0.8 = 56.
        assertEquals(56.0, FovChanger.apply(70.0), 1e-4, "drawing a bow");

        ClientConfig.fovSprintModifier = 2.0f;
        player.activeItem = class_1799.field_8037;
        // 1 + 2.0 + 0.1 (swiftness is still active) = 3.1, capped to 1.6, so 70 × 1.6 = 112.
        assertEquals(112.0, FovChanger.apply(70.0), 1e-4, "multiplier capped at 1.6");
        // 110 × 1.6 = 176, which exceeds the cap of 150.
        assertEquals(150.0, FovChanger.apply(110.0), 1e-4, "fov capped at 150");
        ClientConfig.fovSprintModifier = -3.0f;
        // 1 - 3.0 + 0.1 = -1.9, raised to the 0.4 floor; 30 × 0.4 = 12 is then raised to the fov
        // floor of 20.
        assertEquals(20.0, FovChanger.apply(30.0), 1e-4, "multiplier floor 0.4, fov floor 20");
    }

    @Test
    void zoomHoldToggleScrollAndSensitivityDivisor() throws InterruptedException {
        TestClient.get();
        // Initialised only if no earlier test has already done it.
        if (KeyBindings.zoomKey == null) KeyBindings.init();
        ClientConfig.zoomIntensity = 3.0f;
        ClientConfig.zoomScroll = true;
        // A short duration lets the animation settle within the 10 ms sleeps below.
        ClientConfig.zoomDuration = 0.01f;

        assertFalse(ZoomController.isZooming());
        assertTrue(key(true), "hold: zooms while held");
        assertFalse(key(false));

        ClientConfig.zoomToggle = true;
        assertTrue(key(true));
        assertTrue(key(false), "toggle: stays on after release");
        assertFalse(key(true), "toggle: second press turns it off");
        assertFalse(key(false));
        assertTrue(key(true));
        key(false);

        // Twenty scroll steps go past the limit, so zoom stops at 4 × intensity 3 = 12.
        for (int i = 0; i < 20; i++) ZoomController.onScroll(1.0);
        // Each getModifiedFov call advances the animation, so this loop lets it reach its target.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            ZoomController.getModifiedFov(70.0, 1.0f);
        }
        assertEquals(12.0f, ZoomController.getCurrentZoom(), 0.01f, "scroll capped at x4 of the intensity");
        // Once the animation has settled, the fov is 70 divided by the current zoom.
        assertEquals(70.0 / ZoomController.getCurrentZoom(), ZoomController.getModifiedFov(70.0, 1.0f), 0.05);

        // Forty steps down reach the floor of 0.5 × 3 = 1.5.
        for (int i = 0; i < 40; i++) ZoomController.onScroll(-1.0);
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            ZoomController.getModifiedFov(70.0, 1.0f);
        }
        assertEquals(1.5f, ZoomController.getCurrentZoom(), 0.01f, "scroll floor x0.5");
    }

    /** Presses or releases the zoom key and reads the zoom state, as a frame does. */
    private static boolean key(boolean down) {
        KeyBindings.zoomKey.method_23481(down);
        return ZoomController.isZooming();
    }
}
