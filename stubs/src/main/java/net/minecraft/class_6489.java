// Stand-in for Minecraft's GameVersion: the version name.
package net.minecraft;

public interface class_6489 {
    String method_48019();
}
