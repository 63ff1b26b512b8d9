// Stand-in for Minecraft's BackgroundRenderer: sets the fog (the mixins hook its colour and distance).
package net.minecraft;

public class class_758 {
    // Stand-in for BackgroundRenderer.FogType.
    public enum class_4596 {
        field_20945,
        field_20946
    }
}
