/*
 * Builds the page for keyboard scrolling bindings, where choosing a row arms a capture mode and
 * the next key press is stored for that slot. The listeningSlot field links the steps:
 * startListening sets it, describeBinding shows a prompt for it, and the key and mouse handlers
 * consume the next input and clear it. Each change re-initialises the screen through method_25423,
 * since row labels are computed only while setupOptions runs.
 */
package org.brivatix.nexa.Screen.ConfigScreen;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.brivatix.nexa.Config.KeyBindConfig;
import org.brivatix.nexa.Screen.ModOptionsScreen;

@Environment(EnvType.CLIENT)
public final class KeyBindingsScreen extends ModOptionsScreen {

    /**
     * Slot id that is waiting for a key, or null when no capture is active.
     */
    private String listeningSlot;

    public KeyBindingsScreen(class_437 parent) {
        super(parent, "Tuş Atamaları", "Menülerde klavye tuşlarıyla kaydır. Bir satır seçip yeni tuşa bas; ESC ile iptal et.");
    }

    private String describeBinding(String slot, String label) {
        if (slot.equals(listeningSlot)) {
            return label + ": Tuşa bas...";
        }
        int key = KeyBindConfig.getInstance().getKey(slot);
        String name = key < 0 ? null : GLFW.glfwGetKeyName(key, GLFW.glfwGetKeyScancode(key));
        // A key of -1 reads as unassigned, and a key that GLFW gives no name for, such as F1
        // (290), shows as TUŞ 290.
        String display = key == -1 ? "Atanmadı" : (name != null ? name.toUpperCase(Locale.ROOT) : "TUŞ " + key);
        return label + ": " + display;
    }

    @Override
    protected void setupOptions() {
        KeyBindConfig bindings = KeyBindConfig.getInstance();
        addToggle("Tuşla Kaydırma", bindings.enabled, bindings::setEnabled);
        addAction(describeBinding("scroll_up", "Yukarı Kaydır"), () -> startListening("scroll_up"));
        addAction(describeBinding("scroll_down", "Aşağı Kaydır"), () -> startListening("scroll_down"));
        addAction("Yukarı Atamasını Temizle", () -> { bindings.removeKey("scroll_up"); method_25423(field_22787, field_22789, field_22790); });
        addAction("Aşağı Atamasını Temizle", () -> { bindings.removeKey("scroll_down"); method_25423(field_22787, field_22789, field_22790); });
    }

    private void startListening(String slot) {
        listeningSlot = slot;
        method_25423(field_22787, field_22789, field_22790);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (listeningSlot != null) {
            // ESC cancels without writing anything, and any other key is stored even if the other
            // slot already holds it.
            if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
                KeyBindConfig.getInstance().setKey(listeningSlot, keyCode);
            }
            listeningSlot = null;
            method_25423(field_22787, field_22789, field_22790);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click during capture cancels it and is consumed, so it does not also trigger a row.
        if (listeningSlot != null) {
            listeningSlot = null;
            method_25423(field_22787, field_22789, field_22790);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void onResetDefaults() {
        KeyBindConfig bindings = KeyBindConfig.getInstance();
        bindings.setEnabled(false);
        bindings.removeKey("scroll_up");
        bindings.removeKey("scroll_down");
    }
}
