// Stand-in for Minecraft's ToastManager: shows toasts (the mixins filter what it is given).
package net.minecraft;

public class class_374 {
}
