// Stand-in for Minecraft's SpectatorHud.
package net.minecraft;

public class class_365 {
    private boolean open;
    private int selectedSlot;

    public boolean method_1980() {
        return open;
    }

    public void method_1976(int offset) {
        // Adds the offset without bounds; the game moves only to a usable slot within the menu.
        selectedSlot += offset;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int selectedSlot() {
        return selectedSlot;
    }
}
